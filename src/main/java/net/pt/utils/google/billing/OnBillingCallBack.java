/*
 * Receives billing connection events, purchase results as the library's Purchase list, user
 * cancellation and raw response codes.
 */
package net.pt.utils.google.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface OnBillingCallBack {

    void onConnect();

    void onDisConnect();

    void onItemOwn();

    void onPaySuccess(List<Purchase> purchases);

    void onUserCancel();

    void responseCode(int responseCode);
}
