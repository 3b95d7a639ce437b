/*
 * A settings holder passed into the web view classes: feature flags, start URL and title, the host
 * context, a task runner and the progress and navigation callbacks. WebViewContainer fills one per
 * instance, registering itself as task runner, progress callback and navigation listener, then
 * hands it to PlainWebView or RefreshWebView. All fields start null, except flags, which starts at
 * 0, until set.
 */
package net.a.a.a.c.errorview;

import android.app.Activity;

import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.lib.core.module.js.handler.TaskRunner;
import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.a.a.a.c.errorview.web.WebViewProgressListener;

public class WebState {
    private WebViewProgressListener callback;
    private TaskRunner taskRunner;
    private HostContext activityRef;
    /**
     * Bit field read by WebViewContainer: 64 defers loads, 32 adds pull-to-refresh.
     */
    private int flags = 0;
    private String url;
    private String title;
    private WebViewNavigationListener listener;

    public HostContext getActivityRef() {
        return activityRef;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTaskRunner(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    public void setActivityRef(HostContext activityRef) {
        this.activityRef = activityRef;
    }

    public void setCallback(
            WebViewProgressListener callback) {
        this.callback = callback;
    }

    public void setListener(WebViewNavigationListener listener) {
        this.listener = listener;
    }

    public TaskRunner getTaskRunner() {
        return taskRunner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlags() {
        return flags;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public WebViewProgressListener getCallback() {
        return callback;
    }

    public WebViewNavigationListener getListener() {
        return listener;
    }

    /**
     * Returns null both when no host context is set and when the lookup throws, so callers only
     * need a null check.
     */
    public Activity getActivity() {
        try {
            if (activityRef == null) {
                return null;
            } else {
                return activityRef.getActivity();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

}
