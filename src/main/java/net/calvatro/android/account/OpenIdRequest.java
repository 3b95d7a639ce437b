/*
 * Request task that sends the current account's open id under "openid", read from the
 * AccountManager singleton when parameters are appended.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.calvatro.android.push.AccountInfo;
import net.zenvenix.mobile.core.base.util.JsonUtil;

class OpenIdRequest extends RequestTask {

    final GameRoleManager manager;

    OpenIdRequest(GameRoleManager controller, Context context,
                  int taskId, ResultListener listener, Bundle... args) {
        super(context, taskId, listener, args);
        manager = controller;
    }

    @Override
    public void appendParams(JSONObject params) {

        AccountInfo accountInfo =
                AccountManager.getInstance(manager.appContext).getAccount();

        // Defaults to the empty string, so a null account or user, or any throw while reading,
        // still sends the key with that value.
        String openId = "";
        try {
            openId = accountInfo.getUser().getOpenId();
        } catch (Throwable ignored) {}

        JsonUtil.put(params, "openid", (Object) openId);
    }
}
