/*
 * BaseCommand for an order-creation response whose success check also requires an order id.
 */
package net.calvatro.android.push.command;

import android.content.Context;

/**
 * 创建订单结果集
 *
 * @see {@link BaseCommand}
 */
public class PayOrderResult extends BaseCommand<OrderResponse> {

    public PayOrderResult(Context context, int code, String message, OrderResponse data) {
        super(context, code, message, data);
    }

    @Override
    public boolean hasResult() {
        // Code 0 with a null order id yields false; any nonzero code yields true.
        if (this.code == 0) {
            return super.hasResult() && data.getOrderId() != null;
        }
        return true;
    }

}
