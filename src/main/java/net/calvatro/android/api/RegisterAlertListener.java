package net.calvatro.android.api;

/**
 * 用户注册事件回调接口
 */
public interface RegisterAlertListener {
    /**
     * 注册完成回调接口
     *
     * @param account          账号
     * @param password         密码
     * @param rememberPassword 是否记住密码
     */
    void onRegister(String account, String password, boolean rememberPassword);
}
