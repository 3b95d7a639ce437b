/*
 * Login command result carrying SessionData.
 */
package net.calvatro.android.push.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * 登录命令执行结果
 */
public class LoginResult extends BaseCommand<SessionData> {

    public LoginResult(Context mContext, int code, String msg, SessionData data) {
        super(mContext, code, msg, data);
    }

    /**
     * With code 0 and data, it needs uid above 0 and a non-empty openId, session and sign, so uid
     * 0 gives false. Otherwise the base rule applies.
     */
    @Override
    public boolean hasResult() {
        return code == 0 && super.hasResult() ?
            ( data.getUid() > 0
                && !TextUtils.isEmpty(data.getOpenId())
                && !TextUtils.isEmpty(data.getSession())
                && !TextUtils.isEmpty(data.getSign()) )
            : super.hasResult();
    }
}
