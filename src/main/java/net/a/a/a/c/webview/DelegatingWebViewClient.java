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

	static DelegatingWebViewClient create(
			WebViewNavigationListener webviewlistener) {
		try {
			return new DelegatingWebViewClient(webviewlistener);
		} catch (Throwable throwable) {
			return null;
		}
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		try {
			if (listener != null) {
				listener.onPageFinished(webview, s);
			}
		} catch (Throwable throwable) {
		}
	}

	@Override
	public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		super.onPageStarted(webview, s, bitmap);
		try {
			if (listener != null) {
				listener.onPageStarted(webview, s, bitmap);
			}
		} catch (Throwable throwable) {
		}
	}

	@Override
	public void onReceivedError(WebView webview, int i, String s, String s1) {
		super.onReceivedError(webview, i, s, s1);
		try {
			if (listener != null) {
				listener.onReceivedError(webview, i, s, s1);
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
			if (sslerrorhandler != null) {
				sslerrorhandler.cancel();
				return;
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		return listener.shouldOverrideUrlLoading(webview, s);
	}
}
