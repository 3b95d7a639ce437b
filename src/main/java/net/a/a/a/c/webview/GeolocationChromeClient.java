package net.a.a.a.c.webview;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;

import net.a.a.a.c.errorview.WebState;

class GeolocationChromeClient extends ConfigChromeClient {

	GeolocationChromeClient(WebState config) {
		super(config);
	}

	/*
	 * 网页请求定位时询问用户：允许一次、始终允许或拒绝
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(mConfig.getActivity())
			.setMessage(origin + " wants to use your location")
			.setPositiveButton("Allow", new GeoAllowOnceListener(this, callback, origin))
			.setNeutralButton("Always allow", new GeoAllowAlwaysListener(this, callback, origin))
			.setNegativeButton("Deny", new GeoDenyListener(this, callback, origin))
			.setCancelable(false)
			.create();
			dialog.show();
		} catch (Throwable t) {
			try {
				callback.invoke(origin, false, false);
			} catch (Throwable t2) {};
		}
	}
}
