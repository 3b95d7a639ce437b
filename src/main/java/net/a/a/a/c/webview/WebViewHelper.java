/*
 * Static helpers that build the chrome and page clients for a WebView and apply settings and
 * transitions, each catching every error so that callers get null or nothing instead of an
 * exception.
 */
package net.a.a.a.c.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import net.a.a.a.c.errorview.WebState;
import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.corelib.android.sdk.util.device.DeviceInfo;

public class WebViewHelper {
	
	public static int getApiLevel() {
		int ret;
		try {
			ret = DeviceInfo.getSdkVersion();
		} catch (Throwable t) {
			// An error reading the SDK version yields 1, so the version check below picks the
			// older client.
			ret = 1;
		}
		return ret;
	}
	
	public static WebChromeClient createChromeClient(Context ctx, WebState config) {
		WebChromeClient ret;
		try {
			
			ret = ChooserWebChromeClient.create(config);
			
		} catch (Throwable t) {
			ret = null;
		}
		return ret;
	}
	
	public static WebViewClient createWebViewClient(WebViewNavigationListener navl) {
		WebViewClient ret;
		try {
			
			// API level 8 and up gets the page client; lower levels, including the fallback of 1,
			// get the delegating one.
			if (getApiLevel() >= 8)
				ret = PageWebViewClient.create(navl);
			else
				ret = DelegatingWebViewClient.create(navl);
			
		} catch (Throwable t) {
			ret = null;
		}

		return ret;
	}
	
	public static void applyFadeTransition(Context ctx) {
		try {
			((Activity)ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} catch (Throwable t) {}
	}
	
	public static void applySettings(Context ctx, WebSettings ws) {
		try {
			WebSettingsConfigurer.configure(ctx, ws);
		} catch (Throwable t) {}
	}

}
