/* Substituto (stand-in) local do SkuDetails do Play Billing: o produto pedido em
 * querySkuDetailsAsync (aqui não há preço nem descrição). */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
