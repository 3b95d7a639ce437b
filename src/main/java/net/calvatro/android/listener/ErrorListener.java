package net.calvatro.android.listener;

public interface ErrorListener {

    void onError(int sessionId, String errorCode, String errorMessage);
}
