package net.zenvenix.mobile.core.module.jsbridge.api.handler;

import android.content.Context;

import net.zenvenix.mobile.core.module.jsbridge.JsResult;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.download.DownloadCallbackInfo;

/**
 * 承载 JS 页面的宿主（浏览器界面）
 */
public interface JsSdkHost {

    /**
     * Gives JS actions an application context instead of the page's activity.
     */
    Context getApplicationContext();

    /** 把页面发起的应用下载交给下载引擎 */
    JsResult startAppDownload(AppDownloadRequest request, DownloadCallbackInfo callback);
}
