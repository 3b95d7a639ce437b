package net.zenvenix.mobile.core.module.download.config;

import android.content.Context;

import net.a.a.a.cache.KeyValueCache;

/**
 * 下载的网络设置：是否在 WiFi 下自动开始
 */
public class DownloadNetworkConfig {

    private boolean wifiAutoStart;

    public void setWifiAutoStart(boolean wifiAutoStart) {
        this.wifiAutoStart = wifiAutoStart;
    }

    /** 取回此前为这个下载（按 md5）保存的设置 */
    public void restore(Context context, String key) {
        String saved = KeyValueCache.getCachedValue(context, key, null);
        if (saved != null) {
            wifiAutoStart = "1".equals(saved);
        }
    }
}
