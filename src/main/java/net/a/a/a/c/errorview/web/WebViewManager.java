/*
 * Provides one shared WebViewManager, created lazily on first request, that is also a listener
 * registry and reports an enabled flag which starts false.
 */
package net.a.a.a.c.errorview.web;

import net.zenvenix.mobile.core.common.event.ListenerRegistry;

public class WebViewManager extends ListenerRegistry<Object> {
    private static WebViewManager instance = null;
    private boolean enabled = false;
    private boolean ready = false;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
