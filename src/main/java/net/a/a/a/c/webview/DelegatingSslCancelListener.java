/*
 * Handles a click on the SSL warning dialog's negative button by cancelling the stored
 * SslErrorHandler, so the WebView abandons the page whose certificate failed.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class DelegatingSslCancelListener implements  DialogInterface.OnClickListener {
	final DelegatingWebViewClient client;
	final SslErrorHandler handler;

	 DelegatingSslCancelListener(DelegatingWebViewClient delegatingwebviewclient, SslErrorHandler sslerrorhandler) {
		super();
		client = delegatingwebviewclient;
		handler = sslerrorhandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
}
