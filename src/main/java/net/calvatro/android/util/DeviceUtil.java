package net.calvatro.android.util;

import android.content.Context;

import java.util.Locale;

/**
 * 设备当前的语言和国家
 */
public class DeviceUtil {

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }
}
