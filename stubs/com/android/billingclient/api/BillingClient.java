/* Stand-in for the Play Billing Library's BillingClient (billing service, not served). The connection
   succeeds; every answer comes back on the main looper. By default the store has no products and no
   purchases, and a purchase flow ends in USER_CANCELED. A test sets the store with setTestStore: the products
   querySkuDetailsAsync finds (by productId and type), the purchases queryPurchasesAsync returns, and the
   response code of the next purchase flows. With OK the flow makes a purchase of the product (state
   purchased, not acknowledged, signed, with the flow's obfuscated account id), adds it to the purchases and reports
   it; consumeAsync removes a purchase by token, acknowledgePurchase marks it acknowledged. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simulates the Play store inside the process. Products, purchases and the next flow's outcome
 * live in static fields shared by every client until setTestStore replaces them, and each answer
 * is posted to the main looper. Unlike the library, it contacts no Play service and shows no
 * purchase screen.
 */
public class BillingClient {
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int DEVELOPER_ERROR = 5;

    private static List<SkuDetails> storeProducts = new ArrayList<>();
    private static List<Purchase> storePurchases = new ArrayList<>();
    private static int flowResponseCode = BillingResponseCode.USER_CANCELED;
    private static int purchaseCount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test hook: the store's products and purchases, and the response code of the next purchase flows.
    public static void setTestStore(List<SkuDetails> products, List<Purchase> purchases, int purchaseFlowResponseCode) {
        storeProducts = products == null ? new ArrayList<>() : new ArrayList<>(products);
        storePurchases = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
        flowResponseCode = purchaseFlowResponseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds without contacting any service, and onBillingServiceDisconnected is never
     * called, whereas the library can report a failed setup.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(disconnected(), new ArrayList<>());
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails product : storeProducts) {
                if (params.skus.contains(product.getSku()) && product.getType().equals(params.type)) {
                    found.add(product);
                }
            }
            responseListener.onSkuDetailsResponse(ok(), found);
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> {
            if (!ready) {
                responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
                return;
            }
            responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>(storePurchases));
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params == null || params.skuDetails == null) {
            return new BillingResult(DEVELOPER_ERROR, "No product given.");
        }
        final int code = flowResponseCode;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (code != BillingResponseCode.OK) {
                listener.onPurchasesUpdated(new BillingResult(code, "Purchase flow ended with code " + code + "."), null);
                return;
            }
            Purchase purchase = makePurchase(activity, params);
            storePurchases.add(purchase);
            listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        });
        return ok();
    }

    /**
     * Like acknowledgePurchase, this checks neither the connection nor whether the token is owned,
     * and always reports OK. The library reports an error in those cases, such as ITEM_NOT_OWNED.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        mainHandler.post(() -> {
            for (int i = storePurchases.size() - 1; i >= 0; i--) {
                if (params.purchaseToken != null && params.purchaseToken.equals(storePurchases.get(i).getPurchaseToken())) {
                    storePurchases.remove(i);
                }
            }
            responseListener.onConsumeResponse(ok(), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(() -> {
            for (int i = 0; i < storePurchases.size(); i++) {
                Purchase owned = storePurchases.get(i);
                if (params.purchaseToken != null && params.purchaseToken.equals(owned.getPurchaseToken())) {
                    try {
                        JSONObject json = new JSONObject(owned.getOriginalJson()).put("acknowledged", true);
                        storePurchases.set(i, new Purchase(json.toString(), owned.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            responseListener.onAcknowledgePurchaseResponse(ok());
        });
    }

    private static Purchase makePurchase(Activity activity, BillingFlowParams params) {
        purchaseCount++;
        String sku = params.skuDetails.getSku();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "STAND-IN.ORDER-" + purchaseCount)
                    .put("packageName", activity == null ? "" : activity.getPackageName())
                    .put("productId", sku)
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "stand-in-token-" + purchaseCount)
                    .put("acknowledged", false);
            if (params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            return new Purchase(json.toString(), "stand-in-signature-" + purchaseCount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "Billing service not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas the library's build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }
}
