// Stand-in for Google Play Billing Library 3.0.3 (com.android.billingclient:billing): the result of a billing call.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
