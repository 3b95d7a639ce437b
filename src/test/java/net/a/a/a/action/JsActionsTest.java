package net.a.a.a.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.CalvatroBrowser;
import net.calvatro.android.api.GameParamInfo;
import net.zenvenix.base.lib.app.info.AppInfoProvider;
import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The SDK browser's page calls the JS actions through the container's Dispatcher and reads its callback. */
@RunWith(RobolectricTestRunner.class)
public class JsActionsTest {

    /** The page in the SDK browser: its JsBridge object and every javascript: call made on it. */
    static class Page {
        final WebView webView;
        final Dispatcher bridge;
        final List<String> calls = new ArrayList<String>();
        /**
         * The last url seen, so a url stays recorded once until a different one replaces it.
         */
        private String last;

        Page(CalvatroBrowser browser) {
            webView = find(browser.getWindow().getDecorView());
            // The name must match the one the browser registers.
            bridge = (Dispatcher) shadowOf(webView).getJavascriptInterface("JsBridge");
        }

        private static WebView find(View view) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
            // Depth-first, returning the first WebView found, or null if there is none.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** Runs the UI thread's queue, noting each javascript: url the page is given. */
        void pump() {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            while (!looper.isIdle()) {
                looper.runOneTask();
                // Only the latest load is visible, so it is checked after each task. Two loads in
                // one task keep only the second.
                String url = shadowOf(webView).getLastLoadedUrl();
                if (url != null && url.startsWith("javascript:") && !url.equals(last)) {
                    calls.add(url);
                }
                last = url;
            }
        }

        /** Calls an action as the page does and returns the JSON the page's callback gets. */
        JSONObject call(String action, String params) throws Exception {
            // Resets the last url, so an answer equal to the previous call's is still recorded.
            webView.loadUrl("about:blank");
            last = "about:blank";
            // Callback id 1 and name "cb" make the answer arrive as "javascript:cb(1,...)".
            bridge.call(action, params, 1, "cb");
            pump();
            // Searches from the newest call, and removes the match so a later call can't find it
            // again.
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith("javascript:cb(1,")) {
                    // 16 characters drop "javascript:cb(1,", and the regex drops the final ")".
                    return new JSONObject(calls.remove(i).substring(16).replaceAll("\\)$", ""));
                }
            }
            throw new AssertionError("no answer to " + action);
        }
    }

    static CalvatroBrowser openBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalvatroBrowser.class)
                .putExtra("url", "about:blank").putExtra("title", "SDK");
        return Robolectric.buildActivity(CalvatroBrowser.class, intent).setup().get();
    }

    private Application app;
    private Page page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        page = new Page(openBrowser());
        // Null means the browser registered no JsBridge object.
        assertNotNull(page.bridge);
    }

    @Test
    public void isPackageInstalledAnswersOwnUnknownAndMissingName() throws Exception {
        JSONObject own = page.call("IsPackageInstalled", "{\"a\":\"" + app.getPackageName() + "\"}");
        assertEquals(0, own.getInt("c"));
        assertEquals(1, own.getJSONObject("d").getInt("a"));
        assertEquals(0, page.call("IsPackageInstalled", "{\"a\":\"no.such.app\"}").getJSONObject("d").getInt("a"));
        // A request without a name fails with c 2 instead of answering 0.
        assertEquals(2, page.call("IsPackageInstalled", "{}").getInt("c"));
    }

    @Test
    public void launchAppStartsAnInstalledPackageOnly() throws Exception {
        JSONObject launched = page.call("LaunchApp", "{\"a\":\"" + app.getPackageName() + "\",\"b\":0}");
        assertEquals(1, launched.getJSONObject("d").getInt("a"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The launch intent for this package resolves to the game's splash.
        assertEquals("com.calvatro.tw.smfz.SplashActivity", started.getComponent().getClassName());

        assertEquals(0, page.call("LaunchApp", "{\"a\":\"no.such.app\",\"b\":0}").getJSONObject("d").getInt("a"));
        // A b of 5 makes the call fail with c 2.
        assertEquals(2, page.call("LaunchApp", "{\"a\":\"x\",\"b\":5}").getInt("c"));
    }

    @Test
    public void deviceInfoAnswersTheHostAppsNameVersionAppIdAndChannel() throws Exception {
        // DeviceInfo reads the app id and the channel, so both are set first.
        AppInfoProvider.setAppId(app, "100001");
        GameParamInfo.getInstance(app).setChannelId("gp");
        JSONObject info = page.call("DeviceInfo", null).getJSONObject("d");
        JSONObject pkg = info.getJSONObject("a");
        assertEquals(app.getPackageName(), pkg.getString("pn"));
        // The test app's label, version name and version code.
        assertEquals("smfz", pkg.getString("an"));
        assertEquals("1.0", pkg.getString("vn"));
        assertEquals(1, pkg.getInt("vc"));
        assertEquals("100001", info.getJSONObject("b").getString("aid"));
        assertEquals("gp", info.getJSONObject("b").getString("chn"));
    }

    @Test
    public void versionAndBatchChecksReadThePackageManager() throws Exception {
        JSONObject version = page.call("PackageVersion", "{\"a\":\"" + app.getPackageName() + "\"}").getJSONObject("d");
        assertEquals(1, version.getInt("d"));
        assertEquals("1.0", version.getString("c"));
        assertEquals(0, page.call("PackageVersion", "{\"a\":\"no.such.app\"}").getJSONObject("d").getInt("d"));
        // Version code 1 passes a check against 1 and fails against 2.
        assertEquals(1, page.call("AppVersionCheck", "{\"a\":\"" + app.getPackageName() + "\",\"c\":1}")
                .getJSONObject("d").getInt("a"));
        assertEquals(0, page.call("AppVersionCheck", "{\"a\":\"" + app.getPackageName() + "\",\"c\":2}")
                .getJSONObject("d").getInt("a"));
        JSONObject batch = page.call("PackageInstalledBatch", "{\"a\":[\"" + app.getPackageName() + "\",\"no.such.app\"]}");
        assertEquals(1, batch.getJSONObject("d").getJSONArray("a").getJSONObject(0).getInt("b"));
        assertEquals(0, batch.getJSONObject("d").getJSONArray("a").getJSONObject(1).getInt("b"));
    }
}
