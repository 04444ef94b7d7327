/* Substituto (stand-in) local do BillingClient do Play Billing: não há loja aqui, então nada é
 * cobrado. A conexão responde OK, a consulta de compras devolve só as que um teste registrou em
 * ComprasRegistradas, e o fluxo de compra termina como cancelado pelo usuário. As respostas são
 * postadas na thread principal. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener ouvinte;

    private BillingClient(PurchasesUpdatedListener ouvinte) {
        this.ouvinte = ouvinte;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener ouvinte;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            ouvinte = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(ouvinte);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        principal.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        principal.post(() -> listener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK), ComprasRegistradas.compras(skuType)));
    }

    /** Um SkuDetails para cada id pedido. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> detalhes = new ArrayList<>();
        for (String sku : params.getSkusList()) detalhes.add(new SkuDetails(sku));
        principal.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), detalhes));
    }

    /** O fluxo abre (OK) e termina com onPurchasesUpdated(USER_CANCELED, null). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        principal.post(() -> ouvinte.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }
}
