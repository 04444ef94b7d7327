/* Substituto (stand-in) local do OnInitializationCompleteListener do Google Mobile Ads. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
