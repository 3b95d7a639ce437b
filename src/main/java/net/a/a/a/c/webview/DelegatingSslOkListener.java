/*
 * Handles a click on the SSL warning dialog's positive button; it calls cancel on the stored
 * SslErrorHandler, so the page with the failing certificate is not loaded.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class DelegatingSslOkListener implements  DialogInterface.OnClickListener {
	final DelegatingWebViewClient client;
	final SslErrorHandler handler;

	DelegatingSslOkListener(DelegatingWebViewClient delegatingwebviewclient, SslErrorHandler sslerrorhandler) {
		super();
		client = delegatingwebviewclient;
		handler = sslerrorhandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
}
