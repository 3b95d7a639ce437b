package net.calvatro.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 游戏接入参数。initSDK 时复制到全局实例并保存，之后的请求从全局实例读取
 */
public class GameParamInfo implements Serializable {

    static Context appContext;
    private static GameParamInfo instance;

    GameParamInfo gameParamInfo;

    private String appId;
    private String appSecret;
    private String channelId;
    private String subChannelId;
    private boolean testMode;
    private boolean requestPermission = true;

    public static synchronized GameParamInfo getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new GameParamInfo();
            instance.gameParamInfo = instance;
            new GameParamInitRunnable(instance).run();
        }
        return instance;
    }

    public static void copy(Context context, GameParamInfo info) {
        GameParamInfo target = getInstance(context);
        target.appId = info.appId;
        target.appSecret = info.appSecret;
        target.channelId = info.channelId;
        target.subChannelId = info.subChannelId;
        target.testMode = info.testMode;
        target.requestPermission = info.requestPermission;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("calvatro_game_param", Context.MODE_PRIVATE);
    }

    /** 读取保存的参数 */
    void init(Context context) {
        SharedPreferences prefs = prefs();
        appId = prefs.getString("appId", appId);
        appSecret = prefs.getString("appSecret", appSecret);
        channelId = prefs.getString("channelId", channelId);
        subChannelId = prefs.getString("subChannelId", subChannelId);
        testMode = prefs.getBoolean("testMode", testMode);
        requestPermission = prefs.getBoolean("requestPermission", requestPermission);
    }

    public boolean save() {
        return prefs().edit().putString("appId", appId).putString("appSecret", appSecret)
                .putString("channelId", channelId).putString("subChannelId", subChannelId)
                .putBoolean("testMode", testMode).putBoolean("requestPermission", requestPermission)
                .commit();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isRequestPermission() {
        return requestPermission;
    }

    public void setRequestPermission(boolean requestPermission) {
        this.requestPermission = requestPermission;
    }
}
