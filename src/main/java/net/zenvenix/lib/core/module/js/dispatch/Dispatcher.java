package net.zenvenix.lib.core.module.js.dispatch;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import net.a.a.a.action.AppDownloadAction;
import net.a.a.a.action.AppStateCheckAction;
import net.a.a.a.action.AppVersionCheckAction;
import net.a.a.a.action.BatchDownloadAction;
import net.a.a.a.action.DeviceInfoAction;
import net.a.a.a.action.IsAppInstalledAction;
import net.a.a.a.action.IsPackageInstalledAction;
import net.a.a.a.action.LaunchAppAction;
import net.a.a.a.action.PackageInstalledBatchAction;
import net.a.a.a.action.PackageVersionAction;
import net.talrolor.sdk.platform.client.js.bridge.JsBridge;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;

import org.json.JSONObject;

/**
 * 页面通过 JsBridge.call(动作名, JSON 参数, 回调 id, 回调函数名) 调用 JS 动作，
 * 结果以 javascript:回调函数名(id, 结果) 回给页面
 */
public class Dispatcher {

    /**
     * The action names a page may call. Any other name leaves the result null.
     */
    private final HashMap<String, JsParamAction> actions = new HashMap<String, JsParamAction>();
    private JsSdkHost host;
    private WebView webView;

    public Dispatcher(JsSdkHost host) {
        this.host = host;
        actions.put("IsPackageInstalled", new IsPackageInstalledAction());
        actions.put("IsAppInstalled", new IsAppInstalledAction());
        actions.put("PackageInstalledBatch", new PackageInstalledBatchAction());
        actions.put("PackageVersion", new PackageVersionAction());
        actions.put("AppStateCheck", new AppStateCheckAction());
        actions.put("AppVersionCheck", new AppVersionCheckAction());
        actions.put("DeviceInfo", new DeviceInfoAction());
        actions.put("LaunchApp", new LaunchAppAction());
        actions.put("AppDownload", new AppDownloadAction());
        actions.put("BatchDownload", new BatchDownloadAction());
    }

    public void attach(WebView webView) {
        this.webView = webView;
        // Every public @JavascriptInterface method of this object becomes callable from page
        // script as JsBridge.
        webView.addJavascriptInterface(this, "JsBridge");
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Page script reaches this on the WebView's bridge thread, not the UI thread.
     */
    @JavascriptInterface
    public void call(String action, String params, long id, String function) {
        JSONObject result = null;
        try {
            // For an unknown action the result stays null and reaches the page as the literal
            // null.
            JsParamAction handler = actions.get(action);
            if (handler != null) {
                result = handler.invoke(host, new JsCallback(id, function, webView), JsonUtil.parse(params));
            }
        } catch (Throwable t) {
            // Any exception from the lookup, the parsing or the action reaches the page as
            // {"c":3}.
            result = new JSONObject();
            JsonUtil.put(result, "c", 3);
        }
        // Without a function name, no reply is evaluated.
        if (function != null) {
            // For example, function cb, id 7 and result {"c":0} give javascript:cb(7,{"c":0}).
            JsBridge.getInstance().evaluate(webView, "javascript:" + function + "(" + id + "," + result + ")");
        }
    }
}
