package net.talrolor.sdk.platform.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 打开文件的 Intent，类型按扩展名推断（apk 即安装）
 */
public class IntentUtil {

    /**
     * From Android 7 on, the file must lie in a path that the FileProvider with authority
     * <package>.fileprovider exposes.
     */
    public static Intent viewFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        // Without a dot, lastIndexOf gives -1 and the whole name becomes the extension. For
        // example, "game.APK" gives "apk".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // apk is forced to the package-archive type so the installer opens it, whatever
        // MimeTypeMap returned.
        if ("apk".equals(ext)) {
            type = "application/vnd.android.package-archive";
        }
        // Android 7 起不能把 file:// 交给别的应用，改由 FileProvider 给出 content:// 并授权读取
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
