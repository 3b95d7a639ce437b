/*
 * Grants geolocation to one origin and asks the platform to remember the choice by calling the
 * callback with allow true and retain true, then closes the dialog; any error is swallowed.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowAlwaysListener implements DialogInterface.OnClickListener {
	
	final GeolocationChromeClient outer;
	
	private final GeolocationPermissions.Callback callback;
	private final String origin;
	
	GeoAllowAlwaysListener(GeolocationChromeClient outer,
			GeolocationPermissions.Callback callback, String origin) {
		this.outer = outer;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
            callback.invoke(origin, true, true);
            dialog.cancel();
		} catch (Throwable t) {}
        
	}

}
