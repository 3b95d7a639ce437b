/*
 * Single no-argument callback, onGetPushFinish, for a finished push fetch.
 */
package net.calvatro.android.listener;

public interface PushListener {

    void onGetPushFinish();
}
