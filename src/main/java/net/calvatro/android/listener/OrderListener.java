package net.calvatro.android.listener;

public interface OrderListener {

    /**
     * Receives the order outcome code, its message and the order id.
     */
    void onOrderResult(int code, String message, String orderId);
}
