/*
 * Reports download events to the web page that started them by evaluating a JavaScript call in
 * that page's WebView. Each event looks up the request and callback in DownloadCache by task name.
 * It then sends a JSON object with the request info, a numeric state and, when known, progress and
 * speed. Events with no registered request, callback or function name are dropped.
 */
package net.a.a.a.c.cache.download;

import net.talrolor.sdk.platform.client.js.bridge.JsBridge;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.solvarix.listener.DownloadCallback;
import net.solvarix.task.DownloadTask;
import net.jalvovia.request.ConnectivityUtil;
import net.talrolor.sdk.platform.core.util.StorageUtil;

import org.json.JSONObject;

class JsEventListener implements DownloadCallback {

    private DownloadCache downloadCache;

    JsEventListener(final DownloadCache downloadCache) {
        this.downloadCache = downloadCache;
    }

    private void sendStatus(DownloadTask task, int state, int progress, long speed) {
        try {
            if (downloadCache == null) {
                return;
            }
            AppDownloadRequest request = downloadCache.getRequest(task);
            JsCallback callback = downloadCache.getCallback(task);
            dispatchEvent(request, callback, state, progress, speed);
        } catch (Throwable e) {
        }
    }

    /**
     * Builds "javascript:<func>(<id>,<json>)"; for example, function onDl, id 7 and state 5 give
     * javascript:onDl(7,{"info":{...},"state":5}). A negative progress or speed leaves that field
     * out.
     */
    private void dispatchEvent(AppDownloadRequest request,
        JsCallback callback, int state, int progress, long speed) {
        try {
            if (request == null) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (callback.getFunctionName() == null) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("info", request.getInfo().toJson());
            json.put("state", state);
            if (progress >= 0) {
                json.put("progress", progress);
            }
            if (speed >= 0) {
                json.put("speed", speed);
            }
            String func = callback.getFunctionName();
            long id = callback.getId();
            String params = json.toString();
            String message = "javascript:" + func + "(" + id + "," + params + ")";
            JsBridge.getInstance().evaluate(callback.getWebView(), message);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAlreadyDownloading(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, 
        int percent, long speed) {
        try {
            // State 2 is the only one that carries percent and speed.
            sendStatus(task, 2, percent, speed);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        try {
            // State 5 is sent on start, with no progress fields.
            sendStatus(task, 5, -1, -1);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onFileReady(DownloadTask task) {
        try {
            // State 1 is sent once the file is ready.
            sendStatus(task, 1, -1, -1);
        } catch (Throwable e) {
        }
    }

    /**
     * Sends 6 only when the network is up and free space is short. Otherwise it sends 0, including
     * when the network is down or the check throws. An unknown content length (≤ 0) is treated as
     * 10 × 1024 × 1024 = 10485760 bytes for the space check.
     */
    @Override
    public void onStopped(DownloadTask task) {
        int state = 0;
        try {
            if (ConnectivityUtil.isNetworkAvailable(downloadCache.getContext())) {
                long fileSize = task.getContentLength();
                if (fileSize <= 0) {
                    fileSize = 10 * 1024 * 1024;//10MB
                }
                boolean hasSpace = StorageUtil
                    .hasSpace(downloadCache.getContext(), fileSize);
                if (!hasSpace) {
                    // 6: not enough free space
                    state = 6;
                }
            }
        } catch (Throwable e) {
        }
        try {
            sendStatus(task, state, -1, -1);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onError(DownloadTask task) {

    }

}
