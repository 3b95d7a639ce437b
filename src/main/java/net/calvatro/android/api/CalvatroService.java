package net.calvatro.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.log.Logger;

/**
 * SDK后台服务：初始化时启动，按 Intent 的 action 执行后台任务（6 = 会话检查），交出任务后即停止
 */
public class CalvatroService extends Service {

    private static final String CHANNEL_ID = "calvatro_service";

    public static void init(Context context) {
        try {
            // Notification channels exist only from Android O, so earlier versions skip this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "calvatro", NotificationManager.IMPORTANCE_MIN));
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // From Android O a service started in the foreground must call startForeground soon
            // after starting. The channel is created again here in case init was never called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                init(this);
                // The notification id must not be 0, or startForeground fails.
                startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_notify_sync).build());
            }
            // A null intent, or one without an action, runs nothing.
            int action = intent == null ? 0 : intent.getIntExtra("action", 0);
            if (action == 6) {
                GameRoleManager.getInstance(this).checkSession();
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        // stopSelf(startId) stops the service only if no newer start has arrived. NOT_STICKY keeps
        // the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
