package net.calvatro.android.l;

/**
 * 等待窗口超时回调
 */
public interface OnTimeOutListener {

    void timeOut();
}
