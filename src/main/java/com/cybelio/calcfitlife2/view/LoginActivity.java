/*
 * Entry screen that signs the user in with Firebase Auth through e-mail sign-in, account creation
 * or anonymous access, and that also opens a password-reset dialog. Each route's task finishes in
 * concluirEntrada. On success it calls abrirTelaPrincipal, which starts MainActivity and finishes
 * this screen; on failure it shows a toast made of the route's prefix and the exception message.
 * If a session already exists, the layout is skipped and the user goes straight to MainActivity.
 */
package com.cybelio.calcfitlife2.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.calcfitlife2.R;
import com.cybelio.calcfitlife2.ValidationUtils;
import com.cybelio.calcfitlife2.controller.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Tela de entrada do app: login por e-mail e senha, criação de conta, acesso anônimo e
 * redefinição de senha. Um usuário já conectado segue direto para a calculadora.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound in onCreate only when no user is signed in. The click lambdas read the fields at click
     * time.
     */
    private EditText emailEditText, passwordEditText;
    /**
     * Obtained before the current-user check, which needs it.
     */
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();

        // Usuário já conectado: vai direto para a tela principal
        if (mAuth.getCurrentUser() != null) {
            abrirTelaPrincipal();
            // Returning here skips setContentView, so none of this screen's views are bound.
            return;
        }

        setContentView(R.layout.activity_login);

        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        TextView loginButton = findViewById(R.id.loginButton);
        TextView createAccountTextView = findViewById(R.id.createAccountTextView);
        TextView anonymousSignInButton = findViewById(R.id.anonymousSignInButton);
        TextView forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView);

        loginButton.setOnClickListener(v -> {
            // The e-mail is trimmed but the password is not, so spaces in a password are kept.
            String email = emailEditText.getText().toString().trim();
            String senha = passwordEditText.getText().toString();
            if (!ValidationUtils.isEmailValid(email)) {
                Toast.makeText(this, "E-mail inválido", Toast.LENGTH_SHORT).show();
            } else if (senha.isEmpty()) {
                Toast.makeText(this, "Digite a senha", Toast.LENGTH_SHORT).show();
            } else {
                // Passing this activity scopes the listener, so it is removed when the activity
                // stops.
                mAuth.signInWithEmailAndPassword(email, senha)
                        .addOnCompleteListener(this, task -> concluirEntrada(task, "Falha no login: "));
            }
        });

        createAccountTextView.setOnClickListener(v -> {
            String email = emailEditText.getText().toString().trim();
            String senha = passwordEditText.getText().toString();
            if (!ValidationUtils.isEmailValid(email)) {
                Toast.makeText(this, "E-mail inválido", Toast.LENGTH_SHORT).show();
            } else if (!ValidationUtils.isPasswordValid(senha)) {
                Toast.makeText(this, "A senha deve ter ao menos 6 caracteres, com letras e números", Toast.LENGTH_SHORT).show();
            } else {
                mAuth.createUserWithEmailAndPassword(email, senha)
                        .addOnCompleteListener(this, task -> concluirEntrada(task, "Falha ao criar conta: "));
            }
        });

        // Anonymous access needs no input. DadosProcessadosActivity treats such a user like a
        // signed-out one and reads local preferences.
        anonymousSignInButton.setOnClickListener(v -> mAuth.signInAnonymously()
                .addOnCompleteListener(this, task -> concluirEntrada(task, "Falha no acesso anônimo: ")));

        // A redefinição de senha é um DialogFragment
        forgotPasswordTextView.setOnClickListener(v ->
                new ResetPasswordDialog().show(getSupportFragmentManager(), "ResetPasswordDialog"));
    }

    private void concluirEntrada(Task<AuthResult> task, String mensagemErro) {
        if (task.isSuccessful()) {
            abrirTelaPrincipal();
        } else {
            // The toast joins the fixed prefix with the exception text, for example "Falha no
            // login: " followed by Firebase's reason.
            Toast.makeText(this, mensagemErro + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void abrirTelaPrincipal() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes login from the back stack, so Back from MainActivity does not return to
        // this screen.
        finish();
    }
}
