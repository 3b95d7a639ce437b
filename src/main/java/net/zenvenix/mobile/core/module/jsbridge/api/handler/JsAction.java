package net.zenvenix.mobile.core.module.jsbridge.api.handler;

import org.json.JSONObject;

/**
 * 不带参数的 JS 动作
 */
public abstract class JsAction extends JsParamAction {

    protected abstract JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx);

    @Override
    protected final JSONObject handle(JsSdkHost jsSdkCtx, JsCallback callbackCtx, JSONObject param) {
        return handle(jsSdkCtx, callbackCtx);
    }
}
