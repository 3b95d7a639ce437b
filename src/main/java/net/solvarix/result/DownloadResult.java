package net.solvarix.result;

/**
 * 一次下载的结果（ErrorListener 的参数）
 */
public class DownloadResult {
}
