package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.zenvenix.mobile.core.base.util.JsonUtil;

class RoleInfoRequest extends RequestTask {

    final GameRoleManager manager;
    final int actionType;
    final GameRolerInfo rolerInfo;

    RoleInfoRequest(GameRoleManager controller, Context context,
                    int whatId, ResultListener listener, Bundle[] args, int actionType, GameRolerInfo rolerInfo) {
        super(context, whatId, listener, args);
        manager = controller;
        this.actionType = actionType;
        this.rolerInfo = rolerInfo;
    }

    @Override
    public void appendParams(JSONObject params) {

        // Boxed explicitly so the int is stored as a JSON number. The same applies to balance
        // below.
        JsonUtil.put(params, "type", Integer.valueOf(actionType));
        // rolerInfo must not be null; every getter here is called unconditionally.
        JsonUtil.put(params, "svrid", rolerInfo.getServerId());
        JsonUtil.put(params, "svrname", rolerInfo.getServerName());
        JsonUtil.put(params, "rid", rolerInfo.getRoleId());
        JsonUtil.put(params, "rname", rolerInfo.getRoleName());
        JsonUtil.put(params, "rgrade", rolerInfo.getRoleLevel());
        JsonUtil.put(params, "balance", Integer.valueOf(rolerInfo.getBalance()));
        JsonUtil.put(params, "vip", rolerInfo.getVip());
    }
}
