/*
 * Handles a pick in the photo chooser dialog by building an intent for the chosen source, storing
 * it on the chrome client and starting it for a result.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;

class ChooserClickListener implements  DialogInterface.OnClickListener {
	final PhotoChooserDialog runner;

	ChooserClickListener(PhotoChooserDialog photoChooserDialog) {
		super();
		runner = photoChooserDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (runner.chromeClient.mConfig != null) {
			// Index 0 matches "Photo" in the dialog's items and uses request code 100; every other
			// index, here only "Camera", takes the camera branch with code 101.
			if (which == 0) {
				runner.chromeClient.mSourceIntent = ChooserWebChromeClient.choosePicture();
				runner.chromeClient.mConfig.getActivity().startActivityForResult(runner.chromeClient.mSourceIntent, 100);
			} else {
				runner.chromeClient.mSourceIntent = runner.chromeClient.takeBigPicture();
				runner.chromeClient.mConfig.getActivity().startActivityForResult(runner.chromeClient.mSourceIntent, 101);
			}
			// The client's receiver is registered after either launch, with the client's filter.
			runner.chromeClient.mConfig.getActivity().registerReceiver(runner.chromeClient.mBroadcastReceiver, runner.chromeClient.filter);
		}
	}
}
