package net.calvatro.android.util;

import android.content.Context;

import net.calvatro.android.log.Logger;

/**
 * 按名称查找SDK资源（layout、id、string）
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Throwable e) {
            Logger.error(e);
        }
        return 0;
    }

    public static String getString(Context context, String name, String defValue) {
        try {
            int id = getResourceId(context, "string", name);
            if (id != 0) {
                return context.getString(id);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return defValue;
    }
}
