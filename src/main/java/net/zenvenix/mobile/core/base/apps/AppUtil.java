package net.zenvenix.mobile.core.base.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * 查询与启动本机上的应用
 */
public class AppUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName, 0);
    }

    /** flags 为 PackageManager 的查询标志 */
    public static boolean isAppInstalled(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /** 应用的启用状态（PackageManager.COMPONENT_ENABLED_STATE_*）是否为 state */
    public static boolean checkAppState(Context context, String packageName, int state) {
        try {
            return context.getPackageManager().getApplicationEnabledSetting(packageName) == state;
        } catch (Throwable t) {
            return false;
        }
    }

    /** 已安装且版本不低于 versionCode；不给 versionCode 时比较 versionName */
    public static boolean checkAppVersion(Context context, String packageName, int versionCode, String versionName) {
        PackageInfo info = PackageInfoUtil.getPackageInfo(context, packageName);
        if (info == null) {
            return false;
        }
        if (versionCode > 0) {
            return info.versionCode >= versionCode;
        }
        return versionName == null || versionName.equals(info.versionName);
    }

    public static boolean launchPackage(Context context, String packageName) {
        return launchPackageWithFlags(context, packageName, 0);
    }

    public static boolean launchPackageWithFlags(Context context, String packageName, int flags) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(flags);
            return start(context, intent);
        } catch (Throwable t) {
            return false;
        }
    }

    /** flags 为 Intent.parseUri 的解析标志 */
    public static boolean launchUri(Context context, String uri, int flags) {
        return launchUriWithTarget(context, uri, flags, null);
    }

    public static boolean launchUriWithTarget(Context context, String uri, int flags, String target) {
        try {
            Intent intent = Intent.parseUri(uri, flags);
            if (target != null && target.length() > 0) {
                intent.setPackage(target);
            }
            return start(context, intent);
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
