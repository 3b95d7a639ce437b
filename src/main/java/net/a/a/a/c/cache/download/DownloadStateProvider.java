package net.a.a.a.c.cache.download;

import net.talrolor.sdk.platform.client.model.state.BaseStateProvider;
import net.talrolor.sdk.platform.client.model.state.StateModel;

public class DownloadStateProvider extends BaseStateProvider {
    private static DownloadStateProvider instance;

    public static synchronized DownloadStateProvider getInstance() {
        try {
            if (instance == null) {
                instance = new DownloadStateProvider();
            }
        } catch (Throwable e) {
        }
        return instance;
    }
    @Override
    protected StateModel createState() {
        return new DownloadState();
    }
}
