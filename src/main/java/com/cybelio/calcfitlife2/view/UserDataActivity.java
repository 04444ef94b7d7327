/*
 * Edits the user's birth date, gender and calculation model, stores them in the default
 * SharedPreferences, and then moves on to DadosProcessadosActivity. onCreate restores the saved
 * values into the views and shows the age computed from the saved date. It recomputes the age when
 * the date field loses focus. It also shows or hides the waist, hip and abdomen fields when the
 * gender changes. The save button writes all three values under the same keys that the restore
 * step reads, then opens the next screen and finishes.
 */
package com.cybelio.calcfitlife2.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.cybelio.calcfitlife2.R;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class UserDataActivity extends AppCompatActivity {

    private EditText dataNascimentoEditText;
    private RadioGroup generoRadioGroup;
    private RadioGroup modeloCalculoRadioGroup;
    private TextView salvarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so this screen inflates in the saved theme.
        SettingsActivity.aplicarTemaSalvo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);

        dataNascimentoEditText = findViewById(R.id.dataNascimentoEditText);
        TextView idadeTextView = findViewById(R.id.idadeTextView);
        generoRadioGroup = findViewById(R.id.generoRadioGroup);
        modeloCalculoRadioGroup = findViewById(R.id.modeloCalculoRadioGroup);
        salvarButton = findViewById(R.id.salvarButton);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String dadosSalvos = sharedPreferences.getString("data_nascimento", "");
        // These defaults apply when nothing has been saved yet: male gender and the modeloDXA
        // option.
        int generoSalvoId = sharedPreferences.getInt("genero_id", R.id.radioMasculino);
        int modeloCalculoSalvoId = sharedPreferences.getInt("modelo_calculo_id", R.id.modeloDXA);

        dataNascimentoEditText.setText(dadosSalvos);
        // The saved gender is checked before the change listener is registered. Because of this,
        // restoring it does not toggle the measurement fields, and they keep their layout
        // visibility until the user changes gender.
        generoRadioGroup.check(generoSalvoId);
        modeloCalculoRadioGroup.check(modeloCalculoSalvoId);


        generoRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // findViewById returns null when the layout has no such view, and in that case the
            // else branch logs and shows a toast.
            EditText Cintura = findViewById(R.id.Cintura);
            EditText Quadril = findViewById(R.id.Quadril);
            EditText Abdomen = findViewById(R.id.Abdomen);

            if (Cintura != null && Quadril != null && Abdomen != null) {
                if (checkedId == R.id.radioMasculino) {
                    // For male, the hidden waist and hip fields are set to "0" instead of keeping
                    // earlier input. The female branch does the same for the abdomen field. A
                    // checkedId matching neither button, such as -1, changes nothing.
                    Cintura.setText("0");
                    Quadril.setText("0");
                    Cintura.setVisibility(View.GONE);
                    Quadril.setVisibility(View.GONE);
                    Abdomen.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioFeminino) {
                    Abdomen.setText("0");
                    Abdomen.setVisibility(View.GONE);
                    Cintura.setVisibility(View.VISIBLE);
                    Quadril.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("UserDataActivity", "Um ou mais campos EditText estão nulos.");
                Toast.makeText(UserDataActivity.this, "Erro ao inicializar os campos. Tente novamente.", Toast.LENGTH_SHORT).show();
            }
        });

        // The empty-string default means no date was saved, so no age is shown.
        if (!dadosSalvos.isEmpty()) {
            try {
                int idade = calcularIdade(dadosSalvos);
                idadeTextView.setText(String.format("O usuário tem %d anos", idade));
            } catch (DateTimeParseException e) {
                // Data salva fora do formato dd/MM/yyyy: a idade não é exibida
            }
        }

        // The age is recomputed only when focus leaves the field, not on every keystroke.
        dataNascimentoEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String dataNascimento = dataNascimentoEditText.getText().toString();
                if (!dataNascimento.isEmpty()) {
                    try {
                        int idade = calcularIdade(dataNascimento);
                        idadeTextView.setText(String.format("O usuário tem %d anos", idade));
                    } catch (DateTimeParseException e) {
                        // Data digitada fora do formato dd/MM/yyyy: a idade não é exibida
                    }
                }
            }
        });

        // The date text is saved exactly as typed, even when it is empty or unparseable. A group
        // with nothing checked gives -1, which is stored as is.
        salvarButton.setOnClickListener(v -> {
            String dataNascimento = dataNascimentoEditText.getText().toString();
            int generoId = generoRadioGroup.getCheckedRadioButtonId();
            int modeloCalculoId = modeloCalculoRadioGroup.getCheckedRadioButtonId();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("data_nascimento", dataNascimento);
            editor.putInt("genero_id", generoId);
            editor.putInt("modelo_calculo_id", modeloCalculoId);
            editor.apply();

            Toast.makeText(this, "Dados salvos com sucesso", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(UserDataActivity.this, DadosProcessadosActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so pressing back from the next screen does not return
            // here.
            finish();
        });
    }

    /**
     * Parses the text with the two-digit pattern dd/MM/yyyy, so an input like "5/3/2000" throws
     * DateTimeParseException, which the callers catch. Period.between counts only completed years
     * in the system time zone, so the day before a birthday still shows the lower age. A future
     * birth date gives a negative age.
     */
    private int calcularIdade(String dataNascimento) {
        LocalDate dataAtual = LocalDate.now();
        LocalDate dataNascimentoDate = LocalDate.parse(dataNascimento, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Period periodo = Period.between(dataNascimentoDate, dataAtual);
        return periodo.getYears();
    }
}
