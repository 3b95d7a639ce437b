/*
 * Forwards WebView page-load events to a navigation listener after running the default
 * WebViewClient behaviour, swallowing any exception the listener throws so a listener failure
 * cannot interrupt page loading. SSL certificate errors are not forwarded; instead a dialog is
 * shown whose two buttons both cancel the request. URL override decisions go straight to the
 * listener.
 */
package net.a.a.a.c.webview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.ResourceUtil;

class DelegatingWebViewClient extends WebViewClient {

	private WebViewNavigationListener listener;

	DelegatingWebViewClient(WebViewNavigationListener webviewlistener) {
		listener = webviewlistener;
	}

	/**
	 * Returns null rather than throwing if construction fails, so callers must check the result.
	 */
	static DelegatingWebViewClient create(
			WebViewNavigationListener webviewlistener) {
		try {
			return new DelegatingWebViewClient(webviewlistener);
		} catch (Throwable throwable) {
			return null;
		}
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		try {
			if (listener != null) {
				listener.onPageFinished(webview, url);
			}
		} catch (Throwable throwable) {
		}
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		try {
			if (listener != null) {
				listener.onPageStarted(webview, url, bitmap);
			}
		} catch (Throwable throwable) {
		}
	}

	@Override
	public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webview, errorCode, description, failingUrl);
		try {
			if (listener != null) {
				listener.onReceivedError(webview, errorCode, description, failingUrl);
			}
		} catch (Throwable throwable) {
		}
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
		try {
			Logger.error("SslError ：" + sslerror.toString());
			AlertDialog.Builder builder = new AlertDialog.Builder(webview.getContext());
			builder.setMessage(ResourceUtil.getString(webview.getContext(), "notification_error_ssl_cert_invalid", ""));
			builder.setPositiveButton("ok", new DelegatingSslOkListener(this, sslerrorhandler));
			builder.setNegativeButton("cancel", new DelegatingSslCancelListener(this, sslerrorhandler));
			builder.create().show();
		} catch (Throwable throwable) {
			// If building or showing the dialog fails, the handler is cancelled here so the load
			// does not stay waiting for an answer.
			if (sslerrorhandler != null) {
				sslerrorhandler.cancel();
				return;
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Needs a non-null listener: the result comes straight from it with no fallback.
		return listener.shouldOverrideUrlLoading(webview, url);
	}
}
