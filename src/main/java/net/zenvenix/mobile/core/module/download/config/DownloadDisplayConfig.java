package net.zenvenix.mobile.core.module.download.config;

/**
 * 下载在通知栏与提示中的显示
 */
public class DownloadDisplayConfig {

    private String title;
    private String description;
    private int priority;
    private int failedRetryCount;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFailedRetryCount(int failedRetryCount) {
        this.failedRetryCount = failedRetryCount;
    }
}
