/* Substituto (stand-in) local do RewardItem do Google Mobile Ads (sem conteúdo: nenhum anúncio
 * premiado é exibido aqui). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
