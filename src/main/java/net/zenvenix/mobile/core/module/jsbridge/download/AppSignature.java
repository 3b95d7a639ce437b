package net.zenvenix.mobile.core.module.jsbridge.download;

/**
 * 应用的签名摘要
 */
public class AppSignature {

    private String md5;
    private String sha1;
    private String sha256;
    private String issuer;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /** 至少有一个摘要时有效 */
    public boolean isValid() {
        return md5 != null || sha1 != null || sha256 != null;
    }
}
