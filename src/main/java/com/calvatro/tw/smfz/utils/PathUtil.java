/*
 * Picks a cache directory, preferring external cache when external storage is mounted or built in,
 * with shared-storage fallbacks, else internal cache; init creates that directory and two helpers
 * build file URLs.
 */
package com.calvatro.tw.smfz.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PathUtil {
    /*
     * 外部存储可用时优先使用外部缓存目录，否则使用内部缓存目录
     */
    public static String getSDPath(Context context) {
        String sdDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                !Environment.isExternalStorageRemovable()) {//判断sd卡是否存在
            try {
                sdDir = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getExternalCacheDir can return null, making getAbsolutePath throw; the catch leaves
            // sdDir null so the shared-storage root is tried next.
            if (TextUtils.isEmpty(sdDir)) {
                sdDir = Environment.getExternalStorageDirectory().getPath();
            }
            if (TextUtils.isEmpty(sdDir)) {
                sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            sdDir = context.getCacheDir().getAbsolutePath();
        }
        return sdDir;
    }

    //初始化游戏路径
    public static void init(Context context) {
        String path = PathUtil.getSDPath(context);
        Log.e("@", "init: " + path);
        File fileEx = new File(path);
        if (!fileEx.exists()) {
            fileEx.mkdir();
        }
    }

    public static String getLocalFilePath(String file) {
        return "file://" + file;
    }

    public static String getAssetFilePath(String file) {
        return "file:///android_asset" + file;
    }
}
