package net.calvatro.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 文本、读写本地文件（UTF-8）
 */
public class AssetUtil {

    public static String readText(Context context, String name) throws Exception {
        return read(context.getAssets().open(name));
    }

    public static String readFile(String path) throws Exception {
        return read(new FileInputStream(new File(path)));
    }

    public static void writeFile(String path, String content) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(path), false);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
