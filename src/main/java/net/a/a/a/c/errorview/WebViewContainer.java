/*
 * Stacks a web view, a centred loading label and an error overlay in one RelativeLayout, and
 * serves as that web view's task runner, progress callback and navigation listener. Loads go
 * through loadUrl, postUrl and reload. With flag 64 and WebViewManager not enabled, each request
 * is stored in a single PendingWebTask instead, overwriting earlier ones. Page start runs a
 * time-based progress timer, while page finish and errors stop it. An error swaps the web view for
 * the overlay, whose buttons retry or open lastUrl outside. Client events are forwarded to an
 * optional WebViewClientListener.
 */
package net.a.a.a.c.errorview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;

import net.zenvenix.android.core.common.util.ExternalBrowser;
import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.lib.core.module.js.handler.TaskRunner;
import net.zenvenix.android.core.ui.bridge.title.WebTitleHandler;
import net.a.a.a.c.errorview.web.WebViewClientListener;
import net.a.a.a.c.errorview.web.WebViewController;
import net.a.a.a.c.errorview.web.WebViewManager;
import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.a.a.a.c.errorview.web.WebViewProgressListener;
import net.zenvenix.android.core.ui.res.AppStrings;
import net.a.a.a.c.pulltorefresh.OnRefreshListener;

public class WebViewContainer implements View.OnClickListener, TaskRunner, WebViewController, WebViewProgressListener, WebViewNavigationListener {
    private Context context;
    private WebViewController webView;
    private RelativeLayout container;
    private WebViewClientListener clientListener;
    /**
     * Set true by onReceivedError and cleared by every load, post or reload that is not deferred.
     */
    boolean loadFailed = false;
    /**
     * True from onPageStarted until onPageFinished or onReceivedError.
     */
    boolean loading = false;
    /**
     * URL of the last load or post sent to the web view; the overlay's left button opens it in an
     * external browser.
     */
    String lastUrl;
    private RefreshWebView refreshView;
    private ErrorLayout overlay;
    /**
     * Package-visible so ProgressUpdater can write the percentage into it.
     */
    LoadingView loadingLabel;
    private Timer timer;
    /**
     * Guards startProgress so a second timer is not started while one runs; stopProgress clears
     * it.
     */
    boolean progressRunning = false;
    private WebTitleHandler titleHandler;
    private OnRefreshListener<PlainWebView> refreshListener;
    private boolean deferLoads = false;
    /**
     * Only one request is kept. reload changes just the type, so an earlier URL and POST body stay
     * in the object.
     */
    private PendingWebTask pendingTask;

    /**
     * The shorter constructors chain down with defaultProgress 0, no dispatcher and no
     * pull-to-refresh listener.
     */
    public WebViewContainer(Context context, HostContext refContainer, int flag, WebTitleHandler titleHandler, String url, String title) {
        this(context, refContainer, flag, titleHandler, url, title, 0);
    }

    public WebViewContainer(Context context, HostContext refContainer, int flag, WebTitleHandler titleHandler, String url, String title, int defaultProgress) {
        this(context, refContainer, flag, titleHandler, url, title, defaultProgress, null);
    }

    public WebViewContainer(Context context, HostContext refContainer, int flag, WebTitleHandler titleHandler, String url, String title, int defaultProgress, Dispatcher dispatcher) {
        this(context, refContainer, flag, titleHandler, url, title, defaultProgress, dispatcher, null);
    }

