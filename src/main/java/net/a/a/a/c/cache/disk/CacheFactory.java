/*
 * Lazily creates two process-wide DiskCache instances, one in the app's files directory and one
 * under external storage, and returns one of them. getCache builds the external cache on first use
 * and falls back to the internal one if that throws. Otherwise it lets DiskCache.select choose by
 * usage, with a 100 MiB threshold (104857600 = 100 × 1024 × 1024).
 */
package net.a.a.a.c.cache.disk;

import android.content.Context;

import java.io.File;

public final class CacheFactory {
    private static DiskCache externalCache;
    private static DiskCache internalCache;

    public static DiskCache getInternalCache(Context context) {
        if (internalCache == null) {
            try {
                File dir = context.getFilesDir();
                // The internal cache is given -1 for both size and age, while the external one is
                // given 314572800 (300 × 1024 × 1024) and 432000000.
                internalCache = new DiskCache(dir, -1L, -1L);
            } catch (Throwable e) {
            }
        }
        return internalCache;
    }

    public static DiskCache getCache(Context context, int usage) {
        if (externalCache == null) {
            try {
                File directory = DiskCache.getExternalCacheDir("");
                externalCache = new DiskCache(directory, 314572800L, 432000000L);
            } catch (Throwable e) {
                // A failure leaves externalCache null, so the next call tries to build it again.
                return getInternalCache(context);
            }
        }
        return DiskCache.select(context, externalCache, getInternalCache(context), usage, 104857600L);
    }

}
