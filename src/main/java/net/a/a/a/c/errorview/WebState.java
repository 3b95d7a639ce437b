package net.a.a.a.c.errorview;

import android.app.Activity;

import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.lib.core.module.js.handler.TaskRunner;
import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.a.a.a.c.errorview.web.WebViewProgressListener;

public class WebState {
    private WebViewProgressListener callback;
    private TaskRunner settings;
    private HostContext activityRef;
    private int progress = 0;
    private String url;
    private String title;
    private WebViewNavigationListener listener;

    public HostContext getActivityRef() {
        return activityRef;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSettings(TaskRunner settings) {
        this.settings = settings;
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

    public TaskRunner getSettings() {
        return settings;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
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
