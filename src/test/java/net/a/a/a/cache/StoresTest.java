package net.a.a.a.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import net.a.a.a.c.cache.disk.CacheFactory;
import net.a.a.a.c.cache.disk.DiskCache;
import net.a.a.a.c.cache.download.DownloadState;
import net.a.a.a.c.cache.download.DownloadStateProvider;
import net.calvatro.android.config.UrlConstants;
import net.dralafen.entry.CacheEntry;
import net.dralafen.entry.EntryStore;
import net.jalvovia.request.HttpRequestConfig;
import net.jalvovia.request.HttpResult;
import net.jalvovia.request.NetConfig;
import net.jalvovia.request.UdpSender;
import net.solvarix.cache.FileCache;
import net.talrolor.task.http.HttpRequester;
import net.talrolor.task.http.ParamsRequest;
import net.zenvenix.base.lib.app.info.AppInfoProvider;
import net.zenvenix.lib.core.app.remote.auth.Credentials;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stores nothing else calls yet, each through its public methods. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void keyValueCacheKeepsAValueUntilItExpires() throws Exception {
        // Lifetimes are in ms, so the 50 ms entry is gone after the 100 ms sleep.
        assertTrue(KeyValueCache.putCachedValue(app, "token", "abc", 60000));
        assertTrue(KeyValueCache.putCachedValue(app, "short", "xyz", 50));
        assertEquals("abc", KeyValueCache.getCachedValue(app, "token", null));
        assertEquals("xyz", KeyValueCache.getCachedValue(app, "short", null));
        Thread.sleep(100);
        assertEquals("gone", KeyValueCache.getCachedValue(app, "short", "gone"));
        assertEquals("abc", KeyValueCache.getCachedValue(app, "token", null));
        // A blank key is refused.
        assertFalse(KeyValueCache.putCachedValue(app, " ", "v", 60000));
    }

    @Test
    public void entryStoreKeepsCacheEntriesWithTheirDownloadState() throws Exception {
        // The url is padded on purpose; the unpadded url below still matches, so the key ignores
        // surrounding spaces.
        CacheEntry entry = new CacheEntry(" http://host/game.apk ", DownloadStateProvider.getInstance());
        entry.setPath("/sdcard/game.apk");
        entry.setChecksum("0123");
        entry.setTag("game");
        DownloadState state = new DownloadState();
        state.setSessionId(42);
        state.setState(3);
        entry.setState(state);
        Credentials credentials = new Credentials();
        credentials.setUser("u");
        credentials.setPassword("p");
        entry.setCredentials(credentials);
        assertTrue(EntryStore.getInstance(app).store(app, entry));

        String stored = app.getSharedPreferences("dralafen_app_cache", 0).getString("cache_entry." + entry.getCacheKey(), null);
        JSONObject json = new JSONObject(stored);
        // The local path is left out of the stored JSON.
        assertFalse(stored.contains("/sdcard/game.apk"));
        assertEquals(42, json.getJSONObject("state").getInt("sessionId"));
        assertEquals(3, json.getJSONObject("state").getInt("state"));

        CacheEntry back = new CacheEntry("http://host/game.apk", DownloadStateProvider.getInstance());
        assertTrue(back.deserialize(stored));
        // Restoring and then serialising gives back the same string.
        assertEquals(stored, back.serialize());
        // Data stored for a different url is refused.
        assertFalse(new CacheEntry("http://host/other.apk", DownloadStateProvider.getInstance()).deserialize(stored));
    }

    @Test
    public void fileCacheTrimsExpiredThenOldestFiles() throws Exception {
        File dir = new File(app.getCacheDir(), "trim");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        String[] names = {"expired", "old", "mid", "new"};
        // One file is past the 5-day limit. Four 100-byte files against 250 bytes: the expired one
        // goes, 300 bytes remain, and the oldest goes too, leaving 200.
        long[] ages = {10 * 86400000L, 3000, 2000, 1000};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            java.nio.file.Files.write(f.toPath(), new byte[100]);
            f.setLastModified(now - ages[i]);
        }
        // The trim runs in the background after construction, so this waits up to 5 s.
        new FileCache(dir, 250, 5 * 86400000L);
        for (int i = 0; i < 100 && new File(dir, "old").exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(new File(dir, "expired").exists());
        assertFalse(new File(dir, "old").exists());
        assertTrue(new File(dir, "mid").exists());
        assertTrue(new File(dir, "new").exists());
    }

    @Test
    public void downloadCacheFallsBackToInternalStorageWhenTheExternalFolderCannotBeMade() throws Exception {
        // Clears the static cached value so the next getCache builds it afresh.
        Field cached = CacheFactory.class.getDeclaredField("externalCache");
        cached.setAccessible(true);
        cached.set(null, null);
        Method external = DiskCache.class.getDeclaredMethod("getExternalCacheDir", String.class);
        external.setAccessible(true);
        File dir = (File) external.invoke(null, "");
        dir.getParentFile().mkdirs();
        // A file at the folder's path stops the folder from being made.
        java.nio.file.Files.write(dir.toPath(), new byte[1]); // a file where the folder should be
        try {
            // The path then falls back to the app's internal files folder.
            assertEquals(new File(app.getFilesDir(), "x").getPath(), CacheFactory.getCache(app, 1).getFilePath("x"));
        } finally {
            // Removes the blocking file so other tests can create the folder.
            dir.delete();
        }
    }

    @Test
    public void reportsGoOutByTcpAndUdp() throws Exception {
        String serverUrl = UrlConstants.SERVER_URL;
        UrlConstants.SERVER_URL = "http://127.0.0.1:1/";
        // Port 5002 is fixed, so the test fails if it is already in use.
        try (ServerSocket tcp = new ServerSocket(5002, 5, java.net.InetAddress.getByName("127.0.0.1"));
             DatagramSocket udp = new DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"))) {
            AtomicReference<String> got = new AtomicReference<String>();
            Thread reader = new Thread(() -> {
                try (Socket s = tcp.accept(); InputStream in = s.getInputStream()) {
                    got.set(new String(readAll(in), StandardCharsets.UTF_8));
                } catch (Exception e) {
                }
            });
            reader.start();
            JSONObject report = new JSONObject().put("e", "start");
            // reports are sampled (3 in 100)
            for (int i = 0; i < 2000 && reader.isAlive(); i++) {
                NetConfig.sendReport(app, report);
            }
            reader.join(5000);
            assertEquals("{\"e\":\"start\"}", got.get());

            UdpSender.sendUdp(app, report, "127.0.0.1", udp.getLocalPort());
            DatagramPacket packet = new DatagramPacket(new byte[100], 100);
            udp.setSoTimeout(5000);
            udp.receive(packet);
            assertEquals("{\"e\":\"start\"}", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        } finally {
            // SERVER_URL is static and shared, so it is restored.
            UrlConstants.SERVER_URL = serverUrl;
        }
    }

    @Test
    public void paramsRequestSendsItsParams() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> query = new AtomicReference<String>();
        server.createContext("/p", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.createContext("/none", exchange -> {
            // -1 means no body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            AppInfoProvider.setAppId(app, "100001");
            HttpRequestConfig config = new HttpRequestConfig();
            config.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/p");
            HttpRequester requester = new HttpRequester(app, config);
            AtomicReference<HttpResult> result = new AtomicReference<HttpResult>();
            new ParamsRequest(app, config, new HttpResult(), requester, result::set).execute();
            // The request adds these params to the query.
            assertEquals("pcv=2&appid=100001", query.get());
            assertEquals(200, result.get().getStatusCode());
            assertEquals(2, result.get().getContentLength());
            assertEquals("ok", new String(requester.getBody()));

            // an answer without a body keeps its status
            config.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/none");
            HttpResult none = new HttpResult();
            new ParamsRequest(app, config, none, requester, null).execute();
            assertEquals(204, none.getStatusCode());
            assertEquals(0, none.getErrorCode());
        } finally {
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // read returns -1 at the end of the stream; 0 can't occur with a non-empty buffer.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
