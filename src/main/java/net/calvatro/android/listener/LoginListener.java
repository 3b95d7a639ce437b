package net.calvatro.android.listener;

import net.calvatro.android.push.AccountInfo;

public interface LoginListener {

    /**
     * Receives the login outcome code, its message and the account.
     */
    void onLoginResult(int code, String message, AccountInfo accountInfo);
}
