/* Parte do substituto (stand-in) local do Play Billing: o registro, em memória, das compras já
 * feitas que queryPurchasesAsync devolve. SOMENTE PARA TESTES: o app nunca registra compras. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ComprasRegistradas {
    private static ComprasRegistradas instance;

    private final List<Purchase> compras = new ArrayList<>();

    private ComprasRegistradas() {
    }

    /**
     * Só para testes: registra uma compra concluída (PURCHASED) do produto {@code sku}, do tipo
     * {@code skuType} (ex.: BillingClient.SkuType.SUBS). Para limpar o registro, zere o campo
     * estático {@code instance} por reflexão.
     */
    public static synchronized void registrarCompra(String skuType, String sku) {
        if (instance == null) instance = new ComprasRegistradas();
        instance.compras.add(new Purchase(skuType, sku));
    }

    static synchronized List<Purchase> compras(String skuType) {
        List<Purchase> doTipo = new ArrayList<>();
        if (instance != null) {
            for (Purchase p : instance.compras) if (p.tipo().equals(skuType)) doTipo.add(p);
        }
        return doTipo;
    }
}
