/*
 * Wraps one static Play Billing client shared by the whole app. init builds the client with a
 * purchase listener, stores the activity, and starts connecting. Purchase outcomes and connection
 * changes all go to a single OnBillingCallBack held in a static field. A connected flag is set
 * only on successful setup and cleared on disconnect. Most methods throw IllegalArgumentException
 * until init has run. The SKU query, launch and consume calls start a reconnect when the flag is
 * false, but they continue without waiting for it.
 */
package net.pt.utils.google.billing;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

public class BillingClientHelp
{
    private static BillingClient billingClient;
    /**
     * The activity that the purchase flow is launched from, kept from init.
     */
    private static Activity      mActivity;
    /**
     * Set true only when setup finishes with OK, and false on disconnect. A failed setup leaves it
     * unchanged, so it stays false until a later success.
     */
    static   boolean         mIsServiceConnected;
    /**
     * The one callback for purchase and connection events. Each init replaces it, and the
     * listeners call it without a null check.
     */
    static   OnBillingCallBack mListener;

    /**
     * 初始化并连接计费服务
     */
    public static void init(Activity activity, @NonNull OnBillingCallBack callBack)
    {
        // The callback is stored before the client is built so that both the purchase listener and
        // the connection listener can reach it.
        mListener = callBack;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener()
                {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases)
                    {
                        // Success needs OK and a non-null list. An OK result with a null list
                        // falls to the last branch and is reported through responseCode.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
                        {
                            mListener.onPaySuccess(purchases);
                        }
                        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                        {
                            mListener.onUserCancel();
                        }
                        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                        {
                            mListener.onItemOwn();
                        }
                        else
                        {
                            mListener.responseCode(billingResult.getResponseCode());
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        mActivity = activity;
        // Connecting is asynchronous, so the client cannot be used until onConnect fires.
        connectionService();
    }

    /**
     * 如果是未连接的 手动进行连接
     */
    public static void connectionService()
    {
        // Throws if init has not built the client. Each call starts a new connection attempt.
        if (billingClient == null) throw new IllegalArgumentException("Please call init(); first!");
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // Non-OK setup results are ignored: neither the flag nor the callback changes, so
                // the caller hears nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // The billing client is ready. You can query purchases here.
                    mIsServiceConnected = true;
                    mListener.onConnect();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                mIsServiceConnected = false;
                mListener.onDisConnect();
            }
        });
    }

    /**
     * 进行查询支付记录
     */
    public static void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener)
    {
        // Unlike the SKU query, launch and consume methods, this does not start a reconnect first.
        if (billingClient == null) throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        billingClient.queryPurchaseHistoryAsync(skuType, listener);
    }

    /**
     * 异步获取商品详情
     */
    public static void querySkuDetailsAsync(String skuType, SkuDetailsResponseListener response, @NonNull String... skuList)
    {
        if (billingClient == null) throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        // The reconnect is started but not awaited, so the query below runs on whatever state the
        // client has at that moment.
        if (!mIsServiceConnected) connectionService();
        // For example, passing "a" and "b" sends a two-item list, and passing no SKUs sends an
        // empty list.
        List<String> skusList = Arrays.asList(skuList);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skusList).build();
        billingClient.querySkuDetailsAsync(params, response);
    }


    /**
     * 调起购买流程
     */
    public static BillingResult launchBillingFlow(@NonNull SkuDetails skuDetails, String obfuscatedAccountId)
    {
        if (mActivity == null || billingClient == null)
        {
            throw new IllegalArgumentException("launchBillingFlow(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) connectionService();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();
        // This is only the immediate result of opening the flow. The final purchase outcome
        // arrives later through the listener set in init.
        BillingResult responseCode = billingClient.launchBillingFlow(mActivity, flowParams);
        return responseCode;
    }

    /**
     * 消耗商品Async
     */
    public static void consumeAsync(@NonNull String purchaseToken, ConsumeResponseListener listener)
    {
        if (billingClient == null)
        {
            throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) connectionService();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Consumes only purchases in the PURCHASED state that are not yet acknowledged. Pending or
     * already-acknowledged purchases are skipped silently, and the listener is never called.
     */
    public static void consumeAsync(@NonNull Purchase purchase, ConsumeResponseListener listener)
    {
        // 只消耗已购买且尚未确认的商品
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged())
        {
            consumeAsync(purchase.getPurchaseToken(), listener);
        }
    }


    /**
     * 查询已购买的商品
     */
    public static List<Purchase> queryPurchases(String type)
    {
        if (billingClient == null) throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(type);
        // Returns null rather than an empty list on any non-OK response, so callers must check for
        // null.
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) return purchasesResult.getPurchasesList();
        return null;
    }

    /**
     * 判断计费服务是否就绪
     */
    public static boolean isReady()
    {
        // Returns false before init instead of throwing.
        return billingClient != null && billingClient.isReady();
    }

}
