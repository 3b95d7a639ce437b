/*
 * Turns on DOM storage and the application cache for a WebView, storing the cache in the context's
 * cache directory with a Long.MAX_VALUE size cap. If any setter throws, the ones after it are
 * skipped.
 */
package net.a.a.a.c.webview;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsConfigurer {

    static void configure(Context context, WebSettings settings) {
        try {
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        } catch (Throwable e) {
        }
    }

}
