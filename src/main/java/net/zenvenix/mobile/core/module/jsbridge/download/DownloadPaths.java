package net.zenvenix.mobile.core.module.jsbridge.download;

/**
 * 下载相关地址在 SDK 服务器上的相对路径
 */
public class DownloadPaths {

    public static String getRelativeBase() {
        return "download/";
    }
}
