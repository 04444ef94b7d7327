/* Substituto (stand-in) local do DatabaseError do Firebase Realtime Database. O banco em memória
 * não gera erros; a classe existe para onCancelled (um teste pode criar um com o construtor). */
package com.google.firebase.database;

public class DatabaseError {
    private final String mensagem;

    public DatabaseError(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMessage() {
        return mensagem;
    }
}
