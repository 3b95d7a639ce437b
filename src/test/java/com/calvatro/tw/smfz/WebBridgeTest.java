package com.calvatro.tw.smfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.calvatro.stub.GameServer;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.api.CalvatroActivity;
import net.calvatro.android.api.CalvatroBrowser;
import net.calvatro.android.config.UrlConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** 游戏页面的JS桥: 页面的每个调用到达SDK, 结果经页面的JS函数回传 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private GameServer server;
    private WebActivity web;
    private WebView webView;

    @After
    public void tearDown() {
        // The only test always starts a server, so there is no null check.
        server.stop();
    }

    /** 页面在JavaBridge线程上调用 */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The call runs on its own thread and is joined. Any UI work it posts then waits on the
        // main looper until a later idle.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    /** 等页面收到 func(...) 的回传, 返回其参数 */
    private JSONObject pageHears(String func) throws Exception {
        String js = null;
        // Polls 200 times at 50 ms. Only the last evaluated script is seen, so a callback followed
        // at once by another one is missed.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(func + "(")) {
                // Strips "func(" and the closing ")": "onPay({...})" gives "{...}". The argument
                // must be a single JSON object.
                return new JSONObject(js.substring(func.length() + 1, js.length() - 1));
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page heard " + js + ", not " + func);
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(web).getNextStartedActivity();
        // The SDK screen may be started from the activity or from the application, so both are
        // checked.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 登录界面打开后以游客身份登录 */
    private JSONObject loginAsGuest() throws Exception {
        Intent screen = nextStarted();
        assertEquals(CalvatroActivity.class.getName(), screen.getComponent().getClassName());
        CalvatroActivity login = Robolectric.buildActivity(CalvatroActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The button id lives in the SDK's resources and is resolved by name at runtime.
        login.findViewById(login.getResources().getIdentifier("calvatro_trial_login", "id", login.getPackageName())).performClick();
        return pageHears("onLogin");
    }

    @Test
    public void pageCallsReachTheSdkAndThePageHearsTheResults() throws Exception {
        server = GameServer.start(0);
        // The stub server must know the game's app id and secret before the SDK initialises
        // against it.
        server.addApp(RuntimeEnvironment.getApplication().getString(R.string.game_app_id),
                RuntimeEnvironment.getApplication().getString(R.string.game_app_secret));
        // A static field that points the SDK at the stub server.
        UrlConstants.SERVER_URL = server.baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String cdnUrl = server.baseUrl() + "game/index.html";
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.PARAM_CDN, cdnUrl)).setup().get();
        webView = web.findViewById(R.id.webView);
        final WebJsListener page = (WebJsListener) shadowOf(webView).getJavascriptInterface(MLJsActivity.JS_NAME);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The init result reaches the page without any page call.
        assertEquals(0, pageHears("onSdkInit").getInt("code"));

        // 没有商品的支付请求: 页面收到SDK的错误
        fromPage(new Runnable() { public void run() { page.openCharge("{\"serverId\":\"s1\"}", "cp-0"); } });
        JSONObject pay = pageHears("onPay");
        assertEquals(2, pay.getInt("code"));
        assertEquals("sku is empty", pay.getString("msg"));
        assertEquals("cp-0", pay.getString("cpOrderId"));

        fromPage(new Runnable() { public void run() { page.openLogin("0"); } });
        JSONObject login = loginAsGuest();
        assertEquals(0, login.getInt("code"));
        assertEquals(AccountManager.getInstance(web).getAccount().getUser().getOpenId(), login.getString("openid"));
        assertFalse(login.getString("sign").isEmpty());
        assertTrue(login.getLong("timestamp") > 0);

        fromPage(new Runnable() { public void run() {
            page.submitExtraData("{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":\"3\",\"balance\":5,\"vip\":\"1\"}", "2");
        } });
        // Role submission is asynchronous. This waits up to about 10 s for the server to record
        // it, and get(0) fails if nothing came.
        for (int i = 0; i < 200 && server.roles().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Map<String, String> role = server.roles().get(0);
        assertEquals("2", role.get("type"));
        assertEquals("r1", role.get("rid"));
        assertEquals(login.getString("openid"), role.get("openid"));

        fromPage(new Runnable() { public void run() { page.userCenter("0"); } });
        Intent centre = nextStarted();
        assertEquals(CalvatroBrowser.class.getName(), centre.getComponent().getClassName());
        // rname comes from the role submitted above, so that call must stay before this one.
        assertTrue(new String(centre.getByteArrayExtra("post"), "UTF-8").contains("rname=Knight"));

        // The stub billing client completes only the next purchase.
        BillingClient.buyNextForTest();
        fromPage(new Runnable() { public void run() { page.openCharge("{\"sku\":\"gem_60\",\"serverId\":\"s1\",\"roleId\":\"r1\"}", "cp-1"); } });
        pay = pageHears("onPay");
        // The earlier pay call failed before making an order, so this is the only one.
        GameServer.Order order = server.orders().values().iterator().next();
        assertEquals(0, pay.getInt("code"));
        assertEquals("cp-1", pay.getString("cpOrderId"));
        assertEquals(order.orderId, pay.getString("orderId"));
        assertEquals("cp-1", order.cpOrderId);

        fromPage(new Runnable() { public void run() { page.getPhoneParam("model"); } });
        assertEquals(Build.MODEL, pageHears("onPhoneParam").getString("model"));

        // 重新加载; 加载完成的页面再收到初始化结果
        fromPage(new Runnable() { public void run() { page.reload(); } });
        // The reload is only counted. The finished load is simulated next, and the page gets
        // onSdkInit again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, cdnUrl);
        assertEquals(0, pageHears("onSdkInit").getInt("code"));
        assertEquals(View.GONE, web.findViewById(R.id.imageView).getVisibility());

        // 切换账号: 先退出, 再打开登录界面
        fromPage(new Runnable() { public void run() { page.switchAccount("0"); } });
        // Switching reports a logout first, then opens the login screen.
        assertEquals(0, pageHears("onLogout").getInt("code"));
        assertEquals(0, loginAsGuest().getInt("code"));

        fromPage(new Runnable() { public void run() { page.logout("0"); } });
        assertEquals(0, pageHears("onLogout").getInt("code"));
        assertFalse(AccountManager.getInstance(web).isLoggedIn());
    }
}
