/*
 * Runtime permission checks that treat any platform below Android M as granted: there, single
 * checks return true, requests do nothing and the denied list is null.
 */
package com.calvatro.tw.smfz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {
    //判断某个权限是否获取
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Results come back through the activity's onRequestPermissionsResult callback, not as
            // a return value.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns only the permissions not granted, e.g. two of three granted leaves a one-element
     * array; when none are missing it returns null, not an empty array.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            if (list.size() > 0) {
                return list.toArray(new String[list.size()]);
            }
        }
        return null;
    }
}
