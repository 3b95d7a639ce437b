package net.calvatro.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.calvatro.android.log.Logger;

/**
 * 本应用的包信息：包名|版本名|版本号
 */
public class PackageInfoProvider {

    public static String getPackageInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + "|" + info.versionName + "|" + info.versionCode;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return context.getPackageName();
    }
}
