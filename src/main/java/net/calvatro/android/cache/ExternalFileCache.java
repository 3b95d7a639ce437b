/*
 * Provides two lazily created file caches in the device's external storage: one in a hidden
 * per-package folder, and one at the data folder itself. Both get their directory from
 * buildCacheFile, which joins the storage root, /Android/data/, the name from getDataDirName, and
 * a subpath. Errors are logged, not thrown, so callers may receive null.
 */
package net.calvatro.android.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import net.calvatro.android.log.Logger;
import net.solvarix.cache.FileCache;
import net.talrolor.task.cipher.StringDecoder;

public class ExternalFileCache extends FileCache {

    /**
     * Each instance is built on the first successful call. If construction fails, it stays null
     * and the next call tries again.
     */
    private static ExternalFileCache instance;
    private static ExternalFileCache rootInstance;

    public ExternalFileCache(File root, long cacheAge, long cacheLimit)
            throws IOException {

        super(root, cacheAge, cacheLimit);
    }

    public static ExternalFileCache getCacheFor(Context context) {

        if (instance == null) {
            try {

                String packageName = context.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    // An empty package name falls back to "default", giving the folder .default.
                    packageName = "default";
                }
                // The leading dot makes the folder hidden. For example, package com.game gives the
                // folder .com.game.
                File cacheFile = buildCacheFile("." + packageName);
                instance = new ExternalFileCache(cacheFile, -1, -1);
            } catch (Throwable ex) {
                Logger.error(ex);
            }
        }

        return instance;
    }

    private static String getDataDirName() {

        try {
            return StringDecoder.decode("4d530b0d41025c155a5358005d01", "I176py7D");
        } catch (Throwable ex) {
            Logger.error(ex);
        }

        // .cache is used only when decoding throws.
        return ".cache";
    }

    public static ExternalFileCache getRootCache(Context context) {

        if (rootInstance == null) {
            try {
                // An empty subpath makes the root cache the data folder itself; the path ends in a
                // trailing slash.
                rootInstance = new ExternalFileCache(buildCacheFile(""), -1, -1);
            } catch (Throwable ex) {
                Logger.error(ex);
            }
        }

        return rootInstance;
    }

    private static File buildCacheFile(String path) {

        try {
            File basePathFile = Environment.getExternalStorageDirectory();
            String basePath = basePathFile.getAbsolutePath();
            String packagePath = getDataDirName();
            String tail = "/Android/data/" + packagePath + "/" + path;
            String filePath = basePath + tail;
            Logger.debug("path is %s", filePath);
            File cacheFile = new File(filePath);
            return cacheFile;
        } catch (Throwable ex) {
            Logger.error(ex);
        }

        // Returns null when the path cannot be built. The callers pass that null straight into the
        // FileCache constructor.
        return null;
    }
}
