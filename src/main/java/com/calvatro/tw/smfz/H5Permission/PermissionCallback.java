/*
 * Pair of callbacks that receives the outcome of a runtime permission request.
 */
package com.calvatro.tw.smfz.H5Permission;

/**
 * @Title: 权限申请回调接口
 */

public interface PermissionCallback {
	void permissionGranted();
	void permissionRefused();
}
