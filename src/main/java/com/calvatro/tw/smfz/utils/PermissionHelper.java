/*
 * Wraps an activity and a PermissionInterface callback: requestPermissions asks only for ungranted
 * permissions or reports success at once, and the activity must forward its result to
 * requestPermissionsResult.
 */
package com.calvatro.tw.smfz.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity context, @NonNull PermissionInterface permissionInterface) {
        this.mActivity = context;
        this.mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] denyPermissions = PermissionUtil.getDeniedPermissions(mActivity,
                mPermissionInterface.getPermissions());
        // getDeniedPermissions returns null both when all are granted and below Android M, so both
        // cases report success without a system request.
        if (denyPermissions != null && denyPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, denyPermissions,
                    mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            boolean hasPermissionDenied = false;
            // One denial among the results means failure; an empty grantResults array holds no
            // denial and counts as success.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDenied = true;
                    break;
                }
            }
            if (hasPermissionDenied) {
                mPermissionInterface.requestPermissionsFail();
            } else {
                mPermissionInterface.requestPermissionsSuccess();
            }
            // True tells the caller the request code matched and was handled; other codes return
            // false untouched.
            return true;
        }
        return false;
    }

}
