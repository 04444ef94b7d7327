/* Substituto (stand-in) local da DatabaseReference do Firebase Realtime Database: aponta um
 * caminho da árvore em memória e grava nele (setValue, updateChildren, removeValue). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> caminho) {
        super(db, caminho, null, 0);
    }

    /** O caminho pode ter vários níveis separados por '/'; partes vazias são puladas (child("") fica no mesmo lugar).
     * Como no banco real, '.', '#', '$', '[' e ']' não são aceitos. */
    public DatabaseReference child(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + path);
        }
        List<String> novo = new ArrayList<>(caminho);
        novo.addAll(Valores.caminho(path));
        return new DatabaseReference(db, novo);
    }

    public DatabaseReference push() {
        return child(db.novaChavePush());
    }

    public String getKey() {
        return caminho.isEmpty() ? null : caminho.get(caminho.size() - 1);
    }

    /** null apaga; mapas vazios também (um nó sem filhos não existe). */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> escrita = new LinkedHashMap<>();
        escrita.put(caminho, Valores.normalizar(value));
        return db.escrever(escrita);
    }

    /** Cada chave é um caminho relativo a esta referência; tudo é aplicado de uma vez. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> escritas = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> destino = new ArrayList<>(caminho);
            destino.addAll(Valores.caminho(e.getKey()));
            escritas.put(destino, Valores.normalizar(e.getValue()));
        }
        return db.escrever(escritas);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
