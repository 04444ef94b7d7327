/* Substituto (stand-in) local do InitializationStatus do Google Mobile Ads (sem conteúdo). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
