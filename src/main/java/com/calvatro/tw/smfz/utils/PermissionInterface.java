/*
 * Callback giving PermissionHelper the permissions and request code, and receiving its success or
 * failure result.
 */
package com.calvatro.tw.smfz.utils;

public interface PermissionInterface {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();

}
