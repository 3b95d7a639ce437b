package net.calvatro.android.api;

/**
 * 初始化SDK回调接口
 */
public interface InitCallbackListener {
    /**
     * 回调方法
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onSdkInitFinished(int errorCode, String errorMsg);
}
