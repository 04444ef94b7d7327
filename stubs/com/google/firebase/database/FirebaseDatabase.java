/* Substituto (stand-in) local do Firebase Realtime Database: uma árvore JSON em memória que vale
 * durante o processo. Cada escrita é aplicada na hora; os avisos aos ouvintes e a conclusão das
 * Tasks são postados na thread principal (Looper.getMainLooper()). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final List<Query> consultas = new ArrayList<>();          // ouvintes permanentes:
    private final List<ValueEventListener> ouvintes = new ArrayList<>(); // mesmo índice
    private Object raiz;   // null (banco vazio) ou mapa; os nós nunca são alterados depois de gravados
    private long ultimoPush;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    synchronized Object ler(List<String> caminho) {
        Object no = raiz;
        for (String chave : caminho) {
            if (!(no instanceof Map)) return null;
            no = ((Map<?, ?>) no).get(chave);
        }
        return no;
    }

    /** Chave nova e crescente: hexadecimal de largura fixa, então a ordem do texto é a de criação. */
    synchronized String novaChavePush() {
        ultimoPush = Math.max(System.currentTimeMillis() * 1000, ultimoPush + 1);
        return String.format("-%016x", ultimoPush);
    }

    /** Aplica as escritas (caminho -> valor já normalizado) e avisa quem viu seu dado mudar. */
    Task<Void> escrever(Map<List<String>, Object> escritas) {
        List<Integer> mudaram = new ArrayList<>();
        List<Query> qs;
        List<ValueEventListener> ls;
        synchronized (this) {
            List<Object> antes = new ArrayList<>();
            for (Query q : consultas) antes.add(ler(q.caminho));
            for (Map.Entry<List<String>, Object> e : escritas.entrySet()) {
                raiz = Valores.comValor(raiz, e.getKey(), 0, e.getValue());
            }
            for (int i = 0; i < consultas.size(); i++) {
                if (!Objects.equals(antes.get(i), ler(consultas.get(i).caminho))) mudaram.add(i);
            }
            qs = new ArrayList<>(consultas);
            ls = new ArrayList<>(ouvintes);
        }
        for (int i : mudaram) entregar(qs.get(i), ls.get(i));
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        principal.post(() -> tcs.setResult(null));
        return tcs.getTask();
    }

    synchronized void registrar(Query consulta, ValueEventListener ouvinte) {
        consultas.add(consulta);
        ouvintes.add(ouvinte);
    }

    synchronized void remover(Query consulta, ValueEventListener ouvinte) {
        for (int i = consultas.size() - 1; i >= 0; i--) {
            if (ouvintes.get(i) == ouvinte && consultas.get(i).caminho.equals(consulta.caminho)) {
                consultas.remove(i);
                ouvintes.remove(i);
            }
        }
    }

    /** O instantâneo é tirado na hora da entrega, já na thread principal. */
    void entregar(Query consulta, ValueEventListener ouvinte) {
        principal.post(() -> ouvinte.onDataChange(consulta.instantaneo()));
    }
}
