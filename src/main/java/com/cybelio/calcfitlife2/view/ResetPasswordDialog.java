package com.cybelio.calcfitlife2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cybelio.calcfitlife2.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * A dialog that asks Firebase Auth to send a password reset email to the address typed in.
 */
public class ResetPasswordDialog extends DialogFragment {

    private static final String TAG = "ResetPasswordDialog";
    private EditText emailEditText;
    private TextView resetPasswordButton;
    private FirebaseAuth mAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reset_password, container, false);

        emailEditText = view.findViewById(R.id.emailEditText);
        resetPasswordButton = view.findViewById(R.id.resetPasswordButton);
        mAuth = FirebaseAuth.getInstance();

        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input that is only spaces counts as empty and no request is sent.
                String email = emailEditText.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getActivity(), "Por favor, insira seu email", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A resposta pode chegar com o diálogo já fechado: os avisos usam o contexto do app
                Context contexto = requireContext().getApplicationContext();
                mAuth.sendPasswordResetEmail(email)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // Runs when Firebase answers, which may happen after the user has
                                // left the dialog.
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "Email de redefinição de senha enviado com sucesso.");
                                    Toast.makeText(contexto, "Email de redefinição de senha enviado", Toast.LENGTH_SHORT).show();
                                    // The dialog closes only on success, if it is still shown. After
                                    // an error it stays open so the address can be corrected and
                                    // sent again.
                                    if (isAdded()) {
                                        dismissAllowingStateLoss(); // Fechar o diálogo
                                    }
                                } else {
                                    Log.e(TAG, "Erro ao enviar email de redefinição de senha", task.getException());
                                    Toast.makeText(contexto, "Erro ao enviar email de redefinição de senha", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is stretched to full width with height fitting the content. The decor is
        // installed first, because installing it later resets a floating window to wrap_content.
        dialog.getWindow().getDecorView();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

}
