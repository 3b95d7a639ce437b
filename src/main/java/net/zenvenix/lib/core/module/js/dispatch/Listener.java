package net.zenvenix.lib.core.module.js.dispatch;

/**
 * 网页可直接调用的宿主对象：其 @JavascriptInterface 方法以 "calvatro" 之名提供给网页
 */
public interface Listener {
}
