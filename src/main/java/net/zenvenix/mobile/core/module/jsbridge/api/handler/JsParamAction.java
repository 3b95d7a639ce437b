package net.zenvenix.mobile.core.module.jsbridge.api.handler;

import net.zenvenix.mobile.core.base.util.JsonUtil;

import org.json.JSONObject;

/**
 * 带参数的 JS 动作；结果码 c：0 成功，2 参数错误，3 失败，4 不支持，数据放在 d
 */
public abstract class JsParamAction {

    protected abstract JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param);

    public JSONObject invoke(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param) {
        return handle(jsSdkCtx, callbackCtx, param);
    }

    protected JSONObject createResult(int code) {
        JSONObject result = new JSONObject();
        JsonUtil.put(result, "c", code);
        return result;
    }
}
