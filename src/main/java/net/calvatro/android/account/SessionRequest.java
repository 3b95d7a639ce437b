/*
 * Request task that sends a user id and a session id, both fixed at construction, under "uid" and
 * "sid".
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.zenvenix.mobile.core.base.util.JsonUtil;

class SessionRequest extends RequestTask {

    final GameRoleManager manager;
    final int uid;
    final String sid;

    SessionRequest(GameRoleManager controller, Context context,
                   int whatId, ResultListener listener, Bundle[] args, int uid, String sid) {
        super(context, whatId, listener, args);
        manager = controller;
        this.uid = uid;
        this.sid = sid;
    }

    @Override
    public void appendParams(JSONObject params) {

        // uid is an int and cannot be null; sid is sent exactly as passed to the constructor.
        JsonUtil.put(params, "uid", Integer.valueOf(uid));
        JsonUtil.put(params, "sid", (Object) sid);
    }
}
