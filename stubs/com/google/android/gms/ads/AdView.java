/* Substituto (stand-in) local do AdView (banner) do Google Mobile Ads: uma View vazia que pode vir
 * do XML. Sem serviço de anúncios, loadAd responde "sem anúncio" (no fill) ao AdListener, postado
 * na thread principal (o app chama setAdListener depois de loadAd). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener ouvinte;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        ouvinte = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ouvinte != null) ouvinte.onAdFailedToLoad(new LoadAdError("No fill."));
        });
    }
}
