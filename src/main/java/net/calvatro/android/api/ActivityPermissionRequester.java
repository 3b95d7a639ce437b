/*
 * Holds an activity, permission names and request code, and when run asks the activity for those
 * permissions at runtime, logging any failure.
 */
package net.calvatro.android.api;

import android.app.Activity;
import android.os.Build;

import net.calvatro.android.log.Logger;

final class ActivityPermissionRequester implements Runnable {

    final Activity activity;
    final String[] permissions;
    final int requestCode;

    ActivityPermissionRequester(Activity activity,
                                String[] permissions,
                                int code) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = code;
    }

    @Override
    public void run() {
        try {
            // requestPermissions exists only from API 23 (M), so on older devices run does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                this.activity.requestPermissions(this.permissions, this.requestCode);
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
