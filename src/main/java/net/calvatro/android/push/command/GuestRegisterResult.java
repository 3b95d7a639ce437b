/*
 * Holds a guest-mode registration result whose success needs the generated username and password
 * as well as the session fields.
 */
package net.calvatro.android.push.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用于处理游客模式注册返回的结果
 */
public class GuestRegisterResult extends BaseCommand<GuestRegisterData> {

    public GuestRegisterResult(Context context, int code, String message, GuestRegisterData data) {
        super(context, code, message, data);
    }

    @Override
    public boolean hasResult() {
        if (code == 0 && super.hasResult()) {
            // TextUtils.isEmpty treats null and "" alike, so any field left out by the server
            // makes this false, as does a uid of 0 or below.
            return data.getUid() > 0
                    && !TextUtils.isEmpty(data.getOpenid())
                    && !TextUtils.isEmpty(data.getSession())
                    && !TextUtils.isEmpty(data.getSign())
                    && !TextUtils.isEmpty(data.getUsername())
                    && !TextUtils.isEmpty(data.getPassword());
        }

        return super.hasResult();
    }

}
