/*
 * Shows the latest saved measurements together with a BMI and a body-fat percentage derived from
 * them. onCreate binds the eight text fields and then calls carregarMedidas, which picks the data
 * source. A signed-in, non-anonymous user gets a single read of the newest child under
 * users/<e-mail with commas>/<uid>/dados; any other user gets values rebuilt from the
 * "dados_usuario" preferences. Every path ends in exibirMedidas, with either a DadosUsuario or
 * null. The body-fat line also reads the gender and model ids from the default preferences and
 * hands them to calcularPorcentagemGordura.
 */
package com.cybelio.calcfitlife2.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.cybelio.calcfitlife2.R;
import com.cybelio.calcfitlife2.controller.MainActivity;
import com.cybelio.calcfitlife2.model.DadosUsuario;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Mostra as últimas medidas salvas pela calculadora, o IMC e o percentual de gordura calculado
 * com o gênero e o modelo salvos em Dados do usuário. Usuários conectados (não anônimos) leem do
 * Firebase; os demais, do SharedPreferences "dados_usuario", como em MainActivity.
 */
public class DadosProcessadosActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate. exibirMedidas writes to all of them, so they must be set before
     * carregarMedidas runs.
     */
    private TextView tvPeso, tvAltura, tvCintura, tvQuadril, tvPescoco, tvAbdomen, tvImc, tvCorpoGordo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_processados);

        tvPeso = findViewById(R.id.tv_peso);
        tvAltura = findViewById(R.id.tv_altura);
        tvCintura = findViewById(R.id.tv_cintura);
        tvQuadril = findViewById(R.id.tv_quadril);
        tvPescoco = findViewById(R.id.tv_pescoco);
        tvAbdomen = findViewById(R.id.tv_abdomen);
        tvImc = findViewById(R.id.tv_imc);
        tvCorpoGordo = findViewById(R.id.tv_corpo_gordo);

        // Volta para a calculadora para digitar novos dados
        TextView btnDigiteDados = findViewById(R.id.btn_digite_dados);
        // Starts a new MainActivity without finishing this screen.
        btnDigiteDados.setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));

        // Called last, after every field is bound, because the preferences branch calls
        // exibirMedidas synchronously.
        carregarMedidas();
    }

    private void carregarMedidas() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // A null user and an anonymous user both take the local-preferences branch.
        if (user != null && !user.isAnonymous()) {
            // Mesmo caminho em que MainActivity salva: o último registro pela chave
            String chaveEmail = user.getEmail().replace(".", ",");
            // orderByKey with limitToLast(1) keeps only the child with the greatest key, so the
            // snapshot holds at most one entry. The single-value listener reads once and does not
            // keep watching the path.
            FirebaseDatabase.getInstance().getReference().child("users").child(chaveEmail).child(user.getUid()).child("dados")
                    .orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            DadosUsuario dados = null;
                            // The loop runs zero or one times. With no children, dados stays null
                            // and the placeholder text is shown.
                            for (DataSnapshot dadoSnapshot : snapshot.getChildren()) {
                                dados = dadoSnapshot.getValue(DadosUsuario.class);
                            }
                            exibirMedidas(dados);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Toast.makeText(DadosProcessadosActivity.this, "Erro ao carregar os dados.", Toast.LENGTH_SHORT).show();
                            // After a failed read the fields still get the placeholder text
                            // instead of keeping their layout defaults.
                            exibirMedidas(null);
                        }
                    });
        } else {
            SharedPreferences prefs = getSharedPreferences("dados_usuario", MODE_PRIVATE);
            // Only peso and altura are required. Other missing measurements fall back to 0 in
            // lerMedida, and idade falls back to 0 here.
            if (prefs.getString("peso", null) != null && prefs.getString("altura", null) != null) {
                // Arguments are passed in the order peso, altura, quadril, cintura, pescoco,
                // abdomen, idade. For example, saving only peso "60" and altura "1.70" gives 60,
                // 1.70 and zeros for the rest.
                exibirMedidas(new DadosUsuario(lerMedida(prefs, "peso"), lerMedida(prefs, "altura"), lerMedida(prefs, "quadril"),
                        lerMedida(prefs, "cintura"), lerMedida(prefs, "pescoco"), lerMedida(prefs, "abdomen"), prefs.getInt("idade", 0)));
            } else {
                exibirMedidas(null);
            }
        }
    }

    // Medidas ausentes valem 0, como em MainActivity.carregarDadosAnonimos
    private double lerMedida(SharedPreferences prefs, String chave) {
        String valor = prefs.getString(chave, null);
        // Values are stored as strings. A non-numeric string makes parseDouble throw
        // NumberFormatException.
        return valor != null ? Double.parseDouble(valor) : 0;
    }

    private void exibirMedidas(DadosUsuario dados) {
        if (dados == null) {
            // All eight fields get the same placeholder, including the BMI and body-fat fields.
            for (TextView campo : new TextView[]{tvPeso, tvAltura, tvCintura, tvQuadril, tvPescoco, tvAbdomen, tvImc, tvCorpoGordo}) {
                campo.setText("Nenhuma medida salva");
            }
            return;
        }

        tvPeso.setText(String.format("Peso: %.2f kg", dados.getPeso()));
        tvAltura.setText(String.format("Altura: %.2f m", dados.getAltura()));
        tvCintura.setText(String.format("Cintura: %.2f cm", dados.getCintura()));
        tvQuadril.setText(String.format("Quadril: %.2f cm", dados.getQuadril()));
        tvPescoco.setText(String.format("Pescoço: %.2f cm", dados.getPescoco()));
        tvAbdomen.setText(String.format("Abdômen: %.2f cm", dados.getAbdomen()));
        // BMI is peso divided by altura squared, with altura in metres; for example, 80 / (1.80 ×
        // 1.80) ≈ 24.69.
        tvImc.setText(String.format("IMC: %.2f", dados.getPeso() / (dados.getAltura() * dados.getAltura())));

        // Perfil salvo por UserDataActivity, com os mesmos valores padrão de lá
        SharedPreferences perfil = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved profile these defaults select the male DXA formula.
        int generoId = perfil.getInt("genero_id", R.id.radioMasculino);
        int modeloId = perfil.getInt("modelo_calculo_id", R.id.modeloDXA);
        // The "%%" in the format prints a literal percent sign.
        tvCorpoGordo.setText(String.format("Gordura corporal: %.2f%%", calcularPorcentagemGordura(dados, generoId, modeloId)));
    }

    /**
     * As fórmulas de MainActivity para cada modelo e gênero; a altura está em metros.
     */
    private double calcularPorcentagemGordura(DadosUsuario d, int generoId, int modeloId) {
        // The formulas take height in centimetres, so 1.80 m becomes 180.
        double alturaCm = d.getAltura() * 100;
        boolean masculino = generoId == R.id.radioMasculino;
        // A gender id other than the two radio buttons yields 0 instead of a formula result.
        if (!masculino && generoId != R.id.radioFeminino) {
            return 0;
        }
        // Men use abdomen minus neck and women use waist plus hip minus neck. For example, abdomen
        // 90 and neck 38 give log10(52).
        if (modeloId == R.id.modelo4C) {
            return masculino
                    ? 12.76 + (85.79 * Math.log10(d.getAbdomen() - d.getPescoco())) - (62.56 * Math.log10(alturaCm))
                    : (135.10 * Math.log10(d.getCintura() + d.getQuadril() - d.getPescoco())) - (97.93 * Math.log10(alturaCm)) - 46.65;
        } else if (modeloId == R.id.modeloHodgdonBeckett) {
            return masculino
                    ? 495 / (1.0324 - 0.19077 * (Math.log10(d.getAbdomen() - d.getPescoco())) + 0.15456 * (Math.log10(alturaCm))) - 450
                    : 495 / (1.29579 - 0.35004 * (Math.log10(d.getCintura() + d.getQuadril() - d.getPescoco())) + 0.22100 * (Math.log10(alturaCm))) - 450;
        } else if (modeloId == R.id.modeloDXA) {
            // DXA divides both lengths by 2.54, converting centimetres to inches before taking the
            // logarithm.
            return masculino
                    ? 47.016 + (87.567 * Math.log10((d.getAbdomen() - d.getPescoco()) / 2.54)) - (74.901 * Math.log10(alturaCm / 2.54))
                    : -68.208 + (118.745 * Math.log10((d.getCintura() + d.getQuadril() - d.getPescoco()) / 2.54)) - (61.108 * Math.log10(alturaCm / 2.54));
        }
        // An unrecognised model id also yields 0.
        return 0;
    }
}
