package net.calvatro.android.api;

/**
 * 确认框按下确认按钮
 */
public interface ConfirmationAlertListener {

    /**
     * Takes no arguments; the listener must capture what it needs.
     */
    void onConfirm();
}
