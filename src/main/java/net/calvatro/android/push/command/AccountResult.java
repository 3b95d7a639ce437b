/*
 * Holder for an outcome code and the AccountInfo it concerns. It is bound at construction to an
 * AccountResultCommand that cannot be changed afterwards.
 */
package net.calvatro.android.push.command;

import net.calvatro.android.push.AccountInfo;

public class AccountResult {
    private int code;
    private AccountInfo account;
    final AccountResultCommand command;

    public AccountResult(AccountResultCommand command) {
        this.command = command;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public AccountInfo getAccount() {
        return account;
    }
}
