/*
 * Handles the positive button of the SSL error dialog by cancelling the held SslErrorHandler,
 * which stops the load with that certificate.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslOkListener implements android.content.DialogInterface.OnClickListener {
    final PageWebViewClient client;
    final SslErrorHandler handler;

    SslOkListener(PageWebViewClient client, final SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
