/*
 * Adapts a single-Uri result to a callback that expects a Uri array by wrapping the value in a
 * one-element array.
 */
package net.a.a.a.c.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

//从ValueCallback<Uri>到ValueCallback<Uri[]>的适配器

class UploadValueCallback implements ValueCallback {

	final ChooserWebChromeClient chromeClient;
	final ValueCallback uploadCallback;

	UploadValueCallback(ChooserWebChromeClient chooserwebchromeclient,
			ValueCallback valuecallback) {
		super();
		chromeClient = chooserwebchromeclient;
		uploadCallback = valuecallback;
	}

	public void deliverUri(Uri uri) {
		// A null Uri is passed on as a null array rather than an empty one.
		Uri auri[] = null;
		if (uri != null) {
			auri = (new Uri[] { uri });
		}
		uploadCallback.onReceiveValue(auri);
	}

	@Override
	public void onReceiveValue(Object obj) {
		deliverUri((Uri) obj);
	}
}
