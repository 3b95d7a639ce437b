package net.calvatro.android.listener;

import net.calvatro.android.push.AccountInfo;

public interface SessionListener {

    void onSessionResult(int requestType, int code, String token, AccountInfo account);
}
