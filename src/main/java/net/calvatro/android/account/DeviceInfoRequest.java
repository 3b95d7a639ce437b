/*
 * Builds the device-description payload for a request task: when the RequestTask base calls
 * appendParams, it gathers device identity, build fields, screen metrics, app package and version,
 * network and storage state and locale from helper utilities and the manager's application
 * context, then writes each under a short JSON key. The controller is kept only to reach its
 * appContext, while the Context given to the constructor goes to the base class.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.calvatro.android.util.DeviceUtil;
import net.corelib.android.sdk.util.device.DeviceInfo;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.jalvovia.request.ConnectivityUtil;
import net.kit.common.lib.base.system.ScreenInfo;
import net.talrolor.sdk.platform.core.util.StorageUtil;
import net.zenvenix.base.lib.app.info.AppInfoProvider;
import net.kit.common.lib.support.app.DeviceIdProvider;

class DeviceInfoRequest extends RequestTask {

    /**
     * Source of the appContext used by every lookup in appendParams.
     */
    final GameRoleManager manager;

    DeviceInfoRequest(GameRoleManager controller, Context context,
                      int whatId, ResultListener listener, Bundle... args) {
        super(context, whatId, listener, args);
        manager = controller;
    }

    @Override
    public void appendParams(JSONObject params) {

        DeviceIdProvider idProvider = new DeviceIdProvider(manager.appContext);
        ScreenInfo screenInfo = ScreenInfo.getInstance(manager.appContext);

        String deviceId = idProvider.getBaseDeviceId();
        String deviceDesc = DeviceInfo.getDeviceModel();
        String phoneOs = DeviceInfo.getDeviceVersion();
        String androidVersion = DeviceInfo.getPlatformVersion();
        String language = DeviceUtil.getLanguage(manager.appContext);
        String country = DeviceUtil.getCountry(manager.appContext);
        String sum = Build.BOARD;
        String fab = Build.BRAND;
        String sub = Build.DEVICE;
        boolean emulator = idProvider.isEmulator();
        int screenWidth = screenInfo.getWidth();
        int screenHeight = screenInfo.getHeight();
        int screenDensity = screenInfo.getDensity();
        String pkg = manager.appContext.getPackageName();
        String appVersionName = AppInfoProvider.getAppVersionName(manager.appContext);
        int appVersionCode = AppInfoProvider.getAppVersionCode(manager.appContext);
        String networkInfo =
                ConnectivityUtil.getNetworkExtraInfo(manager.appContext);
        String channelName = AppInfoProvider.getChannel(manager.appContext);
        // Sent as a string: "1" when the SD card is reported mounted, "0" otherwise.
        String state = "0";
        if (StorageUtil.isSdCardMounted(manager.appContext)) {
            state = "1";
        }
        // Bit flags: an available network sets 1 and 2, network type 100 adds 8, and 32 is added
        // once both checks finish. Connected on type 100 gives 1|2|8|32 = 43; no network and
        // another type gives 32.
        int attribute = 0;

        // A throw keeps only the bits set so far: one from isNetworkAvailable sends 0, and one
        // from getNetworkType after a connected check sends 3, because 32 is added last.
        try {
            if (ConnectivityUtil.isNetworkAvailable(manager.appContext)) {
                attribute |= 1;
                attribute |= 2;
            }
            if (ConnectivityUtil.getNetworkType(manager.appContext) == 100) {
                attribute |= 8;
            }
            attribute |= 32;
        } catch (Throwable ignored) {}

        // These default-locale values go under cc and lc, separate from the context-based language
        // and country written at the end.
        String ct = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();

        JsonUtil.put(params, "bd", (Object) deviceId);
        JsonUtil.put(params, "dd", (Object) deviceDesc);
        JsonUtil.put(params, "dv", (Object) phoneOs);
        JsonUtil.put(params, "po", (Object) androidVersion);
        JsonUtil.put(params, "board", (Object) sum);
        JsonUtil.put(params, "brand", (Object) fab);
        JsonUtil.put(params, "device", (Object) sub);
        JsonUtil.put(params, "ie", Boolean.valueOf(emulator));
        JsonUtil.put(params, "sw", Integer.valueOf(screenWidth));
        JsonUtil.put(params, "sh", Integer.valueOf(screenHeight));
        JsonUtil.put(params, "sd", Integer.valueOf(screenDensity));
        // A fixed literal, not read from the device or the app.
        JsonUtil.put(params, "ver", Integer.valueOf(103));
        JsonUtil.put(params, "pn", (Object) pkg);
        JsonUtil.put(params, "av", (Object) appVersionName);
        JsonUtil.put(params, "avc", Integer.valueOf(appVersionCode));
        JsonUtil.put(params, "apn", (Object) networkInfo);
        JsonUtil.put(params, "cn", (Object) channelName);
        JsonUtil.put(params, "sds", (Object) state);
        JsonUtil.put(params, "attr", Integer.valueOf(attribute));
        JsonUtil.put(params, "cc", (Object) ct);
        JsonUtil.put(params, "lc", (Object) lang);
        JsonUtil.put(params, "service", Integer.valueOf(1));
        JsonUtil.put(params, "language", (Object) language);
        JsonUtil.put(params, "country", (Object) country);
    }
}
