package net.calvatro.android.listener;

public interface DismissListener {

    void onDismissed();
}
