/* Substituto (stand-in) local do BillingResult do Play Billing. */
package com.android.billingclient.api;

public class BillingResult {
    private final int codigo;

    BillingResult(int codigo) {
        this.codigo = codigo;
    }

    public int getResponseCode() {
        return codigo;
    }
}