    /**
     * Builds the children in stacking order: web view, loading label, then error overlay on top.
     */
    public WebViewContainer(Context context, HostContext refContainer, int flag, WebTitleHandler titleHandler, String url, String title, int defaultProgress, Dispatcher dispatcher, OnRefreshListener<PlainWebView> pullToRefreshListener) {
        this.context = context;
        this.titleHandler = titleHandler;
        this.container = new RelativeLayout(context);
        this.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        WebState webPropertyObject = new WebState();
        webPropertyObject.setFlags(flag);
        webPropertyObject.setTaskRunner(this);
        webPropertyObject.setCallback(this);
        webPropertyObject.setListener(this);
        webPropertyObject.setUrl(url);
        webPropertyObject.setTitle(title);
        webPropertyObject.setActivityRef(refContainer);
        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // flag 64: hold loads back until the WebViewManager is enabled
        if ((flag & 64) != 0) {
            this.deferLoads = true;
            WebViewManager.getInstance().register(this);
        } else {
            this.deferLoads = false;
        }
        // flag 32: wrap the web view in a pull-to-refresh layout
        if ((flag & 32) != 0) {
            this.refreshView = new RefreshWebView(this.context, webPropertyObject, dispatcher);
            // Without a caller-supplied listener, a pull triggers a RefreshReloader bound to this
            // container.
            if (pullToRefreshListener == null) {
                pullToRefreshListener = new RefreshReloader(this);
            }
            this.refreshListener = pullToRefreshListener;
            this.refreshView.setOnRefreshListener(this.refreshListener);
            this.webView = (WebViewController) this.refreshView.getRefreshableView();
            this.container.addView(this.refreshView, webLayoutParams);
            // Stays hidden until the first load, post or reload that is not deferred makes it
            // visible.
            this.refreshView.setVisibility(View.GONE);
        } else {
            this.webView = new PlainWebView(this.context, webPropertyObject, dispatcher);
            // Cookie acceptance is switched on here only in the non-pull-to-refresh branch.
            CookieManager.getInstance().setAcceptCookie(true);
            this.container.addView(this.webView.getCurrentView(), webLayoutParams);
        }
        this.loadingLabel = new LoadingView(this.context);
        this.loadingLabel.setMessage(AppStrings.getLoadingText() + " 0%");
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.container.addView(this.loadingLabel, labelParams);
        this.loadingLabel.bringToFront();
        this.overlay = new ErrorLayout(this.context);
        this.container.addView(this.overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.overlay.getRightButton().setOnClickListener(this);
        this.overlay.getLeftButton().setOnClickListener(this);
        this.overlay.bringToFront();
        // The overlay is hidden at first; onReceivedError shows it and the retry button hides it
        // again.
        this.overlay.setVisibility(View.GONE);
    }

    /**
     * Does nothing when already running. Any leftover timer is cancelled first, then a fresh
     * ProgressTask starts at once and repeats every 30 ms.
     */
    private void startProgress() {
        if (this.loadingLabel != null && !this.progressRunning) {
            this.loadingLabel.setVisibility(View.VISIBLE);
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            if (this.timer == null) {
                this.timer = new Timer();
            }
            this.progressRunning = true;
            this.timer.schedule(new ProgressTask(this), 0, 30);
        }
    }

    /**
     * Resetting progressRunning is what lets the next startProgress call start a timer again.
     */
    private void stopProgress() {
        if (this.loadingLabel != null) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            this.loadingLabel.setVisibility(View.GONE);
            this.progressRunning = false;
        }
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Ends any pull-to-refresh animation before the error UI is shown.
        if (this.refreshView != null) {
            this.refreshView.onRefreshComplete();
        }
        // Each stage has its own try so a failure in one still lets the overlay appear and the
        // listener be told.
        try {
            stopProgress();
            this.loading = false;
            this.loadFailed = true;
        } catch (Throwable ignore) {
        }
        try {
            this.overlay.setMessage(AppStrings.getLoadErrorText());
            this.webView.getCurrentView().setVisibility(View.GONE);
            this.overlay.setVisibility(View.VISIBLE);
        } catch (Throwable ignore2) {
        }
        try {
            if (this.clientListener != null) {
                this.clientListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        } catch (Throwable ignore3) {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.refreshView != null) {
            this.refreshView.onRefreshComplete();
        }
        try {
            stopProgress();
            this.loading = false;
        } catch (Throwable ignore) {
        }
        try {
            if (this.clientListener != null) {
                this.clientListener.onPageFinished(view, url);
            }
        } catch (Throwable ignore2) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            if (!this.deferLoads) {
                startProgress();
            }
            this.loading = true;
        } catch (Throwable ignore) {
        }
        try {
            if (this.clientListener != null) {
                this.clientListener.onPageStarted(view, url, favicon);
            }
        } catch (Throwable ignore2) {
        }
    }

