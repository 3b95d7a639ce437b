/*
 * Timer task that, on each run while the user is logged in and more than heartbeatInterval
 * milliseconds have passed since owner.lastHeartbeatTime, starts CalvatroService with action 6. It
 * does not update lastHeartbeatTime itself, so later runs keep starting the service until that
 * field changes.
 */
package net.calvatro.android.account;

import android.content.Intent;
import android.os.Build;

import java.util.TimerTask;

import net.calvatro.android.api.CalvatroService;
import net.calvatro.android.log.Logger;

class HeartbeatTask extends TimerTask {

    final AccountManager owner;

    HeartbeatTask(AccountManager manager) {
        owner = manager;
    }

    @Override
    public void run() {

        try {
            if (AccountManager.getInstance(owner.appContext).isLoggedIn()) {
                long interval = System.currentTimeMillis() - owner.lastHeartbeatTime;
                if (interval > owner.heartbeatInterval) {
                    Intent service = new Intent(owner.appContext, CalvatroService.class);
                    service.putExtra("action", 6);
                    // API 26 and later restrict starting services from the background, hence
                    // startForegroundService there.
                    if (Build.VERSION.SDK_INT < 26) {
                        owner.appContext.startService(service);
                    } else {
                        owner.appContext.startForegroundService(service);
                    }
                }
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
