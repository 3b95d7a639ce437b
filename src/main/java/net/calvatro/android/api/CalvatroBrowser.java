package net.calvatro.android.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import net.zenvenix.android.core.ui.bridge.title.WebTitleHandler;
import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.dispatch.Listener;
import net.zenvenix.lib.core.module.js.handler.HostContext;
import net.zenvenix.mobile.core.module.jsbridge.JsResult;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.download.DownloadCallbackInfo;
import net.zenvenix.mobile.core.common.ui.ScreenMetrics;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.ResourceUtil;

/**
 * SDK 的网页浏览器：标题栏 + 网页容器(加载、出错重试、JS 对话框、外部 scheme 链接)。
 * 网页可调用 calvatro.logout() 注销账号、calvatro.exit() 询问后关闭页面。
 */
public class CalvatroBrowser extends Activity implements HostContext, WebTitleHandler, Listener, JsSdkHost {

    public interface PermissionRequestCallback {
        int getRequestCode();

        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    /**
     * Callbacks waiting for a permission result, matched by request code. Each one is removed once
     * it has been answered.
     */
    List<PermissionRequestCallback> mRequestCallbackList;
    public ProgressBar progressBar;
    int visibilityState = View.VISIBLE;
    private TextView titleView;
    private UrlSchemeWebViewContainer container;
    private Dispatcher dispatcher;

    public static void loadUrl(Context context, String title, String url, int flag, String exitTitle, String exitMessage) {
        open(context, title, url, null, flag, exitTitle, exitMessage, 0);
    }

    public static void postUrl(Context context, String title, String url, List<NameValuePair> params, int flag,
                               String exitTitle, String exitMessage, int requestCode) {
        // Form-encoded in UTF-8, for example [a=1, b="x y"] becomes "a=1&b=x+y". The bytes become
        // the POST body.
        open(context, title, url, URLEncodedUtils.format(params, "UTF-8").getBytes(), flag, exitTitle, exitMessage, requestCode);
    }

    private static void open(Context context, String title, String url, byte[] postData, int flag,
                             String exitTitle, String exitMessage, int requestCode) {
        Intent intent = new Intent(context, CalvatroBrowser.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("post", postData);
        intent.putExtra("flag", flag);
        intent.putExtra("exit_title", exitTitle);
        intent.putExtra("exit_message", exitMessage);
        // A result is expected only when the caller is an Activity and requestCode is above 0.
        // loadUrl passes 0, so it never expects one.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs NEW_TASK, or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        ScreenMetrics metrics = ScreenMetrics.from(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        Button close = new Button(this);
        close.setText(ResourceUtil.getString(this, "calvatro_web_close", "Close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(close, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);
        // The title bar is 48dp tall and the progress bar below it is 3dp, hidden until a page
        // reports progress. Progress runs from 0 to 100.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.dpToPx(48)));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.dpToPx(3)));

        dispatcher = new Dispatcher(this);
        // 浏览器有自己的 Activity，JS alert/confirm 用 SDK 的对话框(0x100/0x80)
        container = new UrlSchemeWebViewContainer(this, this, this, intent.getIntExtra("flag", 0) | 0x100 | 0x80,
                this, url, title, 0, dispatcher);
        container.setClientListener(new WebPageLogger(this));
        // A height of 0 with weight 1 lets the page fill whatever the bars leave.
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(container.getCurrentView(), pageParams);
        setContentView(root);

        // When POST data is present the page is loaded with POST; otherwise it is loaded with GET.
        byte[] postData = intent.getByteArrayExtra("post");
        if (postData != null) {
            container.postUrl(url, postData);
        } else {
            container.loadUrl(url);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setWebTitle(String title) {
        // Empty titles are ignored, so the title from the intent stays.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    /** 网页发起的应用下载：进度回到发起下载的网页 */
    @Override
    public JsResult startAppDownload(AppDownloadRequest request, DownloadCallbackInfo callback) {
        // The callback is bound to this page's WebView before registration, so progress goes back
        // to the page that asked.
        callback.setWebView(dispatcher.getWebView());
        runOnUiThread(new DownloadTaskRegistrar(this, request, callback));
        // Success is returned before registration runs on the UI thread. A later registration
        // failure is only logged.
        return JsResult.Success;
    }

    @JavascriptInterface
    public void logout() {
        // JavaScript interface calls arrive off the main thread, so UI work is posted with
        // runOnUiThread.
        runOnUiThread(new LogoutRunnable(this));
    }

    @JavascriptInterface
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExitDialog();
            }
        });
    }

    private void showExitDialog() {
        // Failures here, for example when the activity is already finishing, are logged rather
        // than thrown back to the page.
        try {
            String message = getIntent().getStringExtra("exit_message");
            // A missing exit_title gives a dialog without a title. A missing exit_message falls
            // back to the resource string. Cancel only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getStringExtra("exit_title"))
                    .setMessage(message != null ? message : ResourceUtil.getString(this, "calvatro_web_exit_hint", ""))
                    .setPositiveButton(android.R.string.ok, new ExitDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /*
     * 选图/拍照的结果以广播交给网页的 chrome client
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent result = new Intent("net.calvatro.android.chromeclinet_onresult_action");
        // Limited to this package, so only this app's receivers get the result.
        result.setPackage(getPackageName());
        result.putExtra("requestCode", requestCode);
        result.putExtra("resultCode", resultCode);
        // Only the result Uri is forwarded. Without data the "data" extra is absent, and the
        // receiver reads null unless the camera path applies.
        if (data != null) {
            result.putExtra("data", data.getData());
        }
        sendBroadcast(result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCallbackList != null) {
            // Loops over a copy, so removing callbacks during the loop is safe. Every callback
            // with a matching code is answered once.
            for (PermissionRequestCallback callback : new ArrayList<>(mRequestCallbackList)) {
                if (callback.getRequestCode() == requestCode) {
                    mRequestCallbackList.remove(callback);
                    callback.onRequestPermissionsResult(permissions, grantResults);
                }
            }
        }
    }
}
