package net.a.a.a.action;

import android.content.Context;

import net.zenvenix.mobile.core.base.apps.AppUtil;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsParamAction;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsSdkHost;

import org.json.JSONObject;

public final class AppStateCheckAction extends JsParamAction {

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

            int state = JsonUtil.optInt(reqParm, "b", 0);

            boolean ret_bool = AppUtil.checkAppState(context, targetPack, state);

            JSONObject ret = createResult(0);
            JSONObject r_p = new JSONObject();
            if (ret_bool) {

                r_p.put("a", 1);
            } else {
                r_p.put("a", 0);
            }

            ret.put("d", r_p);

            return ret;
        }
        catch(Throwable t) {
            return null;
        }
    }

}
