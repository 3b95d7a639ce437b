package net.zenvenix.mobile.core.module.env;

import android.content.Context;

import java.io.File;

/**
 * SDK 的运行环境
 */
public class SdkEnvironment {

    /** SDK 自己的存储目录 */
    public static File getStorageDir(Context context) {
        File dir = new File(context.getFilesDir(), "sdk");
        dir.mkdirs();
        return dir;
    }
}
