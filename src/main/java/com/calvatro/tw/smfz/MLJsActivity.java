package com.calvatro.tw.smfz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvatro.tw.smfz.H5Permission.PermissionManager;
import com.google.gson.Gson;

import net.calvatro.android.api.AccountCallbackListener;
import net.calvatro.android.api.BoltfishmentInfo;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.api.H5PayCallbackListener;
import net.calvatro.android.api.InitCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * H5游戏页面容器: 加载CDN地址, 页面通过JS对象调用WebJsListener, SDK结果通过页面的JS函数回传
 */
public class MLJsActivity extends Activity implements WebJsListener, InitCallbackListener, AccountCallbackListener {

    //页面调用的JS对象名, 如 window.android.openLogin("1")
    public static final String JS_NAME = "android";

    private String mCdnUrl;
    private WebView mWebView;
    //SDK初始化结果, 页面加载完成时再回传一次
    private Integer mInitCode;
    private String mInitMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalvatroSDKManager.getInstance().onCreate(this);
    }

    public void setCdnUrl(String cdnUrl) {
        mCdnUrl = cdnUrl;
    }

    public void initWebView(WebView webView, final ImageView imageView) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imageView.setVisibility(View.GONE);
                if (mInitCode != null) {
                    callJs("onSdkInit", "code", mInitCode, "msg", mInitMsg);
                }
            }
        });
        webView.addJavascriptInterface(this, JS_NAME);
        webView.loadUrl(mCdnUrl);

        GameParamInfo paramInfo = new GameParamInfo();
        paramInfo.setAppId(getString(R.string.game_app_id));
        paramInfo.setAppSecret(getString(R.string.game_app_secret));
        CalvatroSDKManager.initSDK(this, paramInfo, this, this);
    }

    //回传给页面: func({"key":value,...})
    private void callJs(final String func, Object... keyValues) {
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(func + "(" + json + ")", null);
            }
        });
    }

    @Override
    public void onSdkInitFinished(int errorCode, String errorMsg) {
        mInitCode = errorCode;
        mInitMsg = errorMsg;
        callJs("onSdkInit", "code", errorCode, "msg", errorMsg);
    }

    @Override
    public void onLogin(int code, GameUserInfo userInfo) {
        if (userInfo == null) {
            callJs("onLogin", "code", code);
        } else {
            callJs("onLogin", "code", code, "openid", userInfo.getOpenId(), "sign", userInfo.getSign(), "timestamp", userInfo.getTimestamp_s());
        }
    }

    @Override
    public void onLogout(int code) {
        callJs("onLogout", "code", code);
    }

    @JavascriptInterface
    @Override
    public void openLogin(String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalvatroSDKManager.showLoginView(MLJsActivity.this);
            }
        });
    }

    //params: 商品信息(BoltfishmentInfo的字段名), 结果带cpOrderId回传
    @JavascriptInterface
    @Override
    public void openCharge(final String params, final String cpOrderId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BoltfishmentInfo info = new Gson().fromJson(params, BoltfishmentInfo.class);
                info.setCpOrderId(cpOrderId);
                CalvatroSDKManager.getInstance().doH5Pay(MLJsActivity.this, info, new H5PayCallbackListener() {
                    @Override
                    public void onPay(String sku, int errorCode, String errorMsg, String transID) {
                        callJs("onPay", "code", errorCode, "msg", errorMsg, "cpOrderId", cpOrderId, "orderId", transID);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    @Override
    public void switchAccount(String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalvatroSDKManager.logoutAccount(MLJsActivity.this, null);
                CalvatroSDKManager.showLoginView(MLJsActivity.this);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void logout(String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalvatroSDKManager.logoutAccount(MLJsActivity.this, null);
            }
        });
    }

    //content: {"eventName":..,"eventValue":{..}}, 关卡 {"eventName":..,"level":n}, 新手引导 {"tutorialId":..,"content":..}
    @JavascriptInterface
    @Override
    public void postMessage(String content) {
        try {
            JSONObject json = new JSONObject(content);
            String eventName = json.optString("eventName");
            if (json.has("tutorialId")) {
                CalvatroSDKManager.onTutorialCompletion(json.optString("tutorialId"), json.optString("content"));
            } else if (json.has("level")) {
                CalvatroSDKManager.onLevelAchieved(eventName, json.optInt("level"));
            } else {
                Map<String, Object> eventValue = new Gson().fromJson(json.optString("eventValue", "{}"), Map.class);
                CalvatroSDKManager.traceEvent(eventName, eventValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //params: 角色信息(GameRolerInfo的字段名), content: 上报类型
    @JavascriptInterface
    @Override
    public void submitExtraData(final String params, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRolerInfo rolerInfo = new Gson().fromJson(params, GameRolerInfo.class);
                CalvatroSDKManager.setGameRolerInfo(MLJsActivity.this, Integer.parseInt(content), rolerInfo);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void userCenter(String channelId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalvatroSDKManager.showAccountManagerView(MLJsActivity.this, GameRolerInfo.getCurrentGameRolerInfo());
            }
        });
    }

    @JavascriptInterface
    @Override
    public void getPhoneParam(String param) {
        callJs("onPhoneParam", "brand", Build.BRAND, "model", Build.MODEL);
    }

    @JavascriptInterface
    @Override
    public void reload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        CalvatroSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CalvatroSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalvatroSDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalvatroSDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CalvatroSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        CalvatroSDKManager.getInstance().onDestroy(this);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CalvatroSDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CalvatroSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CalvatroSDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        CalvatroSDKManager.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
