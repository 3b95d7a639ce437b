/*
 * Receives the broadcast that carries a file chooser's result and hands the Intent to the chrome
 * client. Afterwards it unregisters itself and clears the client's pending upload callbacks, even
 * if onResult throws.
 */
package net.a.a.a.c.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import net.calvatro.android.log.Logger;

class ChooserResultReceiver extends BroadcastReceiver{
	final ChooserWebChromeClient chromeClient;

	ChooserResultReceiver(ChooserWebChromeClient chooserwebchromeclient) {
		chromeClient = chooserwebchromeclient;
	}

	/* 
	 * 接收结果广播消息,以Intent形式返回
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("net.calvatro.android.chromeclinet_onresult_action"
					.equals(intent.getAction())) {
				chromeClient.onResult(intent);
			}
		} catch (Exception exception) {
			Logger.error(exception);
		} finally {
			// The cleanup runs for any broadcast, matching action or not, so one delivery ends
			// this registration whenever mConfig is set.
			if (chromeClient.mConfig != null) {
				chromeClient.mConfig.getActivity().unregisterReceiver(this);
			}
			chromeClient.mUploadMsg = null;
			chromeClient.mUploadMsgForAndroid4 = null;
		}
	}
}
