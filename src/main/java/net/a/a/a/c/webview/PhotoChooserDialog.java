/*
 * Runnable that shows a "Select Photo" list with Photo and Camera items; a click launches the
 * chosen source, and cancelling releases the pending upload.
 */
package net.a.a.a.c.webview;

import android.app.AlertDialog;

 // 选择图片的对话框
class PhotoChooserDialog implements Runnable {

	final ChooserWebChromeClient chromeClient;

	PhotoChooserDialog(ChooserWebChromeClient chooserwebchromeclient) {
		super();
		chromeClient = chooserwebchromeclient;
	}

	@Override
	public void run() {
		// Item order sets the index that the click listener tests.
		String[] as = { "Photo", "Camera" };
		AlertDialog.Builder builder = new AlertDialog.Builder(chromeClient.mConfig.getActivity());
		builder.setTitle("Select Photo");
		builder.setOnCancelListener(new ChooserCancelListener(this));

		builder.setItems(as, new ChooserClickListener(this));
		builder.show();
	}
}
