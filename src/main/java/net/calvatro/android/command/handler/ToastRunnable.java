/*
 * Wraps, in a Runnable, showing a fixed message as a long toast through the owning LogoutHandler's
 * appContext.
 */
package net.calvatro.android.command.handler;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final LogoutHandler owner;
    final String message;

    ToastRunnable(LogoutHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // appContext is read from owner when run executes, not when this object is built.
        Toast.makeText(owner.appContext, message, Toast.LENGTH_LONG)
                .show();
    }
}
