/*
 * Runs on the looper given at construction and maps message codes to fragment hooks: 1 goes to
 * onMessageResult, 3 to onSessionMessage, and any other code is dropped. For codes 1 and 3, obj
 * must be a TaskMessage.
 */
package net.calvatro.android.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler
        extends Handler {

    final BaseFragment fragment;

    public MessageHandler(BaseFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.onMessageResult((TaskMessage) msg.obj);
                break;
            case 3:
                fragment.onSessionMessage((TaskMessage) msg.obj);
                break;
        }
    }
}
