package net.corelib.android.sdk.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import net.kit.common.lib.support.app.DeviceIdProvider;
import net.pt.utils.google.Util_GooglePlayAds;

/**
 * 设备信息。无权限或不可取得的值为空串
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getBbsId(Context context) {
        return "";
    }

    /** 首次使用时生成并保存的随机标识 */
    public static synchronized String getGuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("calvatro_device", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    public static String getGaid(Context context) {
        return Util_GooglePlayAds.getGoogleAdId(context);
    }

    public static String getAppsflyerUid(Context context) {
        return "";
    }

    public static String getDeviceId(Context context) {
        return new DeviceIdProvider(context).getDeviceId();
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.DISPLAY;
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
