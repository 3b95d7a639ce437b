// Stand-in for Google Play Billing Library 3.0.3's BillingClient: the Google Play billing service is not here, so a
// purchase flow is answered "not paid" (BILLING_UNAVAILABLE). Only a test's own call (buyNextForTest) makes the next
// purchase flow end in a purchase. It keeps the store's side itself (owned items, purchase history, consume) and
// answers on the main thread like the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /** purchases made and not yet consumed, by token */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** the latest purchase of each sku, consumed or not */
    private static final Map<String, String> history = new LinkedHashMap<>();
    private static boolean buyNext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test-only: the next launchBillingFlow ends in a purchase of its item. */
    public static synchronized void buyNextForTest() {
        buyNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        int code;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            code = BillingResponseCode.BILLING_UNAVAILABLE;
            for (Purchase p : owned.values()) {
                if (p.getSku().equals(sku)) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code != BillingResponseCode.ITEM_ALREADY_OWNED && buyNext) {
                buyNext = false;
                code = BillingResponseCode.OK;
                try {
                    String token = UUID.randomUUID().toString();
                    String json = new JSONObject().put("orderId", "GPA." + Math.abs(token.hashCode()))
                            .put("packageName", activity.getPackageName()).put("productId", sku)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("purchaseToken", token).put("obfuscatedAccountId", params.getObfuscatedAccountId())
                            .put("acknowledged", false).toString();
                    Purchase purchase = new Purchase(json, "");
                    owned.put(token, purchase);
                    history.put(sku, json);
                    purchases.add(purchase);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        if (code != BillingResponseCode.OK) {
            listener.onPurchasesUpdated(result, null);
            return result;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return result;
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final int code;
        synchronized (BillingClient.class) {
            code = owned.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(new BillingResult(code), token);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned.values()));
        }
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            try {
                for (String json : history.values()) {
                    records.add(new PurchaseHistoryRecord(json, ""));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
