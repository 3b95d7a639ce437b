package com.calvatro.tw.smfz.H5Permission;

import java.util.ArrayList;

/**
 * @Title: 一次权限申请，按requestCode区分
 */

public class PermissionRequest {
    private static int sLastRequestCode = 1000;

    private int requestCode;
    private PermissionCallback permissionCallback;

    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public PermissionRequest(ArrayList<String> permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        this.requestCode = ++sLastRequestCode & 0xffff;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof PermissionRequest && requestCode == ((PermissionRequest) object).requestCode;
    }

    @Override
    public int hashCode() {
        return requestCode;
    }
}
