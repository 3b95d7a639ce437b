/*
 * Gson maps the JSON key order_id onto this class's single field.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
