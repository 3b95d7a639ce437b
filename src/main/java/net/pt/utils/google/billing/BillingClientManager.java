/*
 * Runs in-app purchases through the Play Billing library, from price lookup to server
 * verification. pay() queries item details, caches the BillingPayInfo in LocalBillingCacheManager
 * and launches the billing flow. Results come back through the OnBillingCallBack methods, which
 * hand each purchased item to consume(). After a successful consume, the cached record moves to
 * state 2 and report() submits it for verification, retrying on later calls until its re-report
 * count runs out. The current sku and pay info, the isPaying flag and an optional wait dialog are
 * shared by these steps, and they are cleared once a result goes to the H5 pay listener.
 */
package net.pt.utils.google.billing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import net.calvatro.android.util.ResourceUtil;
import net.calvatro.android.api.H5PayCallbackListener;
import net.calvatro.android.command.CommandTask;
import net.calvatro.android.command.TaskResult;
import net.calvatro.android.command.TaskStatus;
import net.calvatro.android.log.Logger;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.l.OnTimeOutListener;
import net.calvatro.android.l.WaitPopWindow;

/**
 * Single shared instance, created by getInstance; init() registers it as the callback receiver for
 * BillingClientHelp.
 */
public class BillingClientManager implements OnBillingCallBack {

    /**
     * Static flag set once a billing flow is launched and cleared by the success, cancel,
     * item-owned and failure callbacks; pay() refuses to start while it is true.
     */
    static boolean isPaying = false;

    /**
     * Gates every Logger.debug trace in this class, including the baseLog snapshots.
     */
    static boolean mIsDebug = false;

    /**
     * Record for the purchase in progress, set when item details arrive in pay() and read by
     * consume() and querySync(); paycallback and both consume paths reset it to null.
     */
    BillingPayInfo mCurrentPayInfo = null;

    /**
     * Sku of the purchase in progress; it is also the key for deleting state-0 cache records on
     * cancel or failure.
     */
    String mCurrentSku = null;

    /**
     * Last verification task started by report(); a new one starts only after this one has
     * finished.
     */
    protected CommandTask<Void, TaskResult> mCurrentReportTask;

    /**
     * Minimum gap in milliseconds between two consume starts; with lastConsumeTime at 5000, a
     * consume at 5800 is dropped and one at 6001 proceeds.
     */
    private long marginConsumeTime = 1000;

    /**
     * Set only when consumeAsync is actually issued, so throttled or rejected calls do not move
     * the window forward.
     */
    private long lastConsumeTime;

    /**
     * Dialog types for showDialog; they share the values 1 and 2 with the result codes below, so
     * passing CODE_ITEM_ALREADY_OWNED_SYNC to closeDialog selects the already-owned message.
     */
    private final int CODE_ITEM_ALREADY_OWNED = 1;

    private final int CODE_ITEM_ALREADY_OWNED_SYNC = 2;

    /**
     * Result codes for closeDialog; each one picks the message and the code sent through
     * paycallback.
     */
    private final int CODE_PAY_OK = 1;

    private final int CODE_PAY_ALREADY_OWNED = 2;

    private final int CODE_PAY_NO_READY = 3;

    private final int CODE_PAY_UNKNOW = 4;

    /**
     * Activity given to the first getInstance call; it backs the cache lookups, the dialogs and
     * the resource strings.
     */
    Activity mActivity;
    /**
     * Non-null only while the wait dialog is up; closeDialog reports a result only in that state.
     */
    WaitPopWindow waitPopWindow;

    private static BillingClientManager mInstance;

    private BillingClientManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a debug suffix of the form "|mCurrentSku:...|mCurrentPayInfo:...|cache:...", with
     * empty text in place of null values, so each log line shows the shared state and the whole
     * local cache.
     */
    final String baseLog() {
        String s = "";

        List<BillingPayInfo> lists = LocalBillingCacheManager.getInstance(mActivity).getPayInfoLists();

        String sku;
        if (mCurrentSku == null) {
            sku = "";
        } else {
            sku = mCurrentSku;
        }

        s += "|mCurrentSku:" + sku;
        s += "|mCurrentPayInfo:";

        BillingPayInfo data;
        if (mCurrentPayInfo == null) {
            data = null;
        } else {
            data = mCurrentPayInfo;
        }

        s += data == null ? "" : data.toString();

        s += "|cache:";
        if (lists == null) {
            s += "";
        } else {
            s += lists;
        }

        return s;
    }

