package com.calvatro.tw.smfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvatro.stub.GameServer;
import com.calvatro.tw.smfz.config.GameConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** 启动: 闪屏取客户端配置后进入游戏页面 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    private GameServer server;

    @After
    public void tearDown() {
        // Only tests that start a server set this field; the permission test never does.
        if (server != null) server.stop();
    }

    /** 从启动器的Intent打开闪屏, 走完1.5秒的倒计时 */
    private SplashActivity launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the grant, the splash asks for storage permission instead of fetching the
        // config.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops being the splash.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 1600 ms covers the 1.5 s countdown with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return splash;
    }

    /**
     * The config fetch runs off the main thread, so this sleeps for real between idles. It polls
     * 200 times at 50 ms, about 10 s, and returns null if nothing starts.
     */
    private static Intent waitForGame(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launcherShowsVersionFetchesConfigAndGamePageLoadsCdnUrl() throws Exception {
        server = GameServer.start(0);
        // The field is static, so each test sets it before launching.
        GameConfig.BASE_URL = server.baseUrl() + "client_config";
        SplashActivity splash = launch(true);
        Application app = RuntimeEnvironment.getApplication();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals("app:" + versionCode, ((TextView) splash.findViewById(R.id.txv_app)).getText().toString());

        Intent game = waitForGame(splash);
        assertEquals(WebActivity.class.getName(), game.getComponent().getClassName());
        // Reads the config again on its own to learn the cdnUrl the splash should have passed on.
        // The "\A" delimiter takes the whole body as one token.
        String cdnUrl = new JSONObject(new Scanner(new URL(GameConfig.BASE_URL).openStream(), "UTF-8").useDelimiter("\\A").next()).getString("cdnUrl");
        assertEquals(cdnUrl, game.getStringExtra(WebActivity.PARAM_CDN));
        assertEquals("100%", ((TextView) splash.findViewById(R.id.txv_bar)).getText().toString());
        assertTrue(splash.isFinishing());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, game).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(cdnUrl, shadowOf(webView).getLastLoadedUrl());
        // 页面加载完成后隐藏封面图
        assertEquals(View.VISIBLE, web.findViewById(R.id.imageView).getVisibility());
        // Robolectric never finishes a page load by itself, so the callback is fired by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, cdnUrl);
        assertEquals(View.GONE, web.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void serverDownShowsRetryDialogWhoseRetryReachesGameOnceServerIsUp() throws Exception {
        int port;
        // Takes a free port and closes it, so nothing listens there until the server is started on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GameConfig.BASE_URL = "http://127.0.0.1:" + port + "/client_config";
        SplashActivity splash = launch(true);
        AlertDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The server must be up before the click, or the retry fails again.
        server = GameServer.start(port);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent game = waitForGame(splash);
        assertEquals(WebActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra(WebActivity.PARAM_CDN).startsWith(server.baseUrl()));
    }

    @Test
    public void deniedStoragePermissionClosesSplash() {
        SplashActivity splash = launch(false);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The denial is reported under request code 10000, which the splash must recognise for it
        // to close.
        splash.onRequestPermissionsResult(10000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}
