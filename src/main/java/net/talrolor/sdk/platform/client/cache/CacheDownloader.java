/*
 * Base downloader that stores files in the disk caches from CacheFactory and names them with the
 * default key provider. Both hooks are final, so subclasses cannot change where files go or which
 * key they are stored under.
 */
package net.talrolor.sdk.platform.client.cache;

import android.content.Context;

import java.io.File;

import net.a.a.a.c.cache.disk.CacheFactory;
import net.talrolor.sdk.platform.core.download.Downloader;
import net.solvarix.cache.FileCache;
import net.solvarix.key.DefaultKeyProvider;
import net.solvarix.key.KeyProvider;
import net.solvarix.task.DownloadTask;

public abstract class CacheDownloader extends Downloader {

    public CacheDownloader(Context context) {
        super(context);
    }

    /**
     * Builds a temporary task for the key and extension only to ask where its file would live;
     * returns null on any failure.
     */
    public File getCacheFile(String key, String ext) {
        try {
            return getFile(new DownloadTask(key, ext), null);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    protected final KeyProvider getKeyProvider() {
        return DefaultKeyProvider.getInstance();
    }

    /**
     * CacheFactory then uses external storage when StorageUtil reports room for 100 MiB, and the
     * internal cache otherwise.
     */
    @Override
    protected final FileCache getFileCache(DownloadTask task) {
        // usage 1 picks the external or internal cache by free space
        return CacheFactory.getCache(getContext(), 1);
    }
}
