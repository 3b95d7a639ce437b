// Stand-in for Google Play Billing Library 3.0.3: receives the result of a consume.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
