/*
 * Callback receiving a request's type, result code, message and account info.
 */
package net.calvatro.android.listener;

import net.calvatro.android.push.AccountInfo;

public interface RequestListener {

    void onRequestFinish(int requestType, int resultCode,
                         String message, AccountInfo accountInfo);
}
