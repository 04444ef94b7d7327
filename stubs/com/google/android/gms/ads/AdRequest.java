/* Substituto (stand-in) local do AdRequest do Google Mobile Ads: um pedido de anúncio sem opções. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
