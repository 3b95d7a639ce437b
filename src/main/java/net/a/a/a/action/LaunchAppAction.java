package net.a.a.a.action;

import android.content.Context;
import android.content.Intent;

import net.zenvenix.mobile.core.base.apps.AppUtil;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;
import net.zenvenix.mobile.core.module.jsbridge.download.AppSignature;
import net.zenvenix.mobile.core.module.settings.SdkConfig;

import org.json.JSONObject;

public final class LaunchAppAction extends JsParamAction {

    private String parseSchemeSpecificPart(String url, int intent_flags) {
        try {
            Intent uriIntent = Intent.parseUri(url, intent_flags);
            return uriIntent.getData().getSchemeSpecificPart();
        } catch (Throwable e) {
            return null;
        }
    }

    private JSONObject buildEmptyResult() {
        try {
            JSONObject ret = createResult(0);
            JSONObject r_p = new JSONObject();
            {
                r_p.put("a", 0);
            }
            ret.put("d", r_p);
            return ret;
        } catch (Throwable t) {
            return null;
        }
    }

    private JSONObject buildResult(Context context, String targetPack, int f2, int f1, String className, String actionName, AppSignature info_signature, JsSdkHost jsSdkCtx) {
        JSONObject ret = createResult(0);
        JSONObject r_p = new JSONObject();

        JsonUtil.put(r_p, "a", 1);
        JsonUtil.put(ret, "d", r_p);
        return ret;
    }

    @Override
    protected JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject reqParm) {
        try {
            if (jsSdkCtx == null) {
                return createResult(3);
            }

            Context context = jsSdkCtx.getApplicationContext();
            if (context == null) {
                return createResult(3);
            }


            // a packageName
            String targetPack = JsonUtil.optString(reqParm, "a", (String) null);
            if (targetPack == null) {
                return createResult(2);
            }

            // b method
            int method = JsonUtil.optInt(reqParm, "b", 1);
            if (method != 0 && method != 1 && method != 2) {
                return createResult(2);
            }

            int flags = JsonUtil.optInt(reqParm, "d", 0);

            AppSignature info_signature = new AppSignature();

            try {
                JSONObject signatureInfo = JsonUtil.optJsonObject(reqParm, "e", (JSONObject) null);
                if (signatureInfo != null) {
                    String sigA = JsonUtil.optString(signatureInfo, "a", (String) null);
                    String sigB = JsonUtil.optString(signatureInfo, "b", (String) null);
                    String sigC = JsonUtil.optString(signatureInfo, "c", (String) null);
                    String sigD = JsonUtil.optString(signatureInfo, "d", (String) null);
                    info_signature.setMd5(sigA);
                    info_signature.setSha1(sigB);
                    info_signature.setSha256(sigC);
                    info_signature.setIssuer(sigD);

                }
            } catch (Throwable t) {
            }


            int f2 = JsonUtil.optInt(reqParm, "f", 0);

            int f3 = JsonUtil.optInt(reqParm, "h", 0);

            String className = JsonUtil.optString(reqParm, "i", (String) null);

            String actionName = JsonUtil.optString(reqParm, "j", (String) null);

            if (method == 0) {
                try {
                    // without explicit flags the package is launched plainly
                    if (reqParm.isNull("d")) {
                        if (AppUtil.launchPackage(context, targetPack)) {
                            return buildResult(context, targetPack, f2, f3, className, actionName, info_signature, jsSdkCtx);
                        }
                        return buildEmptyResult();
                    }
                } catch (Throwable t) {
                }
                if (AppUtil.launchPackageWithFlags(context, targetPack, flags)) {
                    return buildResult(context, targetPack, f2, f3, className, actionName, info_signature, jsSdkCtx);
                }
                return buildEmptyResult();
            } else if (method == 1) {

                if (AppUtil.launchUri(context, targetPack, flags)) {
                    return buildResult(context, parseSchemeSpecificPart(targetPack, flags), f2, f3, className, actionName, info_signature, jsSdkCtx);
                }
                return buildEmptyResult();
            } else if (method == 2) {

                String extras = JsonUtil.optString(reqParm, "c", SdkConfig.getDefaultLaunchTarget());

                if (AppUtil.launchUriWithTarget(context, targetPack, flags, extras)) {
                    return buildResult(context, parseSchemeSpecificPart(targetPack, flags), f2, f3, className, actionName, info_signature, jsSdkCtx);
                }
                return buildEmptyResult();
            }
        } catch (Throwable t) {
        }
        return null;
    }
}
