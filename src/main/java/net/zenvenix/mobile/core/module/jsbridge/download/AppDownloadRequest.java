package net.zenvenix.mobile.core.module.jsbridge.download;

import net.zenvenix.mobile.core.module.download.config.DownloadTaskConfig;

/**
 * 页面发起的一次应用下载
 */
public class AppDownloadRequest {

    private DownloadTaskConfig taskConfig;
    private int maxRetryCount;
    private String saveDir;
    private long retryDelayMillis;
    private String referer;
    private boolean hidden;
    private String cookie;
    private boolean resumable;
    private AppSignature signature;

    public void setTaskConfig(DownloadTaskConfig taskConfig) {
        this.taskConfig = taskConfig;
    }

    public DownloadTaskConfig getInfo() {
        return taskConfig;
    }

    /** 下载完成时提示的文字：任务的描述 */
    public String getToast() {
        return taskConfig == null || taskConfig.getDetails() == null ? null : taskConfig.getDetails().getDescription();
    }

    /** 缓存文件的扩展名，记在任务的文件信息上 */
    public void setExt(String ext) {
        taskConfig.getFileInfo().setExtension(ext);
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setRetryDelayMillis(long retryDelayMillis) {
        this.retryDelayMillis = retryDelayMillis;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setSignature(AppSignature signature) {
        this.signature = signature;
    }
}
