package net.calvatro.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtil {

    public static Object getMetaData(Context context, String key, Object defValue) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (info.metaData == null || !info.metaData.containsKey(key)) {
            return defValue;
        }
        return info.metaData.get(key);
    }
}
