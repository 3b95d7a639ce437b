package net.zenvenix.base.lib.app.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.calvatro.android.api.GameParamInfo;

/**
 * 应用信息：初始化时设置的 appId / appSecret（请求中作为 appKey），以及本应用的版本与渠道
 */
public class AppInfoProvider {

    private static String appId;
    private static String appSecret;

    public static void setAppId(Context context, String id) {
        appId = id;
    }

    public static void setAppSecret(Context context, String secret) {
        appSecret = secret;
    }

    public static String getAppId(Context context) {
        return appId;
    }

    public static String getAppKey(Context context) {
        return appSecret;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannel(Context context) {
        return GameParamInfo.getInstance(context).getChannelId();
    }
}
