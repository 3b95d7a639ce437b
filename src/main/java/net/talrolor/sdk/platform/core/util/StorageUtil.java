package net.talrolor.sdk.platform.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted(Context context) {
        return isMounted();
    }

    /** 下载目录所在的存储是否还有 size 字节的空间 */
    public static boolean hasSpace(Context context, long size) {
        File dir = isMounted() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getUsableSpace() >= size;
    }
}
