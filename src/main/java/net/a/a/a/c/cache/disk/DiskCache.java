/*
 * Extends FileCache with two static helpers: one picks between an external and an internal cache,
 * and the other builds the external cache directory path under Android/data. select checks storage
 * only for usage 0 (is storage mounted) and usage 1 (is there space for the given size). Any other
 * usage, or any exception during the checks, yields the external cache.
 */
package net.a.a.a.c.cache.disk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import net.talrolor.task.cipher.StringDecoder;
import net.solvarix.cache.FileCache;
import net.talrolor.sdk.platform.core.util.StorageUtil;

public final class DiskCache extends FileCache {
    protected DiskCache(File directory, long maxCacheSize, long maxCacheAge) throws IOException {
        super(directory, maxCacheSize, maxCacheAge);
    }

    protected static DiskCache select(Context context, DiskCache external, DiskCache internal, int usage, long size) {
        boolean mounted;
        boolean hasSpace;
        try {
            if (usage == 0) {
                mounted = StorageUtil.isMounted();
                if (!mounted) return internal;
            }
            if (usage == 1) {
                hasSpace = StorageUtil.hasSpace(context, size);
                if (!hasSpace) return internal;
            }
            return external;
        } catch (Throwable e) {
            return external;
        }
    }
    /**
     * Falls back to ".cache" when decoding throws.
     */
    private static String appDirName() {
        try {
            return StringDecoder.decode("4d530b0d41025c155a5358005d01", "I176py7D");
        } catch (Throwable e) {
        }
        return ".cache";
    }

    /**
     * Builds <external storage>/Android/data/<appDirName()><data>; the data suffix is appended
     * with no separator. Returns null if the storage path cannot be read.
     */
    protected static File getExternalCacheDir(final String data) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/" + appDirName() + "" + data;
            return new File(path);
        } catch (Throwable e) {
        }
        return null;
    }

}
