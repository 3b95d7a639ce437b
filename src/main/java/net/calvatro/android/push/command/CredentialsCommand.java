/*
 * Login-account command carrying Credentials.
 */
package net.calvatro.android.push.command;

import android.content.Context;
import android.text.TextUtils;

/**
  * 获得登陆帐号接口
 */
public class CredentialsCommand extends BaseCommand<Credentials> {

    public CredentialsCommand(Context mContext, int code, String msg, Credentials data) {
        super(mContext, code, msg, data);
    }

    /**
     * With code 0 and data present, both username and password must be non-empty. Otherwise the
     * base rule applies, so any non-zero code counts as a result.
     */
    @Override
    public boolean hasResult() {
        if (code == 0 && super.hasResult()) {
            return !TextUtils.isEmpty(data.getUsername()) && !TextUtils.isEmpty(data.getPassword());
        }
        return super.hasResult();
    }

}
