package net.calvatro.android.api;

/**
 * 支付回调接口
 */
public interface PayCallbackListener {
    /**
     * 支付回调接口，需要在该方法中处理支付结果
     *
     * @param sku       商品 sku
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onPay(String sku, int errorCode, String errorMsg);
}
