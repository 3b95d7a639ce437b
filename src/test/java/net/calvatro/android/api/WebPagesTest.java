package net.calvatro.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.a.a.a.c.errorview.RefreshWebView;
import net.a.a.a.c.pulltorefresh.RefreshState;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.util.ResourceUtil;
import net.zenvenix.android.core.ui.res.AppStrings;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostShadow.class)
public class WebPagesTest extends SdkTestBase {

    /** Robolectric's WebView keeps no POST: remember it as the page request. */
    @Implements(WebView.class)
    public static class PostShadow extends ShadowWebView {
        /**
         * Static because the test cannot reach the shadow instance. setUp clears url before each
         * test, but body is not cleared.
         */
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            body = data;
        }
    }

    @Before
    public void setUp() {
        // These tests skip initSDK, so the app id and secret are set directly.
        AppInfoProvider.setAppId(app, APP_ID);
        AppInfoProvider.setAppSecret(app, APP_KEY);
        GameParamInfo.getInstance(app).setChannelId("1");
        GameParamInfo.getInstance(app).setSubChannelId("2");
        PostShadow.url = null;
    }

    private void login() {
        // Registering an account also logs it in, which the await waits for.
        GameRoleManager.getInstance(app).register("Webber", "pw-w", true);
        await(() -> AccountManager.getInstance(app).isLoggedIn());
    }

    /** The browser the last SDK call started, created and shown. */
    private CalvatroBrowser browser() {
        idle();
        // getNextStartedActivity consumes the intent, so each call builds the browser started most
        // recently.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no browser started", next);
        assertEquals(CalvatroBrowser.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CalvatroBrowser.class, next).setup().get();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first search where the first match wins. With text null any view of the type
        // matches; otherwise only a TextView whose text is exactly equal matches.
        if (type.isInstance(v) && (text == null || (v instanceof TextView && text.contentEquals(((TextView) v).getText())))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView webView(CalvatroBrowser b) {
        return find(b.getWindow().getDecorView(), WebView.class, null);
    }

    private static boolean shows(CalvatroBrowser b, String text) {
        assertNotNull(text);
        View v = find(b.getWindow().getDecorView(), TextView.class, text);
        // isShown is false if the view or any of its ancestors is hidden.
        return v != null && v.isShown();
    }

    /** What the WebView would get for this request from the stand-in server. */
    private static String fetch(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a body the request is sent as a POST, like postUrl; without one it is a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Calls the page's "calvatro" object as the page's script would. */
    private static void page(CalvatroBrowser b, String method) throws Exception {
        Object js = shadowOf(webView(b)).getJavascriptInterface("calvatro");
        // Called by reflection because the interface's class is not named here. Only methods that
        // take no arguments can be called this way.
        js.getClass().getMethod(method).invoke(js);
        idle();
    }

    /** Moves the clock on and runs what is due (frames only as the clock moves: the spinner never ends). */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title(String html) {
        // 7 is the length of "<title>". Both tags must be present, or indexOf returns -1 and the
        // substring is wrong or throws.
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    @Test
    public void accountCentrePostsTheRoleAndShowsItsTitle() throws Exception {
        login();
        GameRolerInfo role = new GameRolerInfo();
        role.setServerId("s9");
        role.setServerName("North");
        role.setRoleId("r-42");
        role.setRoleName("Mage");
        role.setRoleLevel("30");
        CalvatroSDKManager.showAccountManagerView(app, role);
        CalvatroBrowser b = browser();

        // The account centre is posted to the post URL rather than loaded by its address.
        assertEquals(UrlConstants.getPostUrl(app), PostShadow.url);
        // The body is form-encoded, so it is decoded before fields are compared as plain text.
        String form = URLDecoder.decode(new String(PostShadow.body, StandardCharsets.UTF_8), "UTF-8");
        String openid = AccountManager.getInstance(app).getAccount().getUser().getOpenId();
        for (String field : new String[]{"path=account/center", "openid=" + openid, "svrid=s9", "svrname=North",
                "rid=r-42", "rname=Mage", "rgrade=30", "from=1"}) {
            assertTrue(form, form.contains(field));
        }
        // Replays the same POST to check what the page would contain.
        String page = fetch(PostShadow.url, PostShadow.body);
        assertTrue(page, page.contains("rname: Mage"));
        // Until the page reports its title, the bar shows the title from resources.
        assertTrue(shows(b, ResourceUtil.getString(app, "calvatro_account_center", null)));

        // the page's own title replaces it once the WebView reports it
        shadowOf(webView(b)).getWebChromeClient().onReceivedTitle(webView(b), title(page));
        assertTrue(shows(b, "Account centre"));

        // the page logs the account out through its "calvatro" object
        page(b, "logout");
        // Logging out from the page also closes the browser.
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertTrue(b.isFinishing());
    }

    @Test
    public void agreementAndPasswordPagesOpenOnTheirServerPages() throws Exception {
        CalvatroSDKManager.showAgreementView(app);
        CalvatroBrowser b = browser();
        String url = shadowOf(webView(b)).getLastLoadedUrl();
        // The agreement page is loaded by GET from a fixed path, while the password page below is
        // posted.
        assertEquals(server.baseUrl() + "web/agreement.html", url);
        assertEquals("User agreement", title(fetch(url, null)));
        assertTrue(shows(b, ResourceUtil.getString(app, "calvatro_privacy_text", null)));
        page(b, "exit");
        // exit first asks for confirmation, and the browser closes on the positive button.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(b.isFinishing());

        CalvatroSDKManager.showRegetPswView(app);
        b = browser();
        assertEquals("Password retrieval", title(fetch(PostShadow.url, PostShadow.body)));
        assertTrue(shows(b, ResourceUtil.getString(app, "calvatro_password_retrieve", null)));
    }

    @Test
    public void accountCentreBeforeLoginOnlyHints() throws Exception {
        // Forces a logged-out state, whatever an earlier test left in storage.
        AccountManager.getInstance(app).setLoggedIn(false);
        CalvatroSDKManager.showAccountManagerView(app, new GameRolerInfo());
        idle();
        // No browser starts; the user only gets the hint toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ResourceUtil.getString(app, "calvatro_error_msg_unlogin_hints", null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPageShowsTheErrorPageAndRetryLoadsItAgain() throws Exception {
        CalvatroSDKManager.showAgreementView(app);
        CalvatroBrowser b = browser();
        WebView web = webView(b);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(shows(b, AppStrings.getLoadingText() + " 0%"));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertTrue(shows(b, AppStrings.getLoadErrorText()));
        assertFalse(shows(b, AppStrings.getLoadingText() + " 0%"));
        // The error page takes the place of the WebView, and the loading text is hidden.
        assertFalse(web.isShown());

        find(b.getWindow().getDecorView(), TextView.class, "Retry").performClick();
        // Retry reloads exactly once and brings the WebView back.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(web.isShown());
        assertFalse(shows(b, AppStrings.getLoadErrorText()));

        // the other button opens the failed page outside
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        find(b.getWindow().getDecorView(), TextView.class, "Open in browser").performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // an untrusted certificate is told with the text its resource names; the page is not loaded
        SslErrorHandler handler = new SslErrorHandler();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), url));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResourceUtil.getString(app, "notification_error_ssl_cert_invalid", null), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The handler is cancelled, not allowed to proceed, so the page stays unloaded.
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void pullToRefreshReloadsAndEndsWhenThePageFinishes() throws Exception {
        String url = server.baseUrl() + "web/agreement.html";
        CalvatroBrowser.loadUrl(app, "Pull", url, 32, null, null);
        WebView web = webView(browser());
        // With frames paused, idle no longer runs the refreshing spinner's endless animation.
        // Frames run only as later() moves the clock.
        ShadowChoreographer.setPaused(true);
        RefreshWebView pull = (RefreshWebView) web.getParent();
        // a drag down from the top: the layout takes the gesture over from the page, as in a real view tree
        long t = SystemClock.uptimeMillis();
        // A down event at y=100 and then a move to y=200 is a 100 px drag downwards, which makes
        // the layout intercept the gesture.
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        assertTrue(pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200, 0)));
        // Keeps pulling down to y=700, so that releasing starts a refresh.
        for (int y = 250; y <= 700; y += 50) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 700, 0));
        assertEquals(RefreshState.REFRESHING, pull.getHeaderLoadingLayout().getState());
        // The reload runs within 200 ms of the release, not immediately.
        later(200);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // A finished page ends the refresh, and the header is back to RESET within 200 ms.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        later(200);
        assertEquals(RefreshState.RESET, pull.getHeaderLoadingLayout().getState());
    }

    @Test
    public void jsAlertConfirmAndLocationPromptShowDialogsAndAnswerThePage() throws Exception {
        CalvatroSDKManager.showAgreementView(app);
        WebView web = webView(browser());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        boolean[] done = new boolean[1];
        // One receiver is shared by all the results; it only records that some result was
        // delivered.
        JsResult.ResultReceiver receiver = r -> done[0] = true;

        JsResult alert = new JsResult(receiver);
        // "@Title|Message" is split into the dialog's title and message. Returning true means the
        // SDK shows the dialog itself.
        assertTrue(chrome.onJsAlert(web, "u", "@Notice|Saved", alert));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(done[0] && alert.getResult());

        JsResult no = new JsResult(receiver);
        assertTrue(chrome.onJsConfirm(web, "u", "Delete?", no));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels the confirm.
        assertTrue(shadowOf(no).wasCancelled());

        JsResult yes = new JsResult(receiver);
        chrome.onJsConfirm(web, "u", "Really?", yes);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(yes.getResult() && !shadowOf(yes).wasCancelled());

        // a location request asks; "Always allow" answers the origin for good
        Object[] geo = new Object[3];
        chrome.onGeolocationPermissionsShowPrompt("http://maps", (origin, allow, retain) -> {
            geo[0] = origin;
            geo[1] = allow;
            geo[2] = retain;
        });
        // The neutral button is "Always allow", which answers with both allow and retain set to
        // true.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{"http://maps", true, true}, geo);
    }

    @Test
    public void linkWithAConfiguredSchemeLeavesThePage() throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("scheme", "lineapp://");
        line.addProperty("close", 1);
        // The scheme is configured with close set to 1, and the browser below finishes after
        // handing the link on.
        server.urlSchemes.add(line);
        ResultDispatcher.setInitListener(this);
        // the client config comes back with the device report (790)
        GameRoleManager.getInstance(app).fetchDeviceInfo();
        await(() -> initCode != null);
        assertEquals(0, (int) initCode);

        CalvatroSDKManager.showAgreementView(app);
        CalvatroBrowser b = browser();
        WebView web = webView(b);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An unconfigured scheme and an ordinary page both return false and stay in the WebView,
        // with no activity started.
        assertFalse(client.shouldOverrideUrlLoading(web, "otherapp://open"));
        assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "web/agreement.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(b.isFinishing());

        // A configured scheme is handed to an ACTION_VIEW intent and closes the browser.
        assertTrue(client.shouldOverrideUrlLoading(web, "lineapp://msg/text/hi"));
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("lineapp://msg/text/hi", out.getDataString());
        assertTrue(b.isFinishing());
    }

    @Test
    public void fileInputGetsThePickedPhotoFromTheActivityResult() throws Exception {
        CalvatroSDKManager.showAgreementView(app);
        CalvatroBrowser b = browser();
        WebView web = webView(b);
        Uri[][] got = new Uri[1][];
        // Returning true means the SDK keeps the callback. The picked Uri arrives later through
        // that callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> got[0] = uris, null));
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is Camera, and item 0 starts an ACTION_GET_CONTENT pick.
        assertEquals("Camera", shadowOf(chooser).getItems()[1].toString());
        shadowOf(chooser).clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The result's data Uri is passed to the callback as a one-element array.
        shadowOf(b).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        assertArrayEquals(new Uri[]{photo}, got[0]);
    }
}
