/*
 * Plain mutable holder for client configuration: an app version and URL, an index URL, a CDN URL,
 * and an update version with its URL, each read and written through a matching getter and setter
 * with no checks or shared state.
 */
package com.calvatro.tw.smfz.bean;

public class ConfBean {
    /**
     * Starts at 1 unless setAppVersion overwrites it, while updateVersion, having no initializer,
     * starts at 0 and every URL field at null.
     */
    private int appVersion = 1;
    private String appUrl;
    private String indexUrl;
    private String cdnUrl;
    private int updateVersion;
    private String updateUrl;

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

}
