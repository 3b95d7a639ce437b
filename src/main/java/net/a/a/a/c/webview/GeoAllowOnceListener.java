/*
 * Grants geolocation to one origin for now only: the callback gets allow true and retain false, so
 * the platform doesn't store the choice, then the dialog closes; errors are swallowed.
 */
package net.a.a.a.c.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowOnceListener implements DialogInterface.OnClickListener {
	
	final GeolocationChromeClient outer;
	
	private final GeolocationPermissions.Callback callback;
	private final String origin;
	
	GeoAllowOnceListener(GeolocationChromeClient outer,
			GeolocationPermissions.Callback callback, String origin) {
		this.outer = outer;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
            callback.invoke(origin, true, false);
            dialog.cancel();
		} catch (Throwable t) {}
        
	}

}
