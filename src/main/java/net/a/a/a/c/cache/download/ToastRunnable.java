package net.a.a.a.c.cache.download;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ToastListener owner;
    final String message;

    ToastRunnable(ToastListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, message, Toast.LENGTH_LONG)
                .show();
    }
}
