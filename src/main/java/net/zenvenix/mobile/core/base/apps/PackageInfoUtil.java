package net.zenvenix.mobile.core.base.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装应用的包信息
 */
public class PackageInfoUtil {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AppLabel getAppLabel(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return new AppLabel(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString());
    }

    public static class AppLabel {

        private final String label;

        AppLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
