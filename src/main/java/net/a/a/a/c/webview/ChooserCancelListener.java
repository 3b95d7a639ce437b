/*
 * When the photo chooser dialog is cancelled, answers the chrome client's pending upload callback
 * with null and clears it.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;

class ChooserCancelListener implements  DialogInterface.OnCancelListener {
	final PhotoChooserDialog runner;

	ChooserCancelListener(PhotoChooserDialog photoChooserDialog) {
		super();
		runner = photoChooserDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The null check makes a second cancel skip the callback that is already answered.
		if (runner.chromeClient.mUploadMsg != null) {
			runner.chromeClient.mUploadMsg.onReceiveValue(null);
			runner.chromeClient.mUploadMsg = null;
		}
	}
}
