/*
 * Lets a cancelled alert dialog, such as one closed with the back key, end the page's JavaScript
 * alert by cancelling its pending result.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertCancelListener implements DialogInterface.OnCancelListener {
	
	final ConfigChromeClient outer;
	private final JsResult result;
	
	AlertCancelListener(ConfigChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
		
	}
	
}
