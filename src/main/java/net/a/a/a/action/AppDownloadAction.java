package net.a.a.a.action;

import android.content.Context;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.base.util.StringUtil;
import net.zenvenix.mobile.core.module.download.config.DownloadAppInfo;
import net.zenvenix.mobile.core.module.download.config.DownloadDisplayConfig;
import net.zenvenix.mobile.core.module.download.config.DownloadFileInfo;
import net.zenvenix.mobile.core.module.download.config.DownloadNetworkConfig;
import net.zenvenix.mobile.core.module.download.config.DownloadTaskConfig;
import net.zenvenix.mobile.core.module.jsbridge.JsResult;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.download.AppSignature;
import net.zenvenix.mobile.core.module.jsbridge.download.DownloadCallbackInfo;
import net.zenvenix.mobile.core.module.jsbridge.download.DownloadPaths;

import org.json.JSONObject;

public final class AppDownloadAction extends JsParamAction {

    @Override
    protected JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param) {

        if (jsSdkCtx == null) {
            return null;
        }

        try {
            Context context = jsSdkCtx.getApplicationContext();
            if (context == null) {
                return null;
            }

            // b
            JSONObject download_info = JsonUtil.optJsonObject(param, "b", (JSONObject) null);
            if (download_info == null) {
                return createResult(2);
            }

            // a
            JSONObject callbackInfo = JsonUtil.optJsonObject(param, "a", (JSONObject) null);
            String callbackFunction = null;
            long callbackId = 0;
            String callbackUrl = null;
            if (callbackInfo != null) {
                // a
                callbackFunction = JsonUtil.optString(callbackInfo, "a", (String) null);

                // b
                callbackId = JsonUtil.optLong(callbackInfo, "b", 0L);

                // c
                callbackUrl = JsonUtil.optString(callbackInfo, "c", (String) null);
                int isRelativePath = JsonUtil.optInt(callbackInfo, "d", 0);

                if (isRelativePath == 1 && callbackUrl != null) {
                    callbackUrl = new StringBuilder()
                            .append(StringUtil.getServerBase())
                            .append(DownloadPaths.getRelativeBase())
                            .append(callbackUrl).toString();
                }
            }

            // c
            JSONObject info_signature = JsonUtil.optJsonObject(param, "c", (JSONObject) null);
            AppSignature appSignature = null;
            if (info_signature != null) {
                appSignature = new AppSignature();
                appSignature.setMd5(JsonUtil.optString(info_signature, "a", (String) null));
                appSignature.setSha1(JsonUtil.optString(info_signature, "b", (String) null));
                appSignature.setSha256(JsonUtil.optString(info_signature, "c", (String) null));
                appSignature.setIssuer(JsonUtil.optString(info_signature, "d", (String) null));
            }

            if (callbackFunction != null && callbackUrl == null) {
                return createResult(2);
            }

            int task_id = JsonUtil.optInt(download_info, "a", -1);
            if (task_id <= 0) {
                return createResult(2);
            }

            int task_type = JsonUtil.optInt(download_info, "b", 0);

            String url = JsonUtil.optString(download_info, "c", (String) null);
            if (url == null) {
                return createResult(2);
            }

            String md5 = JsonUtil.optString(download_info, "d", (String) null);
            if (md5 == null) {
                return createResult(2);
            }

            int failed_retry_count = JsonUtil.optInt(download_info, "e", 0);

            int wifi_auto = JsonUtil.optInt(download_info, "f", 1);

            String download_title = JsonUtil.optString(download_info, "g", (String) null);
            if (download_title == null) {
                return createResult(2);
            }

            String download_desc = JsonUtil.optString(download_info, "h", (String) null);

            String download_save_dir = JsonUtil.optString(download_info, "i", (String) null);

            int download_priority = JsonUtil.optInt(download_info, "j", 0);

            String referer = JsonUtil.optString(download_info, "k", (String) null);

            int max_retry_count = JsonUtil.optInt(download_info, "l", -1);

            int hide = JsonUtil.optInt(download_info, "m", 1);

            String cookie = JsonUtil.optString(download_info, "n", (String) null);

            String app_category = JsonUtil.optString(download_info, "o", (String) null);


            String signature = JsonUtil.optString(download_info, "p", (String) null);

            // q
            boolean resume = JsonUtil.optBoolean(download_info, "q", true);

            // r 失败后多长时间重试（秒）
            int retryAfterSec = JsonUtil.optInt(download_info, "r", 0);

            // ext
            String ext = JsonUtil.optString(download_info, "s", "");
            JsonUtil.optString(download_info, "t", "");
            JsonUtil.optInt(download_info, "u", 5);


            DownloadTaskConfig taskConfig = new DownloadTaskConfig(task_id, task_type);
            DownloadFileInfo fileInfo = new DownloadFileInfo();

            // url
            fileInfo.setUrl(url);
            // md5
            fileInfo.setMd5(md5);
            fileInfo.setSignature(signature);

            taskConfig.setFileInfo(fileInfo);

            DownloadAppInfo appInfo = new DownloadAppInfo();
            appInfo.setCategory(app_category);
            taskConfig.setAppInfo(appInfo);

            DownloadDisplayConfig disp_cfg = new DownloadDisplayConfig();
            disp_cfg.setTitle(download_title);
            disp_cfg.setDescription(download_desc);
            disp_cfg.setPriority(download_priority);
            disp_cfg.setFailedRetryCount(failed_retry_count);
            taskConfig.setDisplayConfig(disp_cfg);

            DownloadNetworkConfig net_cfg = new DownloadNetworkConfig();
            net_cfg.setWifiAutoStart(wifi_auto == 1);
            taskConfig.setNetworkConfig(net_cfg);

            net_cfg.restore(context, md5);

            AppDownloadRequest download_real_cfg = new AppDownloadRequest();
            download_real_cfg.setTaskConfig(taskConfig);

            download_real_cfg.setMaxRetryCount(max_retry_count);
            download_real_cfg.setSaveDir(download_save_dir);
            download_real_cfg.setExt(ext);
            download_real_cfg.setRetryDelayMillis(retryAfterSec * 1000);
            download_real_cfg.setReferer(referer);
            download_real_cfg.setHidden(hide == 1);
            download_real_cfg.setCookie(cookie);
            download_real_cfg.setResumable(resume);

            // 应用签名支持
            if (appSignature != null && appSignature.isValid()) {
                download_real_cfg.setSignature(appSignature);
            }

            // ha 参数可选
            DownloadCallbackInfo callback = new DownloadCallbackInfo(callbackId, callbackUrl, callbackFunction);


            JsResult result = jsSdkCtx.startAppDownload(download_real_cfg, callback);

            switch (result) {
                case Success:

                    return createResult(0);
                case UnSupport:

                    return createResult(4);
                default:

                    return createResult(3);
            }
        } catch (Throwable t) {

            return null;
        }
    }

}
