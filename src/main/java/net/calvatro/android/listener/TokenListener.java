package net.calvatro.android.listener;

import net.calvatro.android.push.AccountInfo;

public interface TokenListener {

    void onTokenResult(int code, String token, AccountInfo accountInfo);
}
