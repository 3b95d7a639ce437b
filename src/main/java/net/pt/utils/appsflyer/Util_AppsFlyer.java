package net.pt.utils.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class Util_AppsFlyer
{
    private static boolean mIsSupport =false;

    public static boolean isSupport()
    {
        return mIsSupport;
    }

    public static void init(Application fApp, Context fCon)
    {
    }

    public static void traceEvent(String fEventName, Map<String, Object> fEventValues)
    {
    }

    public static void onLevelUp(int fLevel)
    {
    }

    public static void onRegister()
    {
    }

    public static void onLogin()
    {
    }
}
