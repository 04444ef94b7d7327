/*
 * Lets a signed-in user add exercises to one workout and shows that workout's exercises in a live
 * list. onCreate closes the screen early unless there is a current user and a treinoId extra.
 * Otherwise it wires the form, the RecyclerView adapter over exercicioList and an ad banner, then
 * starts a permanent database listener. Saving reads the current child count once, writes a new
 * node numbered one past it, then clears the form and reattaches the listener. Reads and writes
 * all go under users/<email with commas>/<uid>/treinos/<treinoId>/exercicios, and the listener is
 * removed in onDestroy.
 */
package com.cybelio.calcfitlife2.controller.treinos;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercicioActivity extends AppCompatActivity {

    private EditText nomeExercicioEditText, musculoAlvoEditText, seriesEditText, repeticoesEditText, pesoEditText, descansoEditText, observacoesEditText;
    private TextView salvarExercicioButton;
    private RecyclerView recyclerView;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    /**
     * Key of the workout being edited, taken from the intent extra; both the save and the load
     * paths include it, so it is required.
     */
    private String treinoId;
    private List<Exercicio> exercicioList;
    private ExercicioAdapter exercicioAdapter;
    private AdView adView; // Declaração do AdView
    // Ouvinte permanente da lista de exercícios: trocado a cada carga e removido ao fechar a tela
    private DatabaseReference listaRef;
    private ValueEventListener listaListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicio);

        mAuth = FirebaseAuth.getInstance();

        // Checked before any view lookup or database work; an early finish here leaves
        // listaListener null.
        if (mAuth.getCurrentUser() == null) {
            Toast.makeText(this, "Usuário não autenticado. Por favor, faça login novamente.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mDatabase = FirebaseDatabase.getInstance().getReference();

        treinoId = getIntent().getStringExtra("treinoId");
        // Without a treinoId there is no path to read or write, so the screen closes instead of
        // showing an empty list.
        if (treinoId == null) {
            Toast.makeText(this, "Treino não especificado. Por favor, tente novamente.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        nomeExercicioEditText = findViewById(R.id.nomeExercicioEditText);
        musculoAlvoEditText = findViewById(R.id.musculoAlvoEditText);
        seriesEditText = findViewById(R.id.seriesEditText);
        repeticoesEditText = findViewById(R.id.repeticoesEditText);
        pesoEditText = findViewById(R.id.pesoEditText);
        descansoEditText = findViewById(R.id.descansoEditText);
        observacoesEditText = findViewById(R.id.observacoesEditText);
        salvarExercicioButton = findViewById(R.id.salvarExercicioButton);

        recyclerView = findViewById(R.id.recyclerViewExercicios);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This same list object is handed to the adapter and later cleared and refilled in place
        // by the database listener, followed by notifyDataSetChanged.
        exercicioList = new ArrayList<>();
        exercicioAdapter = new ExercicioAdapter(exercicioList, this, treinoId); // Passa o treinoId para o adapter
        recyclerView.setAdapter(exercicioAdapter);

        // Carregar o anúncio AdMob
        adView = findViewById(R.id.adView);
        // Initialization runs asynchronously; the ad request below is sent without waiting for it,
        // and this callback only logs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("AdMob", "AdMob initialized.");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Definir listener para o anúncio
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AdMob", "Anúncio carregado com sucesso.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("AdMob", "Falha ao carregar o anúncio: " + adError.getMessage());
            }
        });

        salvarExercicioButton.setOnClickListener(v -> salvarExercicio());

        // Attaches the permanent listener, which delivers the current exercises at once and then
        // again on every change.
        carregarExercicios();
    }

    private void salvarExercicio() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null && treinoId != null) {
            String usuariosEmail = currentUser.getEmail().replace(".", ",");
            String userId = currentUser.getUid();

            String nome = nomeExercicioEditText.getText().toString();
            // Names are title-cased before saving, and the empty check below tests the formatted
            // text, so a name of only spaces is refused.
            String nomeFormatado = formatarNome(nome);
            String musculoAlvo = musculoAlvoEditText.getText().toString();
            String musculoAlvoFormatado = formatarNome(musculoAlvo);
            String series = seriesEditText.getText().toString();
            String repeticoes = repeticoesEditText.getText().toString();
            String peso = pesoEditText.getText().toString();
            String descanso = descansoEditText.getText().toString();
            String observacoes = observacoesEditText.getText().toString();

            // Only name, target muscle, series and repetitions are required; weight, rest and
            // notes may be blank and are then saved as empty strings.
            if (nomeFormatado.isEmpty() || musculoAlvoFormatado.isEmpty() || series.isEmpty() || repeticoes.isEmpty()) {
                Toast.makeText(this, "Preencha todos os campos obrigatórios", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("ExercicioActivity", "Salvando exercício: " + nome);

            // Obter o número de exercícios existentes
            DatabaseReference exerciciosRef = mDatabase.child("users")
                    .child(usuariosEmail)
                    .child(userId)
                    .child("treinos")
                    .child(treinoId)
                    .child("exercicios");

            // A single read rather than a live listener, used only to count the existing exercises
            // so the new one can be numbered before writing.
            exerciciosRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    int numExercicios = (int) snapshot.getChildrenCount();
                    // The number is the child count at read time plus one: with 3 exercises
                    // stored, the new one gets numero 4.
                    int novoNumero = numExercicios + 1;

                    // push() generates a unique, time-ordered key on the client without a server
                    // round trip; it becomes the node name and, after loading, the Exercicio id.
                    String id = exerciciosRef.push().getKey();
                    Map<String, Object> exercicioData = new HashMap<>();
                    exercicioData.put("numero", novoNumero); // Incluir o número do exercício
                    exercicioData.put("nome", nomeFormatado);
                    exercicioData.put("musculoAlvo", musculoAlvoFormatado);
                    exercicioData.put("series", series);
                    exercicioData.put("repeticoes", repeticoes);
                    exercicioData.put("peso", peso);
                    exercicioData.put("descanso", descanso);
                    exercicioData.put("observacoes", observacoes);

                    Log.d("ExercicioActivity", "Dados do exercício: " + exercicioData.toString());

                    // The permanent list listener already sees this write. On success the form is
                    // cleared, and carregarExercicios swaps that listener for a new one, which
                    // delivers the full list again.
                    exerciciosRef.child(id).setValue(exercicioData).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Toast.makeText(ExercicioActivity.this, "Exercício salvo com sucesso!", Toast.LENGTH_SHORT).show();
                            limparCampos();
                            carregarExercicios();
                        } else {
                            Toast.makeText(ExercicioActivity.this, "Erro ao salvar exercício", Toast.LENGTH_SHORT).show();
                            Log.e("ExercicioActivity", "Erro ao salvar exercício");
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Toast.makeText(ExercicioActivity.this, "Erro ao salvar exercício", Toast.LENGTH_SHORT).show();
                    Log.e("ExercicioActivity", "Erro ao acessar o Firebase: " + error.getMessage());
                }
            });

        } else {
            Log.e("ExercicioActivity", "Usuário não autenticado ou treinoId nulo");
        }
    }

    /**
     * Title-cases each whitespace-separated word and joins the words with single spaces. For
     * example, "  supino   RETO " becomes "Supino Reto", and blank input yields "". The length
     * check skips the empty leading piece that split produces when the text starts with
     * whitespace.
     */
    private String formatarNome(String texto) {
        String[] palavras = texto.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String palavra : palavras) {
            if (palavra.length() > 0) {
                sb.append(palavra.substring(0, 1).toUpperCase())
                        .append(palavra.substring(1).toLowerCase())
                        .append(" ");
            }
        }
        // trim drops the space appended after the last word.
        return sb.toString().trim();
    }
    /**
     * addValueEventListener keeps firing on every change under this path until it is removed. Each
     * call removes the previous listener and rebuilds the whole list.
     */
    private void carregarExercicios() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null && treinoId != null) {
            String usuariosEmail = currentUser.getEmail().replace(".", ",");
            String userId = currentUser.getUid();

            // Without removing the previous listener, each reload would add another one, and every
            // change would then clear and refill the list once per attached listener.
            if (listaListener != null) {
                listaRef.removeEventListener(listaListener);
            }
            listaRef = mDatabase.child("users")
                    .child(usuariosEmail)
                    .child(userId)
                    .child("treinos")
                    .child(treinoId)
                    .child("exercicios");
            listaListener = listaRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Every callback carries the whole exercicios node, so the list is
                            // rebuilt from scratch rather than patched.
                            exercicioList.clear();
                            for (DataSnapshot exercicioSnapshot : snapshot.getChildren()) {
                                // Maps the child's fields to Exercicio by property name. The node
                                // key is not among those fields, so it is copied in separately and
                                // later used to address the node.
                                Exercicio exercicio = exercicioSnapshot.getValue(Exercicio.class);
                                if (exercicio != null) {
                                    exercicio.setId(exercicioSnapshot.getKey()); // Definir o ID do exercício
                                    exercicioList.add(exercicio); // Adicionar o exercício completo à lista
                                }
                            }
                            exercicioAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A failed load only shows a message; the list keeps whatever it last
                            // held.
                            Toast.makeText(ExercicioActivity.this, "Erro ao carregar exercícios", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops database callbacks from refilling the list and notifying the adapter after the
        // screen is gone. When onCreate ended early, listaListener is still null and nothing is
        // removed.
        if (listaListener != null) {
            listaRef.removeEventListener(listaListener);
        }
    }

    private void limparCampos() {
        // Called only after a successful write, so a failed save keeps the typed values for
        // another attempt.
        nomeExercicioEditText.setText("");
        musculoAlvoEditText.setText("");
        seriesEditText.setText("");
        repeticoesEditText.setText("");
        pesoEditText.setText("");
        descansoEditText.setText("");
        observacoesEditText.setText("");
    }
}
