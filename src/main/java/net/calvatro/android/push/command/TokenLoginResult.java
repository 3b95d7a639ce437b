/*
 * Credential-login envelope over FullSessionData.
 */
package net.calvatro.android.push.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * 凭据登陆返回结果
 **/

public class TokenLoginResult extends BaseCommand<FullSessionData> {

    public TokenLoginResult(Context mContext, int code, String msg, FullSessionData data) {
        super(mContext, code, msg, data);
    }

    /**
     * Applies LoginResult's check plus a non-empty username. With code 0 and data, uid must exceed
     * 0 and openId, session, sign and username must all be non-empty. Otherwise the base rule
     * applies.
     */
    @Override
    public boolean hasResult() {
        return code == 0 && super.hasResult() ?
                data.getUid() > 0
                        && !TextUtils.isEmpty(data.getOpenId())
                        && !TextUtils.isEmpty(data.getSession())
                        && !TextUtils.isEmpty(data.getSign())
                        && !TextUtils.isEmpty(data.getUsername())
                : super.hasResult();
    }
}
