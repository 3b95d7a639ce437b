/*
 * Handles a web page's JavaScript alert, confirm and prompt calls, and passes progress and title
 * changes on to a callback, all driven by the shared WebState object. When the state has no
 * activity, each dialog call cancels its result at once. Alerts and confirms show either the
 * platform's default dialog or, when a flag bit is set, their own AlertDialog, whose listener
 * objects confirm or cancel the JsResult. Every platform call is wrapped so that a thrown error
 * cancels the result instead of leaving the page's script waiting.
 */
package net.a.a.a.c.webview;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.a.a.a.c.errorview.WebState;

class ConfigChromeClient extends WebChromeClient {
	
	protected WebState mConfig;
	
	ConfigChromeClient(WebState config) {
		mConfig = config;
	}
	
	/**
	 * Returns null instead of throwing when construction fails, so callers must check the result.
	 */
	static ConfigChromeClient create(WebState config) {
		ConfigChromeClient ret;
		try {
			ret = new ConfigChromeClient(config);
		} catch (Throwable t) {
			ret = null;
		}
		return ret;
	}
	
    @Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        
    	// True tells the WebView that this client has taken charge of the alert.
    	boolean ret = true; 
    	
    	try {
    		if (mConfig.getActivity() == null) { 
    			//without an activity no dialog can be shown
    			result.cancel();
    			return true;
    		}
    	} catch (Throwable t) {}
    	    		
		// Bit 0x100 of the flags picks the own dialog; with it clear, the platform default handles
		// the alert.
		boolean sdkDialog = (mConfig.getFlags() & 0x100) != 0;
	
		if (!sdkDialog) {	    		
			try {
				ret = super.onJsAlert(view, url, message, result);
			} catch (Throwable t) {
				ret = true;
				try {
					result.cancel();
				} catch (Throwable t2) {};
			}
	    } else {
		
			String title = "";
			// a message of the form "@title|text" carries its own title
			if (!TextUtils.isEmpty(message) && message.charAt(0) == '@') {
				int p = message.indexOf("|");	
				if (p > 0) {
			
					if (p < message.length()) {
						title = message.substring(1, p);	    				
						message = message.substring(p + 1);
					}
				}
			}
			
			try {
				
				ret = true;
				
				// The OK listener and the cancel listener both finish the same result, so leaving
				// the dialog either way releases the page's script.
				AlertDialog dialog = new AlertDialog.Builder(mConfig.getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new AlertOkListener(this, result))
						.setOnCancelListener(
								new AlertCancelListener(this, result))
								.create();
				
				dialog.show();
				
			} catch (Throwable t) {
				ret = true;
				try {
					result.cancel();
				} catch (Throwable t2) {};
			}
	    }
		
		return ret;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    	boolean ret = true;
    	
    	try {
    		if (mConfig.getActivity() == null) { 
    			//without an activity no dialog can be shown
    			result.cancel();
    			return true;
    		}
    	} catch (Throwable t) {}

		// Confirms test bit 0x80 instead, so alert and confirm dialogs can be chosen separately.
		boolean sdkDialog = (mConfig.getFlags() & 0x80) != 0;
	
		if (!sdkDialog) {	 
			try {
				ret = super.onJsConfirm(view, url, message, result);
			} catch (Throwable t) {
				ret = true;
				try {
					result.cancel();
				} catch (Throwable t2) {};
			}
	    } else {
		
			String title = "";
			// a message of the form "@title|text" carries its own title
			if (!TextUtils.isEmpty(message) && message.charAt(0) == '@') {
				int p = message.indexOf("|");	
				if (p > 0) {
			
					if (p < message.length()) {
						title = message.substring(1, p);	    				
						message = message.substring(p + 1);
					}
				}
			}
			
			try {
				
				ret = true;
				
				// OK confirms, while both the cancel button and a back-key cancel call cancel,
				// which the page sees as confirm() returning false.
				AlertDialog dialog = new AlertDialog.Builder(mConfig.getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new ConfirmOkListener(this, result))
						.setNegativeButton(android.R.string.cancel,
								new ConfirmNegativeListener(this, result))
								.setOnCancelListener(
										new ConfirmDismissListener(this, result))
										.create();
				dialog.show();
				
			} catch (Throwable t) {
				ret = true;
				try {
					result.cancel();
				} catch (Throwable t2) {};
			}
	    }
        
        return ret;
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    	
    	boolean ret = true;
    	
    	boolean released;
    	try {
    		// Unlike the other two handlers, an error in this lookup counts as having an activity,
    		// and prompts never use an own dialog.
    		released = mConfig.getActivity() == null;
    	} catch (Throwable t) {
    		released = false;
    	}
    	
    	if (released) { 
    		//without an activity no dialog can be shown
    		try {
    			result.cancel();
    		} catch (Throwable t) {};
    	} else {
    		try {
    			ret = super.onJsPrompt(view, url, message, defaultValue, result);
    		} catch (Throwable t) {
    			ret = true;
    			try {
    				result.cancel();
    			} catch (Throwable t2) {};
    		}
    	}
        return ret;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	super.onProgressChanged(view, newProgress);
    	
    	try {
	    	// Forwarding is skipped when either the config or its callback is null, and callback
	    	// errors are swallowed so that later updates still arrive.
	    	if (mConfig != null &&
	    			mConfig.getCallback() != null)
	    		mConfig.getCallback().onProgressChanged(view, newProgress);
    	} catch (Throwable t) {}
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
    	super.onReceivedTitle(view, title);
    	
    	try {
	    	if (mConfig != null &&
	    			mConfig.getCallback() != null)
	    		mConfig.getCallback().onReceivedTitle(view, title);
    	} catch (Throwable t) {}
    }
}