    public void setClientListener(WebViewClientListener clientListener) {
        this.clientListener = clientListener;
    }

    @Override
    public boolean submit(Runnable runnable) {
        if (runnable != null) {
            try {
                return ThreadPoolHelper.getInstance().post(runnable);
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this.titleHandler != null) {
            this.titleHandler.setWebTitle(title);
        }
    }

    @Override
    public boolean isLoaded() {
        return this.webView.isLoaded();
    }

    @Override
    public void stopLoading() {
        this.webView.stopLoading();
    }

    @Override
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    @Override
    public void clearHistory() {
        // Removes every child view (web view, label and overlay), so the container is left empty
        // before the history is cleared.
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.webView.clearHistory();
    }

    @Override
    public View getCurrentView() {
        return this.container;
    }

    @Override
    public void loadUrl(String urlString) {
        // Goes ahead at once unless loads are deferred and the manager is still disabled.
        if (!this.deferLoads || WebViewManager.getInstance().isEnabled()) {
            try {
                if (this.refreshView != null) {
                    this.refreshView.setVisibility(View.VISIBLE);
                }
                // A null URL does nothing beyond making the refresh view visible.
                if (urlString != null && this.webView != null) {
                    this.loading = false;
                    this.loadFailed = false;
                    // Stored before loading so that the error overlay's browser button opens the
                    // URL that failed.
                    this.lastUrl = urlString;
                    this.webView.loadUrl(this.lastUrl);
                    return;
                }
                return;
            } catch (Throwable ignore) {
                return;
            }
        }
        // Deferred path: shows progress and stores the request. Example: loadUrl("a"), then
        // postUrl("b", data) leaves url "b", type 2 and data; a later loadUrl("c") gives url "c"
        // and type 1, but postData still holds data.
        startProgress();
        if (this.pendingTask == null) {
            this.pendingTask = new PendingWebTask(this);
        }
        this.pendingTask.url = urlString;
        this.pendingTask.type = 1;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == this.overlay.getRightButton()) {
                this.webView.reload();
                this.overlay.setVisibility(View.GONE);
                this.webView.getCurrentView().setVisibility(View.VISIBLE);
            } else if (v == this.overlay.getLeftButton()) {
                ExternalBrowser.open(this.context, this.lastUrl);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Same flow as loadUrl, except that the POST body also goes to the web view or into the
        // pending task.
        if (!this.deferLoads || WebViewManager.getInstance().isEnabled()) {
            try {
                if (this.refreshView != null) {
                    this.refreshView.setVisibility(View.VISIBLE);
                }
                if (url != null && this.webView != null) {
                    this.loading = false;
                    this.loadFailed = false;
                    this.lastUrl = url;
                    this.webView.postUrl(this.lastUrl, postData);
                    return;
                }
                return;
            } catch (Throwable ignore) {
                return;
            }
        }
        startProgress();
        if (this.pendingTask == null) {
            this.pendingTask = new PendingWebTask(this);
        }
        this.pendingTask.url = url;
        this.pendingTask.type = 2;
        this.pendingTask.postData = postData;
    }

    @Override
    public void reload() {
        // Leaves lastUrl unchanged. Unlike loadUrl and postUrl, the deferred path here does not
        // start the progress label.
        if (!this.deferLoads || WebViewManager.getInstance().isEnabled()) {
            try {
                if (this.refreshView != null) {
                    this.refreshView.setVisibility(View.VISIBLE);
                }
                if (this.webView != null) {
                    this.loading = false;
                    this.loadFailed = false;
                    this.webView.reload();
                    return;
                }
                return;
            } catch (Throwable ignore) {
                return;
            }
        }
        if (this.pendingTask == null) {
            this.pendingTask = new PendingWebTask(this);
        }
        // Only the type is replaced, so whatever URL and POST body an earlier deferred call stored
        // remain.
        this.pendingTask.type = 3;
    }
}
