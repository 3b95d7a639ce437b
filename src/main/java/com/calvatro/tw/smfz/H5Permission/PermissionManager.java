/*
 * Requests Android runtime permissions and routes each result back to a callback. askForPermission
 * reports success at once when every permission is already granted. Otherwise it stores a
 * PermissionRequest in a shared static list and asks the system using that request's code. The
 * activity must forward its result to onRequestPermissionResult. That method finds the stored
 * request by code, reports granted only if every result is granted, and then drops the request.
 */
package com.calvatro.tw.smfz.H5Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Title: 权限申请管理类
 */

public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Pending requests are shared across all activities. An entry is removed only in
     * onRequestPermissionResult, so a result that is never forwarded leaves its entry here.
     */
    private static ArrayList<PermissionRequest> permissionRequests = new ArrayList<>();

    /**
     * api23开始， 大部分系统权限需要动态请求
     */
    public static boolean checkPermission(Activity activity, @NonNull String permission) {
        if (null == activity)
            throw new RuntimeException("permission context is null");
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否需要显示我们的解释说明Dialog, 下次就不要让用户看到了
     *
     * @param activity
     * @param permission
     * @return true表示需要提示用户, false.无需提示用户
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, @NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 动态请求权限
     *
     * @param activity          activity上下文
     * @param permission        要请求的权限的标识str
     * @param permissionCallback 回调
     */
    public static void askForPermission(Activity activity, String permission, PermissionCallback permissionCallback) {

        askForPermission(activity, new String[]{permission}, permissionCallback);
    }

    /**
     * 动态请求权限
     *
     * @param activity            activity上下文
     * @param permissions         要请求的权限的标识str
     * @param permissionCallback 回调
     */
    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        // A null callback means nothing is asked at all, not even the system dialog.
        if (permissionCallback == null) {
            return;
        }
        // Already-granted sets skip the system dialog and report success synchronously, before
        // askForPermission returns.
        if (hasPermission(activity, permissions)) {
            permissionCallback.permissionGranted();
            return;
        }

        // The request is stored before the system call so the later result can be matched by its
        // code.
        PermissionRequest request = new PermissionRequest(new ArrayList<String>(Arrays.asList(permissions)), permissionCallback);
        permissionRequests.add(request);
        ActivityCompat.requestPermissions(activity, permissions, request.getRequestCode());
    }


    /**
     * 返回是否拥有所有权限
     */
    public static boolean hasPermission(Activity context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted. An empty array returns true, so
            // askForPermission would report success without asking.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Activity的回调方法
     * 需要再activity的onRequestPermisstionsResult()方法中调用
     */
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // This probe carries only the code. contains and indexOf find the stored entry only if
        // PermissionRequest equality matches this probe against it.
        PermissionRequest request = new PermissionRequest(requestCode);

        // Results whose code matches no stored request are ignored.
        if (permissionRequests.contains(request)) {
            request = permissionRequests.get(permissionRequests.indexOf(request));
            if (request.getPermissionCallback() != null) {
                if (verifyPermissions(grantResults)) {
                    request.getPermissionCallback().permissionGranted();
                } else {
                    request.getPermissionCallback().permissionRefused();
                }
            }
            // Removed even when the callback is null, so each stored request is answered at most
            // once.
            permissionRequests.remove(request);
        }
    }


    /**
     * 判断所有权限授权通过
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // For example, {GRANTED, DENIED} returns false at the second entry. An empty array returns
        // true, so a result with no entries counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }



    private static void showMessageOKCancel(Activity context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", listener).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE); //在dialog.show()后调用
    }


}
