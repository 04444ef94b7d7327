/* Substituto (stand-in) local do LoadAdError do Google Mobile Ads: erro ao carregar um anúncio. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String mensagem) {
        super(mensagem);
    }
}
