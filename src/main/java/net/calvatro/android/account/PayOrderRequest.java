/*
 * Request task for a pay-order call: the constructor captures order, server, role and product
 * values plus a second Context, and appendParams writes them under their keys along with the
 * package name and app version read from that second Context. Values are written as given, so a
 * null field reaches JsonUtil.put unchanged.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

class PayOrderRequest extends RequestTask {

    final GameRoleManager manager;
    /**
     * Caller-supplied order id, sent under cp_order_id.
     */
    final String cpOrderId;
    final String serverId;
    final String cData;
    final String openId;
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String productId;
    /**
     * Used only for the package name and version lookups, and never passed to the base class.
     */
    final Context context2;

    PayOrderRequest(GameRoleManager controller, Context context,
                    int whatId, ResultListener listener,
                    Bundle[] args, String cpOrderId, String serverId, String cData,
                    String openId, String roleId, String roleName,
                    String roleLevel, String productId, Context context2) {
        super(context, whatId, listener, args);
        manager = controller;
        this.cpOrderId = cpOrderId;
        this.serverId = serverId;
        this.cData = cData;
        this.openId = openId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.productId = productId;
        this.context2 = context2;
    }

    @Override
    public void appendParams(JSONObject params) {

        JsonUtil.put(params, "cp_order_id", (Object) cpOrderId);
        JsonUtil.put(params, "svrid", (Object) serverId);
        JsonUtil.put(params, "cdata", (Object) cData);
        JsonUtil.put(params, "openid", (Object) openId);
        JsonUtil.put(params, "roleid", (Object) roleId);
        JsonUtil.put(params, "rolename", (Object) roleName);
        JsonUtil.put(params, "rolelevel", (Object) roleLevel);
        JsonUtil.put(params, "product_id", (Object) productId);
        JsonUtil.put(params, "pn", (Object) context2.getPackageName());
        JsonUtil.put(params, "av", (Object) AppInfoProvider.getAppVersionName(context2));
        // Unlike the device request, the version code goes in as a decimal string: code 42 is sent
        // as "42".
        String avc = Integer.toString(AppInfoProvider.getAppVersionCode(context2));
        JsonUtil.put(params, "avc", (Object) avc);
    }
}
