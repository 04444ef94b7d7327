/*
 * Wraps the Play Billing client for the subscriptions that remove ads. The constructor builds the
 * client and starts its connection. When setup succeeds, it queries the subscriptions the user
 * already owns. Both that query and the purchase-update callback pass each purchase through
 * isAdRemovalPurchase and notify the listener on a match. startPurchaseFlow looks up the details
 * for one product and opens the store's purchase screen with them.
 */
package com.cybelio.calcfitlife2.model;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the client's purchase listener in initializeBillingClient, so
 * onPurchasesUpdated receives the results of flows started here.
 */
public class RemoveAdsManager implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private Activity activity;
    private RemoveAdsListener listener;

    // IDs dos produtos de assinatura no Google Play Console
    public static final String SKU_MONTHLY = "remove_ads_monthly";
    /**
     * isAdRemovalPurchase accepts either ID, so the monthly and yearly plans unlock the same
     * thing.
     */
    public static final String SKU_YEARLY = "remove_ads_yearly";

    /**
     * Can fire more than once: once for each matching purchase, both from the startup query and
     * from later updates.
     */
    public interface RemoveAdsListener {
        void onAdsRemoved();
    }

    public RemoveAdsManager(Activity activity, RemoveAdsListener listener) {
        this.activity = activity;
        this.listener = listener;
        initializeBillingClient();
    }

    private void initializeBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Existing subscriptions are checked only when setup returns OK; any other result
                // skips the check.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void checkPurchases() {
        // Only subscription purchases are queried, matching the subscription type used in
        // startPurchaseFlow.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                (billingResult, purchases) -> {
                    // A non-OK or null result is ignored, and the listener is not called.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (isAdRemovalPurchase(purchase)) {
                                listener.onAdsRemoved();
                            }
                        }
                    }
                });
    }

    /**
     * The product ID is wrapped in a one-item list because the details query takes a list of SKUs.
     */
    public void startPurchaseFlow(String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();

        // The details arrive asynchronously; a billing flow is launched for each returned entry,
        // which is normally one for a single ID.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(activity, flowParams);
                }
            }
        });
    }

    /**
     * Requires the PURCHASED state, so a pending purchase does not count yet. For example, a
     * purchase whose SKUs contain remove_ads_monthly and whose state is PURCHASED returns true.
     */
    private boolean isAdRemovalPurchase(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && (purchase.getSkus().contains(SKU_YEARLY) || purchase.getSkus().contains(SKU_MONTHLY));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Applies the same rule as checkPurchases, but to purchases reported after a flow ends;
        // non-OK results such as a cancelled flow do nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (isAdRemovalPurchase(purchase)) {
                    listener.onAdsRemoved();
                }
            }
        }
    }
}
