package net.calvatro.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.calvatro.android.api.CalvatroService;
import net.calvatro.android.log.Logger;

/**
 * 初始化完成后启动SDK后台服务
 */
public class SdkServiceStarter {

    private static SdkServiceStarter instance;
    private final Context appContext;

    private SdkServiceStarter(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized SdkServiceStarter getInstance(Context context) {
        if (instance == null) {
            instance = new SdkServiceStarter(context);
        }
        return instance;
    }

    public void start() {
        try {
            Intent service = new Intent(appContext, CalvatroService.class);
            if (Build.VERSION.SDK_INT < 26) {
                appContext.startService(service);
            } else {
                appContext.startForegroundService(service);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
