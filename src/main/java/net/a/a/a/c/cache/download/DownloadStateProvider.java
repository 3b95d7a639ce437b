/*
 * Supplies one shared StateProvider whose createState hook yields a fresh DownloadState on each
 * call. getInstance is synchronized, so concurrent first calls create a single instance; if
 * construction throws, it returns null.
 */
package net.a.a.a.c.cache.download;

import net.dralafen.entry.JsonState;
import net.dralafen.entry.StateProvider;

public class DownloadStateProvider extends StateProvider {
    private static DownloadStateProvider instance;

    public static synchronized DownloadStateProvider getInstance() {
        try {
            if (instance == null) {
                instance = new DownloadStateProvider();
            }
        } catch (Throwable e) {
        }
        return instance;
    }
    @Override
    protected JsonState createState() {
        return new DownloadState();
    }
}
