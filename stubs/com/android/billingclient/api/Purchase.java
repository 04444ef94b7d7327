/* Substituto (stand-in) local da Purchase do Play Billing: uma compra concluída, criada só por
 * ComprasRegistradas.registrarCompra (uso em testes). */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String tipo;
    private final String sku;

    Purchase(String tipo, String sku) {
        this.tipo = tipo;
        this.sku = sku;
    }

    String tipo() {
        return tipo;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(List.of(sku));
    }
}
