/*
 * Lists the exercises of the workout named by the "treinoId" intent extra in a RecyclerView that
 * shares its list with ExercicioAdapter. A persistent Realtime Database listener ordered by
 * posicao refills that list on each change and toggles an empty-state image, and onDestroy removes
 * it. The adapter calls toggleFloatingView on row taps to show or hide the workout panel, then
 * replaces the panel's click handlers. A banner ad is loaded at start, and the floating button
 * opens ExercicioActivity with the same workout id.
 */
package com.cybelio.calcfitlife2.controller.treinos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ExercicioListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ExercicioAdapter exercicioAdapter;
    private List<Exercicio> exercicioList;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;

    private String treinoId;

    /**
     * One flag for the whole screen. Tapping a different row while the panel is open closes it
     * instead of switching exercises.
     */
    private boolean isFloatingViewVisible = false;

    private AdView adView;
    // Ouvinte permanente da lista, removido ao fechar a tela
    private Query exerciciosQuery;
    private ValueEventListener exerciciosListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicio_list);

        // Initialization is asynchronous, and its callback only logs.
        MobileAds.initialize(this, initializationStatus -> {
            Log.d("AdMob", "AdMob initialized.");
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        treinoId = getIntent().getStringExtra("treinoId");
        // Without an id no path can be built, so the screen closes before the adapter or listener
        // exist. onDestroy copes with the null listener.
        if (treinoId == null) {
            Toast.makeText(this, "Treino não especificado", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        recyclerView = findViewById(R.id.recyclerViewExercicios);
        FloatingActionButton addExercicioFab = findViewById(R.id.addExercicioFab);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        exercicioList = new ArrayList<>();
        // Passing the activity as context lets the adapter cast back to call toggleFloatingView.
        // Passing the same list instance lets the listener's refills show through the adapter.
        exercicioAdapter = new ExercicioAdapter(exercicioList, this, treinoId);
        recyclerView.setAdapter(exercicioAdapter);

        addExercicioFab.setOnClickListener(view -> {
            Intent intent = new Intent(ExercicioListActivity.this, ExercicioActivity.class);
            intent.putExtra("treinoId", treinoId);
            startActivity(intent);
        });

        // Called after the adapter exists because onDataChange notifies it.
        carregarExercicios();
    }

    /**
     * Removes the panel if one is shown. Otherwise it inflates a new panel filled from the
     * arguments and hides the add button while the panel is open.
     */
    public void toggleFloatingView(String nomeExercicio, String series, String musculoAlvo, String repeticoes, String cargaIniciar) {
        FrameLayout frameLayoutFlutuante = findViewById(R.id.frameLayoutFlutuante);
        FloatingActionButton addExercicioFab = findViewById(R.id.addExercicioFab); // FAB

        if (isFloatingViewVisible) {
            frameLayoutFlutuante.removeAllViews();
            frameLayoutFlutuante.setVisibility(View.GONE);
            addExercicioFab.setVisibility(View.VISIBLE); // Mostrar FAB novamente
            isFloatingViewVisible = false;
        } else {
            // The frame is given as parent only for layout parameters. The view is attached by
            // addView below.
            View floatingView = LayoutInflater.from(this).inflate(R.layout.activity_exercicio_troca, frameLayoutFlutuante, false);

            TextView seriesCircle = floatingView.findViewById(R.id.seriesCircle);
            // The adapter parses the number after the slash as the set total, so this "0/<series>"
            // format must stay.
            seriesCircle.setText("0/" + series);

            TextView nomeExercicioView = floatingView.findViewById(R.id.exercicioNome);
            nomeExercicioView.setText(nomeExercicio);

            TextView musculoAlvoView = floatingView.findViewById(R.id.exercicioDetalhes);
            musculoAlvoView.setText(musculoAlvo + " - " + repeticoes + " repetições");

            TextView cargaIniciarView = floatingView.findViewById(R.id.exercicioCargaIniciar);
            cargaIniciarView.setText("Carga: " + cargaIniciar + "KG");

            frameLayoutFlutuante.addView(floatingView);
            frameLayoutFlutuante.setVisibility(View.VISIBLE);
            addExercicioFab.setVisibility(View.GONE); // Ocultar FAB
            isFloatingViewVisible = true;

            TextView exercicioIniciar = floatingView.findViewById(R.id.exercicioIniciar);
            TextView serieFeitaTextView = floatingView.findViewById(R.id.serieFeitaTextView);
            TextView contadorTextView = floatingView.findViewById(R.id.contadorTextView);

            // Placeholder handlers. The adapter's row-tap code replaces both right after this
            // method returns.
            exercicioIniciar.setOnClickListener(v -> {
                serieFeitaTextView.setVisibility(View.VISIBLE);
                contadorTextView.setVisibility(View.VISIBLE);
                Toast.makeText(ExercicioListActivity.this, "Exercício iniciado", Toast.LENGTH_SHORT).show();
            });

            serieFeitaTextView.setOnClickListener(v -> {
                Toast.makeText(ExercicioListActivity.this, "Série Feita", Toast.LENGTH_SHORT).show();
            });
        }
    }


    /**
     * With no signed-in user, nothing is loaded, no listener is attached and the empty-state image
     * is left untouched.
     */
    private void carregarExercicios() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String userEmail = currentUser.getEmail().replace(".", ",");
            String userId = currentUser.getUid();

            DatabaseReference exerciciosRef = mDatabase.child("users")
                    .child(userEmail)
                    .child(userId)
                    .child("treinos")
                    .child(treinoId)
                    .child("exercicios");

            // A persistent listener until onDestroy removes it. It fires again on every change,
            // including the adapter's own edits, deletes and posicao writes, and rebuilds the whole
            // list each time. Children without posicao sort first.
            exerciciosQuery = exerciciosRef.orderByChild("posicao"); // Ordenar pela chave 'posicao'
            exerciciosListener = exerciciosQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Every callback delivers the whole child set, so clearing first prevents
                    // duplicates.
                    exercicioList.clear(); // Limpa a lista antes de preencher novamente


                    ImageView semImagem = findViewById(R.id.sem_imagem);
                    for (DataSnapshot exercicioSnapshot : dataSnapshot.getChildren()) {
                        // The key is not part of the mapped fields, so the id is set from the
                        // snapshot key afterwards. The adapter uses it in every write path.
                        Exercicio exercicio = exercicioSnapshot.getValue(Exercicio.class);
                        if (exercicio != null) {
                            exercicio.setId(exercicioSnapshot.getKey());
                            exercicioList.add(exercicio);
                        }
                    }
                    // Rebinds every row, which also reapplies completed and selected backgrounds.
                    exercicioAdapter.notifyDataSetChanged();

                    if (exercicioList.isEmpty()) {
                        semImagem.setVisibility(View.VISIBLE);
                    } else {
                        semImagem.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(ExercicioListActivity.this, "Erro ao carregar exercícios", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null when the screen finished early or no user was signed in. The query
        // is assigned before the listener, so it is set whenever the listener is.
        if (exerciciosListener != null) {
            exerciciosQuery.removeEventListener(exerciciosListener);
        }
    }
}
