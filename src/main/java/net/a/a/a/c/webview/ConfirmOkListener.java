/*
 * Confirms the pending JavaScript confirm result when the dialog's OK button is pressed, so the
 * page's confirm() call returns true.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements DialogInterface.OnClickListener {
	
	final ConfigChromeClient outer;
	private final JsResult result;
	
	ConfirmOkListener(ConfigChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
	
}
