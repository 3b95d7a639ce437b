/*
 * On confirm, logs the account out through CalvatroSDKManager with no callback, then finishes the
 * stored activity.
 */
package net.calvatro.android.api;

import android.app.Activity;

final class LogoutConfirmListener implements ConfirmationAlertListener {

    final Activity activity;

    LogoutConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CalvatroSDKManager.logoutAccount(this.activity, null);
        this.activity.finish();
    }
}
