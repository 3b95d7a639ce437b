/*
 * Requests runtime permissions on the browser activity and, when a callback is given, appends it
 * to the browser's shared mRequestCallbackList before asking.
 */
package net.calvatro.android.api;

import android.os.Build;

import java.util.ArrayList;

import net.calvatro.android.log.Logger;

class BrowserPermissionRequester implements Runnable {

    final CalvatroBrowser browser;
    final String[] permissions;
    final CalvatroBrowser.PermissionRequestCallback callback;

    BrowserPermissionRequester(final CalvatroBrowser browser,
                               final String[] permissions,
                               final CalvatroBrowser.PermissionRequestCallback callback) {
        this.browser = browser;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Null permissions or a device below API 23 make run a no-op, and the callback is not
            // stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.permissions != null) {
                // The list is created lazily on first use; each call with a callback appends to
                // it, duplicates included.
                if (this.browser.mRequestCallbackList == null) {
                    this.browser.mRequestCallbackList = new ArrayList<>();
                }

                // With no callback the request uses code 105; with one, its own code is used, so a
                // callback returning 7 gives requestPermissions(permissions, 7).
                int code = 105;
                if (this.callback != null) {
                    this.browser.mRequestCallbackList.add(this.callback);
                    code = this.callback.getRequestCode();
                }

                this.browser.requestPermissions(this.permissions, code);
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
