/*
 * Runs one exercise with a fixed number of sets. The first tap on the start view reveals the set
 * and countdown views. Each completed set starts a 60-second rest countdown. After the last set,
 * the start view becomes a finish button that restyles the screen. The fields seriesFeitas and
 * emDescanso gate both click handlers, so a set can only be marked outside a rest, and the finish
 * step runs only once every set is done. The countdown is a Handler runnable that re-posts itself
 * every second, plays a warning sound at 3 and a beep at 0.
 */
package com.cybelio.calcfitlife2.controller.treinos;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybelio.calcfitlife2.R;

public class ExercicioTrocaActivity extends AppCompatActivity {

    /**
     * Sets completed so far, from 0 up to totalSeries; both click handlers compare it with
     * totalSeries to choose their branch.
     */
    private int seriesFeitas = 0;
    private int totalSeries = 3; // Defina o total de séries do exercício
    private TextView iniciarTextView;
    private TextView serieFeitaTextView;
    private TextView contadorTextView;
    private Runnable contadorRunnable;
    /**
     * Seconds each rest starts from; iniciarDescanso copies it into segundosRestantes, which the
     * runnable counts down.
     */
    private int segundosDescanso = 60; // Tempo de descanso em segundos
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; the countdown updates views from there.
     */
    private Handler handler = new Handler();
    /**
     * True while a rest countdown runs; onSerieFeitaClick ignores taps until the runnable reaches
     * zero and clears it.
     */
    private boolean emDescanso = false;
    private int segundosRestantes;
    private MediaPlayer tempoAcabandoSound;
    private MediaPlayer beepSound;  // Som para finalização

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicio_troca);

        iniciarTextView = findViewById(R.id.exercicioIniciar);
        serieFeitaTextView = findViewById(R.id.serieFeitaTextView);
        contadorTextView = findViewById(R.id.contadorTextView);

        serieFeitaTextView.setVisibility(View.INVISIBLE);
        contadorTextView.setVisibility(View.INVISIBLE);

        iniciarTextView.setEnabled(true);

        // MediaPlayer.create returns null when the sound can't be prepared, which is why the
        // countdown checks both players before starting them.
        tempoAcabandoSound = MediaPlayer.create(this, R.raw.tempoacabando);  // Som de "tempo acabando"
        beepSound = MediaPlayer.create(this, R.raw.beep);  // Som de finalização (quando o contador chega a zero)

    }

    public void onIniciarClick(View view) {
        // With every set done this is the finish tap, and with none done it is the start tap. With
        // 1 to totalSeries-1 sets done the tap does nothing, and the view is disabled then anyway.
        if (seriesFeitas == totalSeries) {
            finalizarExercicio();
        } else if (seriesFeitas == 0) {
            iniciarTreino();
            serieFeitaTextView.setVisibility(View.VISIBLE);
            contadorTextView.setVisibility(View.VISIBLE);
            iniciarTextView.setEnabled(false);
        }
    }

    public void onSerieFeitaClick(View view) {
        // A tap during a rest, or after the last set, is ignored, so seriesFeitas never passes
        // totalSeries.
        if (!emDescanso && seriesFeitas < totalSeries) {
            seriesFeitas++;
            atualizarSeries();
            iniciarDescanso();

            // With totalSeries 3, the first two taps show "1/3" and "2/3" and keep the start view
            // disabled; the third enables it as "Finalizar".
            if (seriesFeitas == totalSeries) {
                iniciarTextView.setEnabled(true);
                iniciarTextView.setText("Finalizar");
            } else {
                iniciarTextView.setEnabled(false);
                iniciarTextView.setText(seriesFeitas + "/" + totalSeries);
            }
        }
    }


    private void iniciarTreino() {
        iniciarTextView.setText("Série Feita");
        contadorTextView.setVisibility(View.VISIBLE);
    }

    private void atualizarSeries() {
        iniciarTextView.setText(seriesFeitas + "/" + totalSeries);
        if (seriesFeitas == totalSeries) {
            iniciarTextView.setText("Finalizar");
        }
    }

    private void iniciarDescanso() {
        emDescanso = true;
        segundosRestantes = segundosDescanso;
        contadorRunnable = new Runnable() {
            @Override
            public void run() {
                // With 60 seconds, the first run shows 60 at once, then 59 down to 1 one second
                // apart. About 60 seconds after the start, the next run takes the else branch,
                // shows 0 and ends the chain.
                if (segundosRestantes > 0) {
                    contadorTextView.setText(segundosRestantes + " \nSegundos");

                    // Toca o som ao atingir o segundo 3
                    if (segundosRestantes == 3 && tempoAcabandoSound != null) {
                        tempoAcabandoSound.start();
                    }

                    segundosRestantes--;
                    handler.postDelayed(this, 1000);
                } else {
                    // Clearing the flag only here is what lets the next set be marked. The
                    // runnable is not re-posted, so the countdown stops.
                    emDescanso = false;
                    contadorTextView.setText("0 \nSegundos");
                    // Toca o som de finalização quando o contador chega a zero
                    if (beepSound != null) {
                        beepSound.start();
                    }
                }
            }
        };
        handler.post(contadorRunnable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Para a contagem do descanso, que se reagenda a cada segundo
        handler.removeCallbacks(contadorRunnable);
        // Libera o MediaPlayer quando a Activity for destruída
        if (tempoAcabandoSound != null) {
            tempoAcabandoSound.release();
            tempoAcabandoSound = null;
        }
        if (beepSound != null) {
            beepSound.release();
            beepSound = null;
        }
    }


    private void finalizarExercicio() {
        iniciarTextView.setText("Finalizado");
        // Disabling the view keeps onIniciarClick from running the finish step again.
        iniciarTextView.setEnabled(false);

        // Obtém a referência do FrameLayout flutuante
        FrameLayout frameLayout = findViewById(R.id.frameLayoutFlutuante);
        frameLayout.setBackgroundResource(R.drawable.exercicio_item_completed);

        // Obtém a referência do TextView 'seriesCircle'
        TextView seriesCircle = findViewById(R.id.seriesCircle);
        seriesCircle.setBackgroundResource(R.drawable.button_save_background);
        seriesCircle.setTextColor(getResources().getColor(android.R.color.white));

        // Altera a cor do botão 'Iniciar'
        iniciarTextView.setBackgroundResource(R.drawable.button_save_background);
        iniciarTextView.setTextColor(getResources().getColor(android.R.color.white));
    }


}
