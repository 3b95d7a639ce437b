/*
 * Adapts the four-argument H5 pay callback to a PayCallbackListener by forwarding the sku, error
 * code and message.
 */
package net.calvatro.android.api;

class H5PayAdapter implements H5PayCallbackListener {

    final PayCallbackListener listener;
    final CalvatroSDKManager manager;

    H5PayAdapter(CalvatroSDKManager manager, PayCallbackListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onPay(String sku, int errorCode, String errorMsg, String transID) {
        // transID is dropped because the target listener has no parameter for it.
        this.listener.onPay(sku, errorCode, errorMsg);
    }
}
