package net.calvatro.android.api;

/**
 * 用户注册事件回调接口
 */
public interface RegisterAlertListener {
    /**
     * 注册完成回调接口
     *
     * @param cpuid 用户id
     * @param token 用户token
     * @param flag  是否有效
     */
    void onRegister(String cpuid, String token, boolean flag);
}
