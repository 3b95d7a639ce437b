package net.a.a.a.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.a.a.a.c.cache.download.DownloadCache;

import com.calvatro.tw.smfz.utils.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AppDownload from the SDK browser's page: the engine fetches into the cache and reports to page, notification bar and toast. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * 100000 bytes, so the 40000 sent before the cut is 40%.
     */
    private final byte[] apk = new byte[100000];
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch cut = new CountDownLatch(1);
    private HttpServer server;

    /**
     * Serves the apk with Range support; the first full GET stops after 40% and the connection drops.
     * /whole.apk ignores Range and sends the whole apk without a length.
     */
    private String serve() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // Varied bytes, so data written at a wrong offset changes the MD5.
            apk[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestMethod() + " " + range);
            // Keeps only the digits: "bytes=40000-" gives 40000. Only open-ended ranges are
            // understood.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            // Length is what remains: 60000 for a resume at 40000.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            OutputStream out = exchange.getResponseBody();
            // Only the very first request, of any kind, is cut.
            if (requests.size() == 1) {
                out.write(apk, 0, 40000);
                out.flush();
                try {
                    // Holds the connection until the test has checked 40% progress, or for 20 s.
                    // The throw then drops it.
                    cut.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                throw new RuntimeException("connection lost");
            }
            out.write(apk, from, apk.length - from);
            out.close();
        });
        server.createContext("/whole.apk", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Range"));
            // Length 0 means no Content-Length. Range is ignored and a 200 carries the whole file.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void tearDown() {
        // Frees a handler still waiting if the test failed before releasing the cut.
        cut.countDown();
        server.stop(0);
    }

    private static String params(String url, String md5) {
        return "{\"a\":{\"a\":\"onDownload\",\"b\":7,\"c\":\"page\"},"
                + "\"b\":{\"a\":3,\"c\":\"" + url + "\",\"d\":\"" + md5 + "\",\"g\":\"Game\",\"h\":\"Game is ready\",\"s\":\"apk\"}}";
    }

    /** Pumps the UI thread until the page gets a download event with the given state, a progress one once 40% is in (bounded). */
    private JSONObject await(JsActionsTest.Page page, int state) throws Exception {
        for (int i = 0; i < 200; i++) {
            page.pump();
            for (String call : page.calls) {
                if (call.startsWith("javascript:onDownload(7,")) {
                    // 24 characters drop "javascript:onDownload(7,", and the last one drops ")".
                    JSONObject event = new JSONObject(call.substring(24, call.length() - 1));
                    // States as this test uses them: 5 started, 2 progress, 1 finished, 0 failed.
                    // A progress event counts only from 40 up, so earlier ones are skipped.
                    if (event.getInt("state") == state && (state != 2 || event.getInt("progress") >= 40)) {
                        return event;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no download event " + state + " in " + page.calls);
    }

    /** Pumps the UI thread until the toast shown last is the given text (bounded). */
    private static void toast(JsActionsTest.Page page, String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            page.pump();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Notification notification(Context context) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one: the download updates a single notification instead of adding more.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void appDownloadResumesAfterACutAndIsThenFoundInTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = serve();
        JsActionsTest.Page page = new JsActionsTest.Page(JsActionsTest.openBrowser());

        String md5 = MD5.bytesToHexString(MessageDigest.getInstance("MD5").digest(apk));
        assertEquals(0, page.call("AppDownload", params(url, md5)).getInt("c"));
        assertEquals(3, await(page, 5).getJSONObject("info").getInt("a"));
        toast(page, "Download of Game started");

        assertEquals(40, await(page, 2).getInt("progress"));
        Notification downloading = notification(app);
        assertEquals(android.R.drawable.stat_sys_download, downloading.icon);
        assertEquals("Downloading Game", downloading.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Released only after progress is checked, so the resume starts at 40000.
        cut.countDown();

        await(page, 1);
        File file = DownloadCache.getInstance(app).getCacheFile(url, "apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Two requests: the cut full GET, then a resume from the bytes already kept.
        assertEquals("[GET null, GET bytes=40000-]", requests.toString());
        toast(page, "Game is ready");
        Notification done = notification(app);
        assertEquals(android.R.drawable.stat_sys_download_done, done.icon);
        assertEquals("Tap to open", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("content", shadowOf(done.contentIntent).getSavedIntent().getScheme());

        // the same file again comes from the cache
        page.calls.clear();
        assertEquals(0, page.call("AppDownload", params(url, md5)).getInt("c"));
        await(page, 1);
        // No new request: the second call was answered from the cache.
        assertEquals(2, requests.size());

        // a file that doesn't match the page's md5 is fetched again, refused and not kept
        page.calls.clear();
        // A checksum that can't match forces a new fetch, which is then refused.
        assertEquals(0, page.call("AppDownload", params(url, "0123")).getInt("c"));
        await(page, 0);
        assertEquals(3, requests.size());
        assertTrue(!file.exists());
    }

    @Test
    public void resumeAnsweredWithTheWholeFileOfNoLengthStartsOver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = serve().replace("game", "whole");
        JsActionsTest.Page page = new JsActionsTest.Page(JsActionsTest.openBrowser());
        File file = DownloadCache.getInstance(app).getCacheFile(url, "apk");
        File part = new File(file.getPath() + ".tmp");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(apk, 40000));
        // Ages the partial file by one minute.
        part.setLastModified(System.currentTimeMillis() - 60000);
        String md5 = MD5.bytesToHexString(MessageDigest.getInstance("MD5").digest(apk));
        Locale locale = Locale.getDefault();
        // Persian formats numbers with its own digits, yet the Range header must still read
        // "bytes=40000-".
        Locale.setDefault(new Locale("fa")); // a device locale with its own digits
        try {
            assertEquals(0, page.call("AppDownload", params(url, md5)).getInt("c"));
            await(page, 1);
        } finally {
            Locale.setDefault(locale);
        }
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // One request. The 200 with no length replaced the partial file instead of being appended
        // to it.
        assertEquals("[GET bytes=40000-]", requests.toString());
    }
}
