package net.a.a.a.action;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.zenvenix.mobile.core.base.apps.PackageInfoUtil;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;

import org.json.JSONObject;

public final class PackageVersionAction extends JsParamAction {

    @Override
    protected JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param) {
        try {
            if (jsSdkCtx == null) {
                return createResult(3);
            }

            Context context = jsSdkCtx.getApplicationContext();
            if (context == null) {
                return createResult(3);
            }

            // a
            String packageName = JsonUtil.optString(param, "a", (String) null);
            if (packageName == null) {
                return createResult(2);
            }

            JSONObject ret = createResult(0);

            JSONObject r_p = new JSONObject();
            // a
            r_p.put("a", packageName);

            PackageInfo p = PackageInfoUtil.getPackageInfo(context, packageName);
            if (p != null) {
                // b
                r_p.put("b", p.versionCode);

                // c
                r_p.put("c", p.versionName);

                // d
                r_p.put("d", 1);
            } else {
                // d
                r_p.put("d", 0);
            }

            ret.put("d", r_p);

            return ret;
        }
        catch(Throwable t) {
            return null;
        }
    }

}
