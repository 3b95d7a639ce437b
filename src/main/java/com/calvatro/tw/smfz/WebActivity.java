/*
 * Hosts the game in a full-screen WebView. It passes the CDN URL that SplashActivity puts in the
 * PARAM_CDN extra to the inherited setCdnUrl, then hands the layout's WebView and ImageView to the
 * inherited initWebView. It also keeps the screen on and hides the soft keyboard.
 */
package com.calvatro.tw.smfz;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

public class WebActivity extends MLJsActivity {

    private static final String TAG = "WebActivity";


    String url;
    WebView webView;
    ImageView imageview;

    private Window window;

    public static final String PARAM_CDN = "param_cdn";

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // The CDN URL is set before initWebView runs; getStringExtra returns null if the launching
        // intent has no such extra.
        setCdnUrl(getIntent().getStringExtra(PARAM_CDN));
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持亮屏
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_web, null));
        imageview = findViewById(R.id.imageView);
        webView = findViewById(R.id.webView);
        initWebView(webView,imageview);
    }

    protected void hideBottomUIMenu() {
        if (window == null) {
            return;
        }

        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Sticky immersive mode, available from KitKat, hides the bars again after the user swipes
        // them in; older versions fall back to dimming them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(flag);
    }

    @Override

    public void onDestroy() {
        super.onDestroy(); //必须调用
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        // Turns off the transition animation when the game is paused.
        overridePendingTransition(0,0);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }




}
