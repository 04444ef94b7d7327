/* Substituto (stand-in) local dos SkuDetailsParams do Play Billing. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final List<String> skus;
    private final String tipo;

    private SkuDetailsParams(List<String> skus, String tipo) {
        this.skus = skus;
        this.tipo = tipo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This getter is package-private, while Play Billing's getSkusList is public. The stored type
     * is never read, so this stub's querySkuDetailsAsync answers every id whatever the type.
     */
    List<String> getSkusList() {
        return skus;
    }

    public static final class Builder {
        private List<String> skus = new ArrayList<>();
        private String tipo;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            skus = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            tipo = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus, tipo);
        }
    }
}
