/*
 * Binds each exercise of one workout to a list row and wires that row's tap, edit, delete, up and
 * down controls. A row tap asks ExercicioListActivity to toggle its floating panel, then takes
 * over the panel's buttons with a per-exercise set counter and a shared rest countdown. A finished
 * exercise is recorded in an in-memory map keyed by id; once that map holds as many entries as the
 * list, the workout's last-done timestamp is written to Firebase Realtime Database. Edits, deletes
 * and order changes are written under users/<email>/<uid>/treinos/<treinoId>. The list is the
 * activity's own instance, which its database listener rebuilds on every change.
 */
package com.cybelio.calcfitlife2.controller.treinos;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercicioAdapter extends RecyclerView.Adapter<ExercicioAdapter.ExercicioViewHolder> {

    /**
     * Same list object the activity fills. The activity clears and refills it on each database
     * change, while this adapter swaps and removes entries in place.
     */
    private List<Exercicio> exercicioList;
    private Context context;
    private String treinoId;

    /**
     * One handler for every row, built with the looper of the thread that creates the adapter.
     * Only one countdown can be scheduled on it at a time.
     */
    private Handler handler = new Handler();
    /**
     * The countdown currently posted. iniciarCronometro removes it before posting a new one.
     */
    private Runnable contadorRunnable;
    /**
     * NO_POSITION means no item has been clicked yet.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Both players are created in the constructor and released and nulled in
     * onDetachedFromRecyclerView. The countdown checks them for null before playing.
     */
    private MediaPlayer tempoAcabandoSound; // Som para o tempo acabando
    private MediaPlayer beepSound; // Som para chamar o usuário


    /**
     * Keyed by exercise id, so it still matches after the list is rebuilt with new objects. Only
     * true is ever stored. It lives in memory only, and its size is compared with the list size to
     * decide when the whole workout is done.
     */
    private Map<String, Boolean> estadoExercicioConcluido = new HashMap<>();

    public ExercicioAdapter(List<Exercicio> exercicioList, Context context, String treinoId) {
        this.exercicioList = exercicioList;
        this.context = context;
        this.treinoId = treinoId;

        // MediaPlayer.create returns null when it cannot prepare the resource, which is why every
        // use checks for null.
        tempoAcabandoSound = MediaPlayer.create(context, R.raw.tempoacabando);
        beepSound = MediaPlayer.create(context, R.raw.beep);
    }

    @NonNull
    @Override
    public ExercicioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercicio_item, parent, false);
        return new ExercicioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExercicioViewHolder holder, int position) {
        Exercicio exercicio = exercicioList.get(position);
        holder.nome.setText((position + 1) + ". " + exercicio.getNome());
        holder.musculoAlvo.setText("Músculo Alvo: " + exercicio.getMusculoAlvo());
        holder.seriesRepeticoes.setText("Séries: " + exercicio.getSeries() + " | Repetições: " + exercicio.getRepeticoes());
        holder.peso.setText("Carga: " + exercicio.getPeso() + " KG");
        holder.descanso.setText("Descanso: " + exercicio.getDescanso() + " seg");
        holder.observacoes.setText("Observações: " + exercicio.getObservacoes());

        // A view pode ter mostrado outro exercício antes: o fundo segue o estado deste
        if (estadoExercicioConcluido.containsKey(exercicio.getId())) {
            holder.itemView.setBackgroundResource(R.drawable.exercicio_item_completed);
        } else {
            // Rows are recycled, so a resource id of 0 clears any highlight left over from a
            // previous binding.
            holder.itemView.setBackgroundResource(position == selectedPosition ? R.drawable.exercicio_item_selected : 0);
        }


        // Configurar o clique para ativar a view flutuante
        holder.itemView.setOnClickListener(v -> {
            // The adapter is built with the activity as its context. With any other context, a tap
            // does nothing.
            if (context instanceof ExercicioListActivity) {
                // The position is read at tap time and is only consulted when a row is bound, to
                // pick the highlighted background.
                selectedPosition = holder.getAdapterPosition();
                holder.itemView.setBackgroundResource(R.drawable.exercicio_item_selected);
                ExercicioListActivity activity = (ExercicioListActivity) context;
                // This toggles the panel. If a panel is already showing it is removed, so the
                // lookup below finds no child and no handlers are set.
                activity.toggleFloatingView(
                        exercicio.getNome(),
                        exercicio.getSeries(),
                        exercicio.getMusculoAlvo(),
                        exercicio.getRepeticoes(),
                        exercicio.getPeso()
                );

                // Child 0 is the panel toggleFloatingView just inflated. The listeners set below
                // replace the ones it attached.
                View floatingView = ((FrameLayout) activity.findViewById(R.id.frameLayoutFlutuante)).getChildAt(0);
                if (floatingView != null) {
                    TextView exercicioIniciar = floatingView.findViewById(R.id.exercicioIniciar);
                    TextView serieFeitaTextView = floatingView.findViewById(R.id.serieFeitaTextView);
                    TextView contadorTextView = floatingView.findViewById(R.id.contadorTextView);
                    TextView seriesCircle = floatingView.findViewById(R.id.seriesCircle);

                    // The total comes from the "0/<series>" text toggleFloatingView wrote. For
                    // example, series "4" gives "0/4", and the part after the slash gives 4. A
                    // non-numeric series throws NumberFormatException.
                    int totalSeries = Integer.parseInt(seriesCircle.getText().toString().split("/")[1]);
                    // A one-element array so the lambdas can change it. It is created fresh on
                    // each tap, so reopening the panel restarts the count at zero.
                    final int[] seriesFeitas = {0};

                    // containsKey is checked first so get never unboxes a null.
                    boolean exercicioConcluido = estadoExercicioConcluido.containsKey(exercicio.getId()) && estadoExercicioConcluido.get(exercicio.getId());

                    // An exercise already finished shows its final state with the button disabled,
                    // so no new start handler is needed.
                    if (exercicioConcluido) {
                        exercicioIniciar.setText("Finalizado");
                        exercicioIniciar.setBackgroundResource(R.drawable.button_save_background);
                        exercicioIniciar.setEnabled(false);
                        seriesCircle.setText(totalSeries + "/" + totalSeries);
                        seriesCircle.setBackgroundResource(R.drawable.button_save_background);
                        seriesCircle.setTextColor(context.getResources().getColor(android.R.color.white));
                        holder.itemView.setBackgroundResource(R.drawable.exercicio_item_completed);
                        serieFeitaTextView.setVisibility(View.GONE);
                        contadorTextView.setVisibility(View.GONE);
                    } else {
                        // The button's text is its state. "Iniciar" reveals the set button and
                        // timer and becomes "Finalizar". "Finalizar" completes the exercise only
                        // when all sets are counted.
                        exercicioIniciar.setOnClickListener(e -> {
                            if (exercicioIniciar.getText().toString().equals("Iniciar")) {
                                serieFeitaTextView.setVisibility(View.VISIBLE);
                                contadorTextView.setVisibility(View.VISIBLE);
                                exercicioIniciar.setText("Finalizar");
                                exercicioIniciar.setEnabled(true);
                            } else if (exercicioIniciar.getText().toString().equals("Finalizar")) {
                                // For example, with 2 of 4 sets done, only the toast appears and
                                // nothing changes.
                                if (seriesFeitas[0] < totalSeries) {
                                    Toast.makeText(context, "Clique em 'Série feita' para continuar", Toast.LENGTH_SHORT).show();
                                } else {
                                    estadoExercicioConcluido.put(exercicio.getId(), true);
                                    exercicioIniciar.setText("Finalizado");
                                    exercicioIniciar.setBackgroundResource(R.drawable.button_save_background);
                                    exercicioIniciar.setEnabled(false);
                                    seriesCircle.setBackgroundResource(R.drawable.button_save_background);
                                    seriesCircle.setTextColor(context.getResources().getColor(android.R.color.white));
                                    holder.itemView.setBackgroundResource(R.drawable.exercicio_item_completed);
                                    serieFeitaTextView.setText("Séries completas!");
                                    serieFeitaTextView.setEnabled(false);
                                    serieFeitaTextView.setVisibility(View.GONE);
                                    contadorTextView.setVisibility(View.GONE);

                                    // For example, with 5 exercises listed and 5 ids marked, the
                                    // timestamp is written. Deleting an exercise removes its id,
                                    // so the counts stay comparable.
                                    if (estadoExercicioConcluido.size() == exercicioList.size()) {
                                        // Formats the current time as day/month/year -
                                        // hours:minutes:seconds in the device's default time zone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                                        String dataAtual = sdf.format(new Date());

                                        // Realtime Database keys may not contain '.', so dots in
                                        // the email become commas. The same transform is used for
                                        // every path here.
                                        String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
                                        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

                                        DatabaseReference treinoRef = FirebaseDatabase.getInstance().getReference()
                                                .child("users").child(userEmail)
                                                .child(userId).child("treinos")
                                                .child(treinoId).child("ultimoTreino");

                                        // Overwrites any earlier value. The result of the write is
                                        // not observed.
                                        treinoRef.setValue(dataAtual);
                                    }
                                }
                            }
                        });
                    }

                    // Each tap below the total counts one set, updates the circle and restarts the
                    // rest countdown. Taps after the total are ignored.
                    serieFeitaTextView.setOnClickListener(v1 -> {
                        if (seriesFeitas[0] < totalSeries) {
                            seriesFeitas[0]++;
                            seriesCircle.setText(seriesFeitas[0] + "/" + totalSeries);
                            // Rest comes from descanso, with 60 seconds when it is empty. For
                            // example, "90" starts a 90-second countdown. Non-numeric text throws
                            // NumberFormatException.
                            iniciarCronometro(!exercicio.getDescanso().isEmpty() ? Integer.parseInt(exercicio.getDescanso()) : 60, contadorTextView);
                            // After the last set, the set button is locked and the finish step
                            // becomes available.
                            if (seriesFeitas[0] == totalSeries) {
                                serieFeitaTextView.setText("Séries completas!");
                                serieFeitaTextView.setEnabled(false);
                                exercicioIniciar.setEnabled(true);
                                seriesCircle.setText(totalSeries + "/" + totalSeries);
                                exercicioIniciar.setText("Finalizar");
                                exercicioIniciar.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });

        // Ícone de editar
        holder.icEditar.setOnClickListener(v -> {
            // Cria o AlertDialog para exibir a tela de edição
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Editar Exercício");

            // Infla o layout personalizado para editar o exercício
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_editar_exercicio, null);
            builder.setView(dialogView);

            // Referenciar os campos de input do dialog
            EditText nomeExercicio = dialogView.findViewById(R.id.nomeExercicioEditText);
            EditText musculoAlvo = dialogView.findViewById(R.id.musculoAlvoEditText);
            EditText series = dialogView.findViewById(R.id.seriesEditText);
            EditText repeticoes = dialogView.findViewById(R.id.repeticoesEditText);
            EditText peso = dialogView.findViewById(R.id.pesoEditText);
            EditText descanso = dialogView.findViewById(R.id.descansoEditText);
            EditText observacoes = dialogView.findViewById(R.id.observacoesEditText);

            // Preencher os campos com os dados atuais do exercício
            nomeExercicio.setText(exercicio.getNome());
            musculoAlvo.setText(exercicio.getMusculoAlvo());
            series.setText(exercicio.getSeries());
            repeticoes.setText(exercicio.getRepeticoes());
            peso.setText(exercicio.getPeso());
            descanso.setText(exercicio.getDescanso());
            observacoes.setText(exercicio.getObservacoes()); // Preencher com as observações atuais

            // Definir o botão "Salvar"
            builder.setPositiveButton("Salvar", (dialog, which) -> {
                // Formatar os valores antes de salvá-los
                String nomeFormatado = formatarNome(nomeExercicio.getText().toString());
                String musculoAlvoFormatado = formatarNome(musculoAlvo.getText().toString());

                // Obter o userId e userEmail
                String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
                String userId = FirebaseAuth.getInstance().getUid();

                // Referência para o exercício no Firebase
                DatabaseReference exercicioRef = FirebaseDatabase.getInstance().getReference()
                        .child("users")
                        .child(userEmail)
                        .child(userId)
                        .child("treinos")
                        .child(treinoId)
                        .child("exercicios")
                        .child(exercicio.getId());

                // Atualizar os dados no Firebase
                Map<String, Object> updates = new HashMap<>();
                // Only name and target muscle are normalised by formatarNome. The other fields are
                // stored exactly as typed.
                updates.put("nome", nomeFormatado);
                updates.put("musculoAlvo", musculoAlvoFormatado);
                updates.put("series", series.getText().toString());
                updates.put("repeticoes", repeticoes.getText().toString());
                updates.put("peso", peso.getText().toString());
                updates.put("descanso", descanso.getText().toString());
                updates.put("observacoes", observacoes.getText().toString()); // Atualizar as observações

                // The in-memory object is changed only after the database confirms the write.
                exercicioRef.updateChildren(updates).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(context, "Exercício atualizado com sucesso!", Toast.LENGTH_SHORT).show();
                        // Atualizar o exercício na lista local
                        exercicio.setNome(nomeFormatado);
                        exercicio.setMusculoAlvo(musculoAlvoFormatado);
                        exercicio.setSeries(series.getText().toString());
                        exercicio.setRepeticoes(repeticoes.getText().toString());
                        exercicio.setPeso(peso.getText().toString());
                        exercicio.setDescanso(descanso.getText().toString());
                        exercicio.setObservacoes(observacoes.getText().toString()); // Atualizar as observações na lista local
                        notifyDataSetChanged(); // Atualizar a RecyclerView
                    } else {
                        Toast.makeText(context, "Erro ao atualizar o exercício", Toast.LENGTH_SHORT).show();
                    }
                });
            });

            // Definir o botão "Cancelar"
            builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.cancel());

            // Exibir o dialog
            builder.show();
        });


        // Ícone de deletar
        holder.icDeletar.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Deletar Exercício");
            builder.setMessage("Tem certeza que deseja apagar este exercício?");

            builder.setPositiveButton("Deletar", (dialog, which) -> {
                String exercicioId = exercicio.getId();

                // A null or empty id cannot address a database child, so only an error toast is
                // shown.
                if (exercicioId != null && !exercicioId.isEmpty()) {
                    String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
                    String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    DatabaseReference exercicioRef = FirebaseDatabase.getInstance().getReference()
                            .child("users")
                            .child(userEmail)
                            .child(userId)
                            .child("treinos")
                            .child(treinoId)
                            .child("exercicios")
                            .child(exercicioId);

                    exercicioRef.removeValue().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Toast.makeText(context, "Exercício apagado com sucesso!", Toast.LENGTH_SHORT).show();
                            // Drops the completion flag so the size comparison with the list is
                            // not inflated by a removed exercise.
                            estadoExercicioConcluido.remove(exercicioId);
                            // A lista pode ter sido recarregada antes deste ponto, então procura a posição atual
                            int posicaoAtual = exercicioList.indexOf(exercicio);
                            if (posicaoAtual != -1) {
                                exercicioList.remove(posicaoAtual);
                                notifyItemRemoved(posicaoAtual);
                            }
                        } else {
                            Toast.makeText(context, "Erro ao apagar exercício", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(context, "Erro: ID do exercício inválido", Toast.LENGTH_SHORT).show();
                }
            });

            builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss());
            builder.show();
        });

        // Swaps the item with its upper neighbour, then rewrites posicao for every item so the
        // stored order matches the list. The position is read at tap time, since the row may have
        // moved since it was bound.
        holder.icSubir.setOnClickListener(v -> {
            int posicao = holder.getAdapterPosition();
            // Also rejects NO_POSITION (-1), since the check requires a position above 0.
            if (posicao > 0) {
                Collections.swap(exercicioList, posicao, posicao - 1);
                // Moves the row without rebinding it, so the visible numbering keeps the values
                // from the last bind.
                notifyItemMoved(posicao, posicao - 1);
                // Rewrites posicao for every item. Each write also fires the activity's listener,
                // which rebuilds the list.
                salvarOrdemExercicios(); // Chamar a função para atualizar a ordem no Firebase
            }
        });

        // Seta para descer
        holder.icDescer.setOnClickListener(v -> {
            // Read at tap time because the row may have moved since it was bound.
            int posicao = holder.getAdapterPosition();
            // Guards both the unbound case and the last row, which has no lower neighbour.
            if (posicao != RecyclerView.NO_POSITION && posicao < exercicioList.size() - 1) {
                Collections.swap(exercicioList, posicao, posicao + 1);
                notifyItemMoved(posicao, posicao + 1);
                salvarOrdemExercicios(); // Chamar a função para atualizar a ordem no Firebase
            }
        });

    }


    /**
     * Splits on runs of whitespace, upper-cases the first character of each word, lower-cases the
     * rest and joins with single spaces. For example, "  supino   RETO " becomes "Supino Reto".
     * Leading whitespace yields an empty first token, which is skipped, and empty input returns
     * "".
     */
    private String formatarNome(String input) {
        String[] palavras = input.split("\\s+");
        StringBuilder nomeFormatado = new StringBuilder();
        for (String palavra : palavras) {
            if (palavra.length() > 0) {
                nomeFormatado.append(palavra.substring(0, 1).toUpperCase())
                        .append(palavra.substring(1).toLowerCase())
                        .append(" ");
            }
        }
        return nomeFormatado.toString().trim();
    }



    /**
     * Writes each item's list index to its posicao child, one separate write per item, so the
     * activity's orderByChild("posicao") reload keeps the new order. For example, after moving the
     * third of four items up, the items get 0, 1, 2 and 3 in their new order.
     */
    private void salvarOrdemExercicios() {
        String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference exerciciosRef = FirebaseDatabase.getInstance().getReference()
                .child("users").child(userEmail)
                .child(userId).child("treinos")
                .child(treinoId).child("exercicios");

        for (int i = 0; i < exercicioList.size(); i++) {
            Exercicio exercicio = exercicioList.get(i);
            // A null id here would throw inside child(), since the id is used as a path segment.
            exerciciosRef.child(exercicio.getId()).child("posicao").setValue(i);
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ExercicioViewHolder holder) {
        // Only delegates to super. A running countdown keeps going after its row leaves the
        // screen.
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Cancels any earlier countdown, then ticks once per second on the handler. The warning sound
     * plays at 3 and the beep at 0, where it stops rescheduling. For example, 5 shows 5, 4, 3
     * (sound), 2, 1 and then "0" with the beep about 5 seconds after the start. A value of 0 or
     * less shows "0" and beeps at once.
     */
    private void iniciarCronometro(int segundos, TextView contadorTextView) {
        if (handler != null && contadorRunnable != null) {
            handler.removeCallbacks(contadorRunnable);
        }

        // A one-element array so the anonymous Runnable can decrement it.
        final int[] segundosRestantes = {segundos};

        contadorRunnable = new Runnable() {
            @Override
            public void run() {
                if (segundosRestantes[0] > 0) {
                    contadorTextView.setText(segundosRestantes[0] + " \nSegundos");

                    // For starting values below 3 the warning never plays, because the count never
                    // equals 3.
                    if (segundosRestantes[0] == 3 && tempoAcabandoSound != null) {
                        tempoAcabandoSound.start(); // Tocar som quando o tempo estiver acabando
                    }

                    segundosRestantes[0]--;
                    // Runs on the handler's looper, which is the thread that created the adapter,
                    // so the TextView update happens there.
                    handler.postDelayed(this, 1000); // Reagendar para atualizar o contador a cada segundo
                } else {
                    contadorTextView.setText("0 \nSegundos");

                    if (beepSound != null) {
                        beepSound.start(); // Tocar som de beep quando o contador chegar a zero
                    }
                }
            }
        };

        // post runs the first tick right away rather than after a one-second delay.
        handler.post(contadorRunnable);
    }

    /**
     * Released MediaPlayers cannot be used again, so they are nulled to make the countdown's null
     * checks skip the sounds.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Liberar MediaPlayers quando o RecyclerView for destruído
        if (tempoAcabandoSound != null) {
            tempoAcabandoSound.release();
            tempoAcabandoSound = null;
        }
        if (beepSound != null) {
            beepSound.release();
            beepSound = null;
        }
    }


    @Override
    public int getItemCount() {
        return exercicioList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and listeners.
     */
    public static class ExercicioViewHolder extends RecyclerView.ViewHolder {
        TextView nome;
        TextView musculoAlvo;
        TextView seriesRepeticoes;
        TextView peso;
        TextView descanso;
        TextView observacoes;
        ImageView icDeletar;
        ImageView icEditar;
        ImageView icSubir;
        ImageView icDescer;

        public ExercicioViewHolder(@NonNull View itemView) {
            super(itemView);
            nome = itemView.findViewById(R.id.nomeExercicio);
            musculoAlvo = itemView.findViewById(R.id.musculoAlvo);
            seriesRepeticoes = itemView.findViewById(R.id.seriesRepeticoes);
            peso = itemView.findViewById(R.id.pesoExercicio);
            descanso = itemView.findViewById(R.id.descansoExercicio);
            observacoes = itemView.findViewById(R.id.observacoesExercicio);
            icDeletar = itemView.findViewById(R.id.ic_deletar);
            icEditar = itemView.findViewById(R.id.ic_editar);
            icSubir = itemView.findViewById(R.id.ic_subir);
            icDescer = itemView.findViewById(R.id.ic_descer);
        }
    }
}
