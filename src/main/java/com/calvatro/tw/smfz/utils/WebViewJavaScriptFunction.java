/*
 * Callback interface whose single method receives one string value from its caller.
 */
package com.calvatro.tw.smfz.utils;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String value);
}
