/*
 * WebViewContainer that keeps a reference to a CalvatroBrowser and routes page-load progress to
 * that browser's progress bar. Every other constructor argument goes unchanged to the superclass.
 */
package net.calvatro.android.login;

import android.content.Context;
import android.webkit.WebView;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.android.core.ui.bridge.title.WebTitleHandler;
import net.a.a.a.c.errorview.WebViewContainer;
import net.calvatro.android.api.CalvatroBrowser;

class ProgressWebViewContainer
        extends WebViewContainer {

    final CalvatroBrowser host;

    ProgressWebViewContainer(CalvatroBrowser host, Context context, HostContext hostContext, int flag, WebTitleHandler titleHandler, String url, String title, int defaultProgress, Dispatcher dispatcher) {
        super(context, hostContext, flag, titleHandler, url, title, defaultProgress, dispatcher);
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Each change is wrapped in a new ProgressUpdater and handed to the shared task runner
        // instead of touching the bar here; the updater reads host.progressBar only when it runs.
        ThreadPoolHelper.getTaskRunner().submit(new ProgressUpdater(this, progress));
    }

}
