/* Substituto (stand-in) local do AdError do Google Mobile Ads. */
package com.google.android.gms.ads;

public class AdError {
    private final String mensagem;

    public AdError(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMessage() {
        return mensagem;
    }
}
