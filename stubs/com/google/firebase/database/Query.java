/* Substituto (stand-in) local da Query do Firebase Realtime Database: ordena por chave ou por um
 * filho, limita aos últimos n e entrega instantâneos aos ouvintes na thread principal. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final List<String> caminho;
    private final String filhoOrdem;   // null = ordem das chaves
    private final int limite;          // 0 = sem limite

    Query(FirebaseDatabase db, List<String> caminho, String filhoOrdem, int limite) {
        this.db = db;
        this.caminho = List.copyOf(caminho);
        this.filhoOrdem = filhoOrdem;
        this.limite = limite;
    }

    public Query orderByKey() {
        return new Query(db, caminho, null, limite);
    }

    /** Filhos sem esse filho vêm primeiro, depois pelo valor dele, e no empate pela chave. */
    public Query orderByChild(String filho) {
        return new Query(db, caminho, filho, limite);
    }

    public Query limitToLast(int n) {
        if (n <= 0) throw new IllegalArgumentException("limitToLast precisa de um número positivo");
        return new Query(db, caminho, filhoOrdem, n);
    }

    /** Dispara agora e de novo a cada mudança no dado deste caminho (feita nele, acima ou abaixo). */
    public ValueEventListener addValueEventListener(ValueEventListener ouvinte) {
        db.registrar(this, ouvinte);
        db.entregar(this, ouvinte);
        return ouvinte;
    }

    /** Lê o dado uma vez; a Task termina na thread principal com o instantâneo. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> tcs = new TaskCompletionSource<>();
        db.entregar(this, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                tcs.setResult(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return tcs.getTask();
    }

    /** Deixa de avisar esse ouvinte permanente neste caminho. */
    public void removeEventListener(ValueEventListener ouvinte) {
        db.remover(this, ouvinte);
    }

    public void addListenerForSingleValueEvent(ValueEventListener ouvinte) {
        db.entregar(this, ouvinte);
    }

    DataSnapshot instantaneo() {
        Object no = db.ler(caminho);
        String chave = caminho.isEmpty() ? null : caminho.get(caminho.size() - 1);
        if (!(no instanceof Map) || (filhoOrdem == null && limite == 0)) {
            return new DataSnapshot(chave, no, null);
        }
        Map<String, Object> mapa = Valores.mapa(no);
        List<String> chaves = new ArrayList<>(mapa.keySet());
        if (filhoOrdem != null) {
            List<String> sub = Valores.caminho(filhoOrdem);
            chaves.sort(Comparator.<String, Object>comparing(k -> Valores.ler(mapa.get(k), sub),
                    Valores::compararValores).thenComparing(Comparator.naturalOrder()));
        }
        if (limite > 0 && chaves.size() > limite) {
            chaves = chaves.subList(chaves.size() - limite, chaves.size());
            Map<String, Object> parte = new TreeMap<>();
            for (String k : chaves) parte.put(k, mapa.get(k));
            no = parte;
        }
        return new DataSnapshot(chave, no, chaves);
    }
}
