package net.calvatro.android.push.command;

public class OrderResponse {
    @a.a.a.a.c(a = "order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
