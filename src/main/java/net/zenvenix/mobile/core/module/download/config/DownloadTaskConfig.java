package net.zenvenix.mobile.core.module.download.config;

import net.zenvenix.mobile.core.base.util.JsonUtil;

import org.json.JSONObject;

/**
 * 下载任务：编号、类型、文件、应用、显示与网络设置
 */
public class DownloadTaskConfig {

    private int id;
    private int type;
    private DownloadFileInfo fileInfo;
    private DownloadAppInfo appInfo;
    private DownloadDisplayConfig displayConfig;
    private DownloadNetworkConfig networkConfig;

    public DownloadTaskConfig(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public void setFileInfo(DownloadFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public DownloadFileInfo getFileInfo() {
        return fileInfo;
    }

    public void setAppInfo(DownloadAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDisplayConfig(DownloadDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public DownloadDisplayConfig getDetails() {
        return displayConfig;
    }

    public void setNetworkConfig(DownloadNetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    /** 回给页面的任务信息，键与页面下发时相同：a 编号，b 类型，c 地址 */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "a", id);
        JsonUtil.put(json, "b", type);
        JsonUtil.put(json, "c", fileInfo == null ? null : fileInfo.getName());
        return json;
    }
}
