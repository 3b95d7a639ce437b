package net.calvatro.android.api;

import android.app.Activity;

/**
 * 缺少权限时打开应用设置页
 */
final class GotoSettingListener implements ConfirmationAlertListener {

    final Activity activity;

    GotoSettingListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CalvatroSDKManager.openAppSettings(this.activity);
    }
}
