package net.calvatro.android.api;

/**
 * 账号回调：登录结果（code 0 为成功）与退出登录
 */
public interface AccountCallbackListener {

    void onLogin(int code, GameUserInfo userInfo);

    void onLogout(int code);
}
