package net.zenvenix.mobile.core.module.download.config;

/**
 * 下载的文件：地址即名字
 */
public class DownloadFileInfo {

    private String url;
    private String md5;
    private String signature;
    private String extension;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
