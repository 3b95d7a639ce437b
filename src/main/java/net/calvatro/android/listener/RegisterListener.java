package net.calvatro.android.listener;

import net.calvatro.android.push.AccountInfo;

public interface RegisterListener {

    /**
     * Reports a registration result together with the request type it answers.
     */
    void onRegisterResult(int requestType, int code, String message, AccountInfo account);
}
