package net.a.a.a.action;

import android.content.Context;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.mobile.core.module.jsbridge.task.BatchDownloadTask;
import net.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchDownloadAction extends JsParamAction {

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
            JSONArray appList = JsonUtil.optJsonArray(param, "b", (JSONArray) null);
            if (appList == null) {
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

            }

            if (callbackFunction != null && callbackUrl == null) {
                return createResult(2);
            }

            ArrayList<HashMap<String, String>> task_array = new ArrayList<>();

            for (int i = 0; i < appList.length(); i++) {
                JSONObject i_app = appList.getJSONObject(i);

                // a
                String packageName = JsonUtil.optString(i_app, "a", "");

                // b
                String md5sum = JsonUtil.optString(i_app, "b", "");

                // c
                String apkUrl = JsonUtil.optString(i_app, "c", "");

                HashMap<String, String> new_task = new HashMap<>();

                new_task.put("packageName", packageName);
                new_task.put("md5sum", md5sum);
                new_task.put("apkUrl", apkUrl);

                task_array.add(new_task);
            }

            if (task_array.size() <= 0) {
                return createResult(3);
            }

            TaskExecutor.execute(new BatchDownloadTask(context, jsSdkCtx, task_array, callbackFunction, callbackId, callbackUrl));

            return createResult(0);
        }
        catch(Throwable t) {
            return null;
        }
    }

}
