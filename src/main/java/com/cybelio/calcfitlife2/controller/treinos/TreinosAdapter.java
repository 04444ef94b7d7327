package com.cybelio.calcfitlife2.controller.treinos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.calcfitlife2.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class TreinosAdapter extends RecyclerView.Adapter<TreinosAdapter.TreinoViewHolder> {

    private List<Treino> treinoList;
    private Context context;


    // Construtor que recebe a lista de treinos e o contexto
    public TreinosAdapter(List<Treino> treinoList, Context context) {
        this.treinoList = treinoList;
        this.context = context;
    }

    @NonNull
    @Override
    public TreinoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflar o layout para cada item de treino na lista
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.treino_item, parent, false); // Usa treino_item.xml como layout
        return new TreinoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TreinoViewHolder holder, int position) {
        Treino treino = treinoList.get(position); // Pegando o treino atual com base na posição

        // Preenchendo os campos do treino
        holder.nomeTreino.setText(treino.getNome());
        holder.exercicios.setText("Exercícios: " + treino.getExercicios());
        holder.ultimoTreino.setText("Último treino: " + treino.getUltimoTreino());

        // Lógica para acessar a tela de detalhes de exercícios
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ExercicioListActivity.class);
            intent.putExtra("treinoId", treino.getId());  // Passa o ID do treino para a próxima tela
            context.startActivity(intent);
        });

        // Lógica para editar o treino
        holder.icEditar.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Editar Treino");
            // Adicionar um campo de texto para editar o nome
            EditText input = new EditText(context);
            input.setText(treino.getNome()); // Preenche o campo com o nome atual do treino
            builder.setView(input);

            builder.setPositiveButton("Salvar", (dialog, which) -> {
                String nomeTreinoDigitado = input.getText().toString();
                // Formatar o nome: primeira letra maiúscula e restante minúscula
                String nomeTreinoFormatado = formatarNome(nomeTreinoDigitado);

                if (!nomeTreinoFormatado.isEmpty()) {
                    // Lógica para salvar no Firebase
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                    String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
                    String userId = FirebaseAuth.getInstance().getCurrentUser().getUid(); // Obtém o UID do usuário cadastrado
                    databaseReference.child("users").child(userEmail).child(userId).child("treinos").child(treino.getId()).child("nome")
                            .setValue(nomeTreinoFormatado)
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    Toast.makeText(context, "Nome do treino atualizado!", Toast.LENGTH_SHORT).show();

                                    // Atualiza o nome na lista local e na interface
                                    treino.setNome(nomeTreinoFormatado);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "Erro ao atualizar o treino", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.cancel());

            builder.show();
        });

        // Lógica para deletar o treino
        holder.icDeletar.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Deletar Treino");
            builder.setMessage("Isso será irreversível e apagará todos os exercícios deste treino. Tem certeza?");
            builder.setPositiveButton("Deletar", (dialog, which) -> {
                // Excluir do Firebase
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                String userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail().replace(".", ",");
                String userId = FirebaseAuth.getInstance().getCurrentUser().getUid(); // Obtém o UID do usuário cadastrado
                databaseReference.child("users").child(userEmail).child(userId).child("treinos").child(treino.getId()).removeValue()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Toast.makeText(context, "Treino deletado com sucesso!", Toast.LENGTH_SHORT).show();
                                int currentPosition = treinoList.indexOf(treino); // Posição atual do treino na lista

                                if (currentPosition >= 0 && currentPosition < treinoList.size()) { // Verifique se a posição é válida
                                    // Remover o item da lista local
                                    treinoList.remove(currentPosition);
                                    notifyItemRemoved(currentPosition); // Atualizar a interface removendo o item
                                }
                            } else {
                                Toast.makeText(context, "Erro ao deletar treino", Toast.LENGTH_SHORT).show();
                            }
                        });
            });
            builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.cancel());
            builder.show();
        });
    }

    // Função para formatar o nome: primeira letra maiúscula e o resto minúscula
    private String formatarNome(String nome) {
        String[] palavras = nome.split("\\s+");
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

    @Override
    public int getItemCount() {
        return treinoList.size(); // Retorna o tamanho da lista de treinos
    }

    // ViewHolder para representar cada item de treino na RecyclerView
    public static class TreinoViewHolder extends RecyclerView.ViewHolder {
        TextView nomeTreino, exercicios, ultimoTreino;
        ImageView icEditar, icDeletar;

        public TreinoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Mapeando os campos do layout para o ViewHolder
            nomeTreino = itemView.findViewById(R.id.nomeTreino);
            exercicios = itemView.findViewById(R.id.exercicios);
            ultimoTreino = itemView.findViewById(R.id.ultimoTreino);
            icEditar = itemView.findViewById(R.id.ic_editar);
            icDeletar = itemView.findViewById(R.id.ic_deletar);
        }
    }
}
