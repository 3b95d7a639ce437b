package net.zenvenix.mobile.core.module.jsbridge.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvenix.mobile.core.module.download.config.DownloadDisplayConfig;
import net.zenvenix.mobile.core.module.download.config.DownloadFileInfo;
import net.zenvenix.mobile.core.module.download.config.DownloadTaskConfig;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.download.DownloadCallbackInfo;

/**
 * 逐个把批量下载的应用（packageName、md5sum、apkUrl）交给宿主下载，编号从 1 起
 */
public class BatchDownloadTask implements Runnable {

    private Context context;
    private JsSdkHost host;
    private ArrayList<HashMap<String, String>> apps;
    private String function;
    private long id;
    private String url;

    public BatchDownloadTask(Context context, JsSdkHost host, ArrayList<HashMap<String, String>> apps,
                             String function, long id, String url) {
        this.context = context;
        this.host = host;
        this.apps = apps;
        this.function = function;
        this.id = id;
        this.url = url;
    }

    @Override
    public void run() {
        // Each app is tried on its own. A failure in one is swallowed and the loop moves on.
        for (int i = 0; i < apps.size(); i++) {
            try {
                HashMap<String, String> app = apps.get(i);
                DownloadFileInfo file = new DownloadFileInfo();
                // Missing keys give a null url, md5 or title, and the request is still sent.
                file.setUrl(app.get("apkUrl"));
                file.setMd5(app.get("md5sum"));
                DownloadDisplayConfig display = new DownloadDisplayConfig();
                display.setTitle(app.get("packageName"));
                // Task ids follow list position from 1, so the first app is 1, not 0.
                DownloadTaskConfig config = new DownloadTaskConfig(i + 1, 0);
                config.setFileInfo(file);
                config.setDisplayConfig(display);
                AppDownloadRequest request = new AppDownloadRequest();
                request.setTaskConfig(config);
                request.setExt("apk");
                // Every app in the batch reports through the same id, url and function.
                host.startAppDownload(request, new DownloadCallbackInfo(id, url, function));
            } catch (Throwable t) {
            }
        }
    }
}
