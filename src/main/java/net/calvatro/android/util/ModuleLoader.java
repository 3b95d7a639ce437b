package net.calvatro.android.util;

import android.content.Context;

import net.calvatro.android.log.Logger;

/**
 * 加载SDK模块：Java 模块按类名加载，本地模块按库名加载
 */
public class ModuleLoader {

    public static boolean load(Context context, String className) {
        try {
            Class.forName(className, true, context.getClassLoader());
            return true;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return false;
    }

    public static boolean loadLibrary(Context context, String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return false;
    }
}
