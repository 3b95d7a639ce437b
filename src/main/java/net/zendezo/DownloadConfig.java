package net.zendezo;

/**
 * 下载设置：未下完的文件名后缀
 */
public class DownloadConfig {

    public static final String SUFFIX = ".tmp";
}
