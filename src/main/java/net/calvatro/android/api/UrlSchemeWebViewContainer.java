/*
 * WebView container that intercepts navigation to non-web URLs and hands them to other apps when
 * they match a configured URL scheme. Matching links are opened with an ACTION_VIEW intent from
 * the browser activity, which may then finish itself. Every other URL, and any whose handling
 * throws, goes to the parent container's handling.
 */
package net.calvatro.android.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.List;

import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.android.core.ui.bridge.title.WebTitleHandler;
import net.a.a.a.c.errorview.WebViewContainer;
import net.calvatro.android.config.UrlSchemeConfig;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.UrlScheme;

class UrlSchemeWebViewContainer extends WebViewContainer {

    final CalvatroBrowser browser;

    UrlSchemeWebViewContainer(final CalvatroBrowser browser,
                              final Context context,
                              final HostContext hostContext,
                              final int flag,
                              final WebTitleHandler handler,
                              final String url,
                              final String title,
                              final int defaultProgress,
                              final Dispatcher dispatcher) {
        super(context, hostContext, flag, handler, url, title, defaultProgress, dispatcher);
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("https") && !url.startsWith("http")) {
            try {
                List<UrlScheme> schemes =
                        UrlSchemeConfig.getSchemes(this.getContext()).getList();
                for (UrlScheme urlScheme : schemes) {
                    // This is a substring match, not a prefix match, and the first configured
                    // scheme that matches wins, so list order matters.
                    if (url.contains(urlScheme.getScheme())) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        this.browser.startActivity(intent);

                        int needClose = urlScheme.getClose();
                        // A close flag of 1 finishes the browser after the external app is
                        // launched; any other value keeps it open.
                        if (needClose == 1) {
                            this.browser.finish();
                        }

                        // Returning true tells the WebView not to load the URL itself.
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                // A config read error or an intent no app can handle is logged, and the URL then
                // falls through to default handling.
                Logger.error(throwable);
            }

            return super.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
