package net.calvatro.android.api;

import android.app.Activity;

final class LogoutConfirmListener implements ConfirmationAlertListener {

    final Activity activity;

    LogoutConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CalvatroSDKManager.logout(this.activity);
        this.activity.finish();
    }
}
