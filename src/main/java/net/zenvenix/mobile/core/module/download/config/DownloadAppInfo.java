package net.zenvenix.mobile.core.module.download.config;

/**
 * 被下载应用的信息
 */
public class DownloadAppInfo {

    private String category;

    public void setCategory(String category) {
        this.category = category;
    }
}
