package net.kit.common.lib.support.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import net.corelib.android.sdk.util.device.DeviceInfo;

/**
 * 设备标识：优先使用 ANDROID_ID，没有时使用本机保存的 guid
 */
public class DeviceIdProvider {

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String getBaseDeviceId() {
        return DeviceInfo.getAndroidId(context);
    }

    public String getDeviceId() {
        String id = getBaseDeviceId();
        return TextUtils.isEmpty(id) ? DeviceInfo.getGuid(context) : id;
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
