/* Parte do substituto (stand-in) local do Firebase Realtime Database: conversões entre objetos
 * Java e os nós da árvore (folhas String/Long/Double/Boolean e mapas ordenados por chave). */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Valores {
    private Valores() {
    }

    /** "a/b/c" -> [a, b, c]; barras repetidas ou nas pontas são ignoradas. */
    static List<String> caminho(String path) {
        List<String> partes = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) partes.add(p);
        }
        return partes;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> mapa(Object no) {
        return (Map<String, Object>) no;
    }

    static Object ler(Object no, List<String> caminho) {
        for (String k : caminho) {
            if (!(no instanceof Map)) return null;
            no = ((Map<?, ?>) no).get(k);
        }
        return no;
    }

    /** Devolve uma cópia de {@code no} com {@code valor} no caminho (a partir de i); não altera o original. */
    static Object comValor(Object no, List<String> caminho, int i, Object valor) {
        if (i == caminho.size()) return valor;
        Map<String, Object> copia = new TreeMap<>();
        if (no instanceof Map) copia.putAll(mapa(no));
        String k = caminho.get(i);
        Object filho = comValor(copia.get(k), caminho, i + 1, valor);
        if (filho == null) copia.remove(k);
        else copia.put(k, filho);
        return copia.isEmpty() ? null : copia;
    }

    /** Objeto Java -> nó: números inteiros viram Long, os outros Double; mapa vazio vira null. */
    static Object normalizar(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number n) {
            if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
                return n.longValue();
            }
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) <= 9.007199254740992E15) return (long) d;
            return d;
        }
        Map<String, Object> m = new TreeMap<>();
        if (v instanceof Map<?, ?> mapa) {
            mapa.forEach((k, x) -> m.put(String.valueOf(k), normalizar(x)));
        } else if (v instanceof List<?> lista) {
            for (int i = 0; i < lista.size(); i++) m.put(String.valueOf(i), normalizar(lista.get(i)));
        } else {
            // bean: uma propriedade por getter público (getX / isX)
            for (Method g : v.getClass().getMethods()) {
                // Only public getters become properties in this stub; the Firebase SDK also writes
                // a bean's public fields.
                String nome = propriedade(g);
                if (nome != null) m.put(nome, normalizar(invocar(g, v)));
            }
        }
        m.values().removeIf(x -> x == null);
        return m.isEmpty() ? null : m;
    }

    private static String propriedade(Method g) {
        if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0
                || g.getDeclaringClass() == Object.class) return null;
        String n = g.getName();
        String resto;
        if (n.startsWith("get") && n.length() > 3) resto = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2
                && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) resto = n.substring(2);
        else return null;
        return Character.toLowerCase(resto.charAt(0)) + resto.substring(1);
    }

    private static Object invocar(Method m, Object alvo, Object... args) {
        try {
            return m.invoke(alvo, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Falha ao chamar " + m.getName(), e);
        }
    }

    /** Nó -> cópia Java nova: Map (ou List, se as chaves forem 0..n), String, Long, Double, Boolean. */
    static Object generico(Object no) {
        if (!(no instanceof Map)) return no;
        Map<String, Object> mapa = mapa(no);
        int maior = -1;
        for (String k : mapa.keySet()) {
            if (!k.matches("0|[1-9][0-9]{0,8}")) {
                maior = Integer.MAX_VALUE;
                break;
            }
            maior = Math.max(maior, Integer.parseInt(k));
        }
        if (maior < 2 * mapa.size()) {
            List<Object> lista = new ArrayList<>(Collections.nCopies(maior + 1, null));
            mapa.forEach((k, x) -> lista.set(Integer.parseInt(k), generico(x)));
            return lista;
        }
        Map<String, Object> copia = new LinkedHashMap<>();
        mapa.forEach((k, x) -> copia.put(k, generico(x)));
        return copia;
    }

    /** Nó -> tipo pedido: números convertidos ao tipo (double, int, long, float, em caixa, String) ou bean. */
    static Object converter(Object v, Class<?> tipo) {
        if (v == null) return null;
        // A number asked for as String becomes its text here, while the Firebase Android SDK
        // throws a DatabaseException when a String is expected and a number is stored.
        if (tipo == String.class && v instanceof Number) return String.valueOf(v);
        if (v instanceof Number n) {
            if (tipo == Long.class || tipo == long.class) return n.longValue();
            // A long or double outside the int range is cut down by intValue() here, while the
            // Firebase SDK throws for values out of the 32-bit range.
            if (tipo == Integer.class || tipo == int.class) return n.intValue();
            if (tipo == Double.class || tipo == double.class) return n.doubleValue();
            if (tipo == Float.class || tipo == float.class) return n.floatValue();
        }
        if (v instanceof Boolean && tipo == boolean.class) return v;
        Object g = generico(v);
        if (tipo.isInstance(g)) return g;
        if (!(v instanceof Map) || tipo.isPrimitive() || tipo.isInterface()
                || tipo.getName().startsWith("java.")) {
            throw new IllegalArgumentException("Não dá para converter " + v.getClass().getSimpleName()
                    + " em " + tipo.getName());
        }
        Object bean;
        try {
            var construtor = tipo.getDeclaredConstructor();
            construtor.setAccessible(true);
            bean = construtor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tipo.getName() + " precisa de um construtor sem argumentos", e);
        }
        mapa(v).forEach((k, x) -> {
            // Only setters are used to fill the bean in this stub; the Firebase SDK also sets
            // public fields with the matching name.
            Method s = setter(tipo, k);   // chave sem setter é ignorada
            if (s != null) invocar(s, bean, converter(x, s.getParameterTypes()[0]));
        });
        return bean;
    }

    private static Method setter(Class<?> tipo, String propriedade) {
        String nome = "set" + Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
        for (Method m : tipo.getMethods()) {
            if (m.getName().equals(nome) && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }

    /** Ordem de valores do orderByChild: ausente, false, true, números, textos, nós. */
    static int compararValores(Object a, Object b) {
        int ca = classe(a), cb = classe(b);
        if (ca != cb) return Integer.compare(ca, cb);
        if (a instanceof Number x) return Double.compare(x.doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String x) return x.compareTo((String) b);
        return 0;
    }

    private static int classe(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean b) return b ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
