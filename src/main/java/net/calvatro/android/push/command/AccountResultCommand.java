/*
 * Command envelope whose data part is an AccountResult; it uses BaseCommand's validity check
 * unchanged.
 */
package net.calvatro.android.push.command;

import android.content.Context;

public class AccountResultCommand extends BaseCommand<AccountResult> {

    public AccountResultCommand(Context mContext, int code, String msg, AccountResult data) {
        super(mContext, code, msg, data);
    }
}
