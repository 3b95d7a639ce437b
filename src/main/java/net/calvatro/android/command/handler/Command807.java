package net.calvatro.android.command.handler;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.PayOrderResult;

/**
 * 创建订单结果：把服务器的订单号交给支付流程
 */
public class Command807 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			PayOrderResult result = (PayOrderResult) data;
			// On code 0, missing data throws; the exception is logged and nothing is dispatched.
			String orderId = result.getCode() == 0 ? result.getData().getOrderId() : null;
			// On success the message argument is the order id; otherwise it is the server's
			// message.
			ResultDispatcher.dispatchOrderResult(result.getCode(), result.getCode() == 0 ? orderId : result.getMsg(), orderId);
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
