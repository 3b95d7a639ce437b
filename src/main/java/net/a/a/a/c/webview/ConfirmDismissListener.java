/*
 * Cancels the page's pending JavaScript confirm result when its dialog is cancelled without a
 * button, such as with the back key.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmDismissListener implements DialogInterface.OnCancelListener {
	
	final ConfigChromeClient outer;
	private final JsResult result;
	
	ConfirmDismissListener(ConfigChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
		
	}

}
