/* Substituto (stand-in) local do DataSnapshot do Firebase Realtime Database: cópia imutável de um
 * nó da árvore, tirada na hora da entrega ao ouvinte. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String chave;
    private final Object valor;          // folha, mapa (nunca alterado) ou null
    private final List<String> ordem;    // ordem da consulta; null = ordem das chaves

    DataSnapshot(String chave, Object valor, List<String> ordem) {
        this.chave = chave;
        this.valor = valor;
        this.ordem = ordem;
    }

    public String getKey() {
        return chave;
    }

    public boolean exists() {
        return valor != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> filhos = new ArrayList<>();
        if (valor instanceof Map) {
            Map<String, Object> mapa = Valores.mapa(valor);
            for (String k : ordem != null ? ordem : mapa.keySet()) {
                filhos.add(new DataSnapshot(k, mapa.get(k), null));
            }
        }
        return filhos;
    }

    public long getChildrenCount() {
        return valor instanceof Map ? ((Map<?, ?>) valor).size() : 0;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public DataSnapshot child(String path) {
        List<String> partes = Valores.caminho(path);
        String k = partes.isEmpty() ? chave : partes.get(partes.size() - 1);
        return new DataSnapshot(k, Valores.ler(valor, partes), null);
    }

    /** Map&lt;String, Object&gt; (ou List), String, Long, Double, Boolean ou null; sempre uma cópia nova. */
    public Object getValue() {
        return Valores.generico(valor);
    }

    /** Tipos em caixa, String, ou um bean montado pelo construtor sem argumentos e pelos setters. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Valores.converter(valor, valueType);
    }
}