    /**
     * Shorthand that sends a null order id.
     */
    final void closeDialog(int code, int from) {
        closeDialog(code, from, null);
    }

    /**
     * Dismisses the wait dialog and maps the code to a listener result: CODE_PAY_OK sends 0 with
     * the order id, and every other code sends 2 with a message. When no dialog is showing nothing
     * is sent, so the result must come from the caller's own paycallback.
     */
    final void closeDialog(int code, int from, String calvatroOrderId) {
        if (waitPopWindow != null) {
            waitPopWindow.dismiss();
            waitPopWindow = null;
            switch (code) {
                case CODE_PAY_OK:
                    paycallback(mCurrentSku, 0, "ok", calvatroOrderId);
                    break;
                case CODE_PAY_ALREADY_OWNED:
                    paycallback(mCurrentSku, 2, "Item already owned,please wait a few minutes", null);
                    break;
                case CODE_PAY_NO_READY:
                    paycallback(mCurrentSku, 2, "Pay not ready,please wait a few minutes", null);
                    break;
                default:
                    paycallback(mCurrentSku, 2, "Pay fail", null);
            }
        }
    }

    /**
     * Creates the shared instance lazily; later calls ignore their activity argument and keep the
     * first one.
     */
    public static synchronized BillingClientManager getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new BillingClientManager(activity);
        }
        return mInstance;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    /**
     * Single exit point for results to the H5 listener: 0 means success, 2 a failed or unfinished
     * payment, -1 a rejected request. It clears the current sku and pay info even when no listener
     * is registered.
     */
    final void paycallback(String sku, int code, String msg, String calvatroOrderId) {

        H5PayCallbackListener callbackListener = ResultDispatcher.getH5PayListener();
        if (callbackListener != null) {
            callbackListener.onPay(sku, code, msg, calvatroOrderId);
        }

        mCurrentPayInfo = null;
        mCurrentSku = null;
    }

    public static void setDebug(boolean isDebug) {
        BillingClientManager.mIsDebug = isDebug;
    }

    /**
     * Replaces any open wait dialog with a new one whose message shows the type number, using a
     * localized format string with a built-in fallback.
     */
    final void showDialog(int type) {
        if (waitPopWindow != null) {
            waitPopWindow.dismiss();
        }
        waitPopWindow = new WaitPopWindow(mActivity);
        waitPopWindow.show();
        waitPopWindow.setMessage(String.format(ResourceUtil.getString(mActivity, "calvatro_pay_deal_not_comsume_item", "Last order is not finish(code:%d).Dealing..."), type));
        // On timeout the listener gets "Request time out" if the dialog reference is still set,
        // that is, if closeDialog has not run yet.
        waitPopWindow.setOnTimeOutListener(new OnTimeOutListener() {
            @Override
            public void timeOut() {
                if (waitPopWindow != null) {
                    paycallback(mCurrentSku, 2, "Request time out", null);
                }
            }
        });
    }

    public void consume(Purchase purchase) {
        consume(purchase, false);
    }

    /**
     * Consumes a purchase and moves its cache record to state 2. isPaying is true only when called
     * from onPaySuccess, where the buyer gets a direct "ok"; other callers rely on the dialog path
     * in closeDialog.
     */
    public void consume(Purchase purchase, boolean isPaying) {
        // Only PURCHASED items are consumed; any other state ends the dialog with the
        // already-owned message.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            closeDialog(CODE_PAY_ALREADY_OWNED, 1);
            return;
        }

        if (mIsDebug) {
            String msg = "Google Play consume " + (purchase == null ? "" : purchase.toString() + baseLog());
            Logger.debug(msg);
        }

        // ignore consume calls arriving too soon after the previous one
        long now = System.currentTimeMillis();
        // The check compares against the last issued consume. When query() loops over several
        // owned purchases within one second, only the first is sent and the rest wait for a later
        // sweep.
        if (now - lastConsumeTime <= marginConsumeTime) {
            return;
        }

        // Copied to a final local so the anonymous listener can read it.
        final boolean inPaying = isPaying;
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult result, String outToken) {

                if (mIsDebug) {
                    Logger.debug("Google Play consume end " + result.getResponseCode());
                }


                // The returned token identifies the consumed purchase and is used to find its
                // cache record, whose order id goes to the listener.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    BillingPayInfo payinfo1 = LocalBillingCacheManager.getInstance(mActivity).getLocalPayInfo(outToken);
                    String calvatroOrderId = payinfo1 == null ? null : payinfo1.getCalvatroOrderId();

                    if (inPaying) {
                        paycallback(purchase.getSku(), 0, "ok", calvatroOrderId);
                    }

                    // Reports through the dialog path only when a wait dialog is open; otherwise
                    // this call does nothing.
                    closeDialog(CODE_PAY_OK, 1, calvatroOrderId);

                    // Marks the record consumed (state 2) and starts verification at once;
                    // report() also takes one attempt off its retry counter.
                    if (payinfo1 != null) {
                        payinfo1.setState(2);
                        LocalBillingCacheManager.getInstance(mActivity).update(payinfo1);
                        if (mIsDebug) {
                            Logger.debug("Google Play consume end " + (payinfo1 == null ? "" : payinfo1.toString() + baseLog()));
                        }
                        report(payinfo1);
                    }
                } else {
                    closeDialog(CODE_PAY_ALREADY_OWNED, 1);
                    return;
                }
            }
        };
        // Lookup order for the record: by purchase token, then the in-progress pay info if its sku
        // matches, then any record for this sku in state 1, and finally one in state 0.
        BillingPayInfo payinfo = LocalBillingCacheManager.getInstance(mActivity).getLocalPayInfo(purchase.getPurchaseToken());
        // The in-progress record wins over a token match because onPaySuccess has just filled it
        // with this purchase's token.
        if (mCurrentSku != null && mCurrentSku.equals(purchase.getSku())) {
            if (mCurrentPayInfo != null) {
                payinfo = mCurrentPayInfo;
            }
        }
        if (payinfo == null) {
            payinfo = LocalBillingCacheManager.getInstance(mActivity).getLocalPayInfo(purchase.getSku(), 1);
            if (payinfo == null) {
                payinfo = LocalBillingCacheManager.getInstance(mActivity).getLocalPayInfo(purchase.getSku(), 0);
            }

            // A record found by sku alone is bound to this purchase's token, time and Play order
            // id and moved to state 1, so later token lookups find it.
            if (payinfo != null) {
                payinfo.setPurchaseToken(purchase.getPurchaseToken());
                payinfo.setPurchaseTime(purchase.getPurchaseTime());
                payinfo.setGooglePlayOrderId(purchase.getOrderId());
                payinfo.setState(1);
                LocalBillingCacheManager.getInstance(mActivity).update(payinfo);
            }
        }
        // With no matching local record nothing is consumed, and the dialog ends with the generic
        // failure message.
        if (payinfo != null) {
            try {
                // The record is already bound to the token, so returning here leaves it in state 1
                // for a later sweep to consume.
                if (!isReady()) {
                    closeDialog(CODE_PAY_NO_READY, 1);
                    return;
                }

                if (mIsDebug) {
                    Logger.debug("Google Play consume start " + (payinfo == null ? "" : payinfo.toString() + baseLog()));
                }
                // Recorded before the asynchronous call, so the throttle also covers the request
                // while it is in flight.
                lastConsumeTime = System.currentTimeMillis();
                BillingClientHelp.consumeAsync(purchase, consumeResponseListener);
            } catch (Exception e) {
                Logger.error(e);
                closeDialog(CODE_PAY_UNKNOW, 1);
            }
        } else {
            closeDialog(CODE_PAY_UNKNOW, 1);
        }
        // Clears the shared purchase state right after issuing the request and before the response
        // arrives; the response handler works from the returned token and the captured purchase
        // instead.
        mCurrentPayInfo = null;
        mCurrentSku = null;
    }

    /**
     * Recovers an owned item found only in purchase history. The given record is bound to the
     * history token, saved with add() in state 1 and consumed by token. A failed consume ends the
     * dialog with code 2, which selects the already-owned message.
     */
    public void consume(PurchaseHistoryRecord record, BillingPayInfo payinfo) {


        if (mIsDebug) {
            String msg = "Google Play consume " + (record == null ? "" : record.getSku() + baseLog());
            Logger.debug(msg);
        }

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult result, String outToken) {

                if (mIsDebug) {
                    Logger.debug("Google Play consume end " + result.getResponseCode());
                }
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    closeDialog(CODE_PAY_OK, 2);
                    BillingPayInfo payinfo = LocalBillingCacheManager.getInstance(mActivity).getLocalPayInfo(outToken);
                    if (payinfo != null) {
                        payinfo.setState(2);
                        LocalBillingCacheManager.getInstance(mActivity).update(payinfo);
                        if (mIsDebug) {
                            Logger.debug("Google Play consume end " + (payinfo == null ? "" : payinfo.toString() + baseLog()));
                        }
                        report(payinfo);
                    }
                } else {
                    closeDialog(CODE_ITEM_ALREADY_OWNED_SYNC, 2);
                    return;
                }
            }
        };

        // payinfo must be non-null; querySync passes mCurrentPayInfo here.
        payinfo.setPurchaseToken(record.getPurchaseToken());
        payinfo.setPurchaseTime(record.getPurchaseTime());
        payinfo.setState(1);
        LocalBillingCacheManager.getInstance(mActivity).add(payinfo);
        try {
            if (!isReady()) {
                closeDialog(CODE_PAY_NO_READY, 2);
                return;
            }
            if (mIsDebug) {
                Logger.debug("Google Play consume start" + (record.toString() + baseLog()));
            }
            // Errors here are only logged, and no dialog result is sent, so the wait dialog is
            // left open.
            BillingClientHelp.consumeAsync(record.getPurchaseToken(), consumeResponseListener);
        } catch (Exception e) {
            Logger.error(e);
        }

        mCurrentPayInfo = null;
        mCurrentSku = null;
    }

    /**
     * Registers this object as the callback receiver of BillingClientHelp.
     */
    public void init() {
        BillingClientHelp.init(mActivity, this);
    }

    public boolean isReady() {
        return BillingClientHelp.isReady();
    }

    /**
     * Each connection sweeps owned but unconsumed purchases, so orders that were cut off get
     * finished.
     */
    @Override
    public void onConnect() {
        query();
    }

    @Override
    public void onDisConnect() {
    }

    /**
     * Only clears the paying flag; no listener result is sent here.
     */
    @Override
    public void onItemOwn() {
        isPaying = false;
        if (mIsDebug) {
            Logger.debug("Google Play Fail!onItemOwn");
        }
    }

    /**
     * Fills the in-progress record with each purchased item's token, time and order id before
     * consuming it, so consume() finds the record by token.
     */
    @Override
    public void onPaySuccess(List<Purchase> purchases) {


        if (mIsDebug) {
            Logger.debug("Google Play onPaySuccess" + (purchases == null ? "" : purchases.toString() + baseLog()));
        }


        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (mCurrentPayInfo != null) {
                        mCurrentPayInfo.setPurchaseToken(purchase.getPurchaseToken());
                        mCurrentPayInfo.setPurchaseTime(purchase.getPurchaseTime());
                        mCurrentPayInfo.setGooglePlayOrderId(purchase.getOrderId());
                        mCurrentPayInfo.setState(1);
                        LocalBillingCacheManager.getInstance(mActivity).update(mCurrentPayInfo);
                    }
                    consume(purchase, true);
                }
            }
        }
        // Cleared after the loop whatever the purchase states were, so purchases that are not yet
        // complete do not block a new pay().
        isPaying = false;
        if (mIsDebug) {
            Logger.debug("Google Play onPaySuccess end " + (purchases == null ? "" : purchases.toString() + baseLog()));
        }

    }

    /**
     * Drops the record created when the flow launched, keyed by the current sku and state 0; no
     * result is sent to the H5 listener.
     */
    @Override
    public void onUserCancel() {
        if (mIsDebug) {
            Logger.debug("Google Play Fail!User cancel");
        }
        LocalBillingCacheManager.getInstance(mActivity).deleteByState(mCurrentSku, 0);
        mCurrentPayInfo = null;
        mCurrentSku = null;
        isPaying = false;
        if (mIsDebug) {
            Logger.debug("Google Play Fail!User cancel end" + baseLog());
        }
    }

    /**
     * Starts a purchase. A return of true only means the item-details query was issued; the
     * outcome arrives through the listener. A null or empty sku, an unready client or a pay
     * already in progress is rejected with code -1.
     */
    public synchronized boolean pay(final BillingPayInfo payInfo, final OnBillingOrderCallBack back) {
        if (mIsDebug) {
            String msg = "before pay!" + (payInfo == null ? "" : payInfo.toString()) + baseLog();
            Logger.debug(msg);
        }

        if (payInfo == null || TextUtils.isEmpty(payInfo.getSku())) {
            String msg = "Google Play pay fail, sku is empty";
            Logger.error(msg);
            paycallback("", -1, "sku is empty", null);
            return false;
        }

        if (!BillingClientHelp.isReady()) {
            String msg = "Google Play Service is not ready";
            Logger.error(msg);
            paycallback(payInfo.getSku(), -1, "mBillingClient is not ready", null);
            return false;
        }

        // isPaying is set only in the details callback, so it blocks a second pay while a billing
        // flow is open.
        if (isPaying) {
            paycallback(payInfo.getSku(), -1, "Paying", null);
            return false;
        }

        // For each returned detail, the price, micros and currency are copied into payInfo. It
        // then becomes the in-progress record and is cached before the flow opens, so the cancel
        // and failure handlers can remove it by sku.
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> detailsList) {

                // Lets the caller finish its own order step as soon as details come back, whatever
                // the response code.
                back.finish();

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SkuDetails skuDetails : detailsList) {
                        try {
                            payInfo.setPrice(skuDetails.getPrice());
                            payInfo.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
                            payInfo.setCurrency(skuDetails.getPriceCurrencyCode());
                            payInfo.setPrice(skuDetails.getPrice());
                            mCurrentPayInfo = payInfo;
                            mCurrentSku = payInfo.getSku();
                            LocalBillingCacheManager.getInstance(mActivity).add(mCurrentPayInfo);
                            isPaying = true;


                            if (mIsDebug) {
                                String msg = "start pay!" + (payInfo == null ? "" : payInfo.toString()) + baseLog();
                                Logger.debug(msg);
                            }

                            BillingResult purchaseresult = BillingClientHelp.launchBillingFlow(skuDetails, payInfo.getAccount());

                            // an unconsumed purchase of this item is still pending: consume it first
                            if (purchaseresult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                showDialog(CODE_ITEM_ALREADY_OWNED);
                                // query() returning false means no owned purchase was listed, so
                                // the item is looked up in purchase history instead and the dialog
                                // switches to type 2.
                                if (!query()) {
                                    showDialog(CODE_ITEM_ALREADY_OWNED_SYNC);
                                    querySync(mCurrentSku);
                                }

                            }
                        } catch (Exception e) {
                            paycallback(mCurrentSku, -1, "launchBilling error", null);
                            Logger.error(e);
                        }
                    }
                }
            }
        };
        try {
            // Details are queried for this single sku under the in-app product type.
            BillingClientHelp.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuDetailsResponseListener, payInfo.getSku());
        } catch (Exception e) {
            paycallback(payInfo.getSku(), -1, "querySkuDetails error", null);
            Logger.error(e);
            return false;
        }

        return true;
    }

    /**
     * Consumes every owned in-app purchase. It returns false only when the client is ready and the
     * list is null or empty; an unready client or an error returns true, so pay() does not fall
     * back to history.
     */
    public boolean query() {

        if (!isReady()) {
            return true;
        }
        try {
            List<Purchase> list = BillingClientHelp.queryPurchases(BillingClient.SkuType.INAPP);
            if (mIsDebug) {
                Logger.debug("query " + (list == null ? "" : (list.toString() + baseLog())));
            }
            if (list == null || list.isEmpty()) {
                return false;
            } else {
                for (Purchase purchase : list) {
                    consume(purchase);
                }
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return true;
    }

    /**
     * Looks the sku up in purchase history asynchronously; with an empty sku or an unready client
     * it does nothing.
     */
    public void querySync(final String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        if (!isReady()) {
            return;
        }
        BillingClientHelp.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {

            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (purchaseHistoryRecordList != null) {
                    for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                        // The current sku is checked again because it may have changed or been
                        // cleared before the history response arrives. consume clears it, so later
                        // records in the same list no longer match and at most one is consumed.
                        if (sku.equals(mCurrentSku) && sku.equals(record.getSku())) {

                            if (mIsDebug) {
                                String s = BillingClientManager.this.baseLog();
                                Logger.debug("querySync" + record.getSku() + s);
                            }

                            consume(record, mCurrentPayInfo);
                        }
                    }
                }

            }
        });
    }

    /**
     * Retries verification for every cached record already consumed (state 2); errors, including
     * those from the cache, are logged and swallowed.
     */
    public void report(Context context) {
        try {
            List<BillingPayInfo> lists = LocalBillingCacheManager.getInstance(context).getPayInfoLists();
            if (lists != null && lists.size() > 0) {
                for (BillingPayInfo data : lists) {
                    if (data.getState() == 2) {
                        report(data);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Sends a consumed record for server verification and counts the attempt. Only one
     * verification task runs at a time; if one is still running, no task starts but the attempt is
     * still counted.
     */
    public synchronized boolean report(final BillingPayInfo data) {
        if (data == null || data.getState() != 2) {
            return false;
        }
        boolean isReport = false;

        if (mCurrentReportTask == null || mCurrentReportTask.getStatus() == TaskStatus.FINISHED) {
            mCurrentReportTask = GameRoleManager.getInstance(mActivity).verifyPurchase(data);
            // Runs only a task that has not started yet; isReport tells whether one was launched.
            if (mCurrentReportTask.getStatus() == TaskStatus.PENDING) {
                mCurrentReportTask.execute();
                isReport = true;
            }
        }
        // reReport counts the remaining attempts: from 3 it drops to 2 and the record is saved,
        // and from 1 it drops to 0 and the record is deleted.
        data.setReReport(data.getReReport() - 1);

        if (data.getReReport() > 0) {
            LocalBillingCacheManager.getInstance(mActivity).update(data);
        } else {
            LocalBillingCacheManager.getInstance(mActivity).delete(data);
        }
        if (mIsDebug) {
            Logger.debug("Google Play report end " + data.toString() + baseLog());
        }
        return isReport;
    }

    /**
     * Handles a billing failure with a response code: removes the state-0 record, reports code 2
     * with the numeric code in the message and resets all purchase state.
     */
    @Override
    public void responseCode(int responseCode) {
        if (mIsDebug) {
            Logger.error("Google Play Fail!code:" + responseCode);
        }
        LocalBillingCacheManager.getInstance(mActivity).deleteByState(mCurrentSku, 0);
        paycallback(mCurrentSku, 2, "Pay fail.code:" + responseCode, null);
        mCurrentPayInfo = null;
        mCurrentSku = null;
        isPaying = false;
        if (mIsDebug) {
            Logger.debug("Google Play Fail!" + baseLog());
        }
    }

}
