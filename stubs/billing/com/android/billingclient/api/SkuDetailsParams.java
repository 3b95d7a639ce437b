// Stand-in for Google Play Billing Library 3.0.3: parameters of querySkuDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    private String skuType;
    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
