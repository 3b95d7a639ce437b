package com.calvatro.tw.smfz;

import android.app.Application;
import android.content.Context;

import net.calvatro.android.api.CalvatroSDKManager;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CalvatroSDKManager.appAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalvatroSDKManager.appOnCreate(this, this);
    }
}
