package net.calvatro.android.callback;

/**
 * 第三方（Facebook）登录的回调对象
 */
public interface LoginCallback {
}
