/*
 * Continues a Google Play purchase once the order step reports back through onOrderResult. On
 * success it logs an AppsFlyer purchase event, builds a BillingPayInfo from the openId, the
 * returned order id, the package name, the sku and the account id, and starts billing with a
 * BillingOrderFinishCallback. A failed order or an unready billing client is reported to the H5
 * listener with error code 2 and a null transID. The shared loading dialog is hidden here unless
 * billing has taken over.
 */
package net.calvatro.android.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import net.calvatro.android.listener.OrderListener;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.pt.utils.appsflyer.Util_AppsFlyer;
import net.pt.utils.google.billing.BillingClientManager;
import net.pt.utils.google.billing.BillingPayInfo;

class GooglePayFlow implements OrderListener {

    final CalvatroSDKManager manager;
    final Activity activity;
    final String openId;
    final String sku;
    final AccountInfo account;
    final H5PayCallbackListener listener;

    GooglePayFlow(CalvatroSDKManager manager,
                  Activity activity,
                  String openId,
                  String sku,
                  AccountInfo account,
                  H5PayCallbackListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.openId = openId;
        this.sku = sku;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onOrderResult(int returnCode, String msg, String orderId) {
        // Stays true unless billing actually starts; it decides whether the loading dialog is
        // closed here or left for the billing callback.
        boolean isPayFinish = true;

        // Zero means the order was created; msg is then used as the order id, both in the
        // AppsFlyer event and in the BillingPayInfo.
        if (returnCode == 0) {
            if (Util_AppsFlyer.isSupport()) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_order_id", msg);
                Util_AppsFlyer.traceEvent("EVENT_IN_APP_PURCHASE", eventValues);
            }

            // This local variable shadows the manager field, which is why the dialog call at the
            // end names this.manager.
            BillingClientManager manager = BillingClientManager.getInstance(this.activity);
            if (manager.isReady()) {
                BillingPayInfo info =
                        new BillingPayInfo(this.openId, msg, this.activity.getPackageName(), this.sku, 0);
                info.setAccount(String.valueOf(this.account.getId()));

                // once the purchase has started, the billing callback finishes the payment
                if(BillingClientManager.getInstance(this.activity).pay(
                       info, new BillingOrderFinishCallback(this))) {
                    isPayFinish = false;
                }
            } else {
                Logger.debug("doPay failed, GooglePlay is not ready");
                this.listener.onPay(this.sku, 2, "GooglePlay is not ready", null);
            }
        } else {
            Logger.debug("doPay failed, create order failed");
            this.listener.onPay(this.sku, 2, "doPay failed, create order failed", null);
        }

        if (isPayFinish) {
            this.manager.hideLoadingDialog();
        }
    }
}
