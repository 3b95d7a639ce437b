package net.calvatro.android.push.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用于处理通用登录模式注册返回的结果
 */
public class AccountRegisterResult extends BaseCommand<SessionInfo> {

    public AccountRegisterResult(Context context, int code, String message, SessionInfo data) {
        super(context, code, message, data);
    }

    @Override
    public boolean hasResult() {
        // On code 0, when the base check passes, success also needs a positive uid and non-empty
        // openId, session and sign, so uid 0 gives false.
        if (code == 0 && super.hasResult()) {
            return data.getUid() > 0
                    && !TextUtils.isEmpty(data.getOpenId())
                    && !TextUtils.isEmpty(data.getSession())
                    && !TextUtils.isEmpty(data.getSign());
        }

        // Any nonzero code leaves the decision to the base class.
        return super.hasResult();
    }

}
