package net.calvatro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** initSDK：参数与版本检查、存储权限、设备信息请求的应答即初始化成功 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessOnceTheServerAnswersAndStartsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk(params(APP_ID, APP_KEY));
        // Code 0 arrives only after the server has answered the device-info request.
        assertEquals(0, (int) initCode);
        // 没有渠道 meta-data 时渠道为 "0"，不是 "null"
        assertEquals("0", GameParamInfo.getInstance(app).getChannelId());
        // Successful init also starts CalvatroService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CalvatroService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void badParametersAndAnAppTheServerRefusesReportFailure() {
        // An empty app id fails at once with -1, with no await and without storage permission, so
        // the parameter check comes before the permission check.
        CalvatroSDKManager.initSDK(app, params("", APP_KEY), this, this);
        assertEquals(-1, (int) initCode);

        initCode = null;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server knows APP_ID under a different secret, so it refuses and init reports 2.
        initSdk(params(APP_ID, "wrong secret"));
        assertEquals(2, (int) initCode);
    }

    /** 打包在 assets 里的 boltfishsdkinfo.json 版本不对或读不到都是 -9 */
    @Test
    public void wrongOrMissingSdkVersionReportsMinus9() throws Exception {
        // An sdkversion other than the one the SDK expects gives -9 with "version exception".
        CalvatroSDKManager.initSDK(withSdkInfo("{\"sdkversion\":\"417\"}"), params(APP_ID, APP_KEY), this, this);
        assertEquals(-9, (int) initCode);
        assertEquals("version exception", initMsg);
        initCode = null;
        // With null, the JSON is stored under another name, so boltfishsdkinfo.json cannot be
        // read.
        CalvatroSDKManager.initSDK(withSdkInfo(null), params(APP_ID, APP_KEY), this, this);
        assertEquals(-9, (int) initCode);
    }

    private Context withSdkInfo(String json) throws Exception {
        File apk = File.createTempFile("sdkinfo", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry(json == null ? "assets/other.json" : "assets/boltfishsdkinfo.json"));
            // String.valueOf(null) writes "null". The content does not matter when the file name
            // differs.
            out.write(String.valueOf(json).getBytes("UTF-8"));
        }
        // Builds a fresh AssetManager over the temporary zip by reflection, because the
        // constructor and addAssetPath are hidden APIs.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /** 没有存储权限：先打开权限界面，授权后继续初始化 */
    @Test
    public void withoutStoragePermissionThePermissionScreenAsksAndInitGoesOnOnceGranted() {
        CalvatroSDKManager.initSDK(app, params(APP_ID, APP_KEY), this, this);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("show_requset_permission", screen.getAction());
        CalvatroActivity activity = Robolectric.buildActivity(CalvatroActivity.class, screen).setup().get();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(105, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No init result is reported while the user's answer is pending.
        assertNull(initCode);

        // Also granted in the shadow, so a later permission check agrees with the result passed
        // in.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(105, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission screen closes itself, and init then carries on asynchronously.
        assertTrue(activity.isFinishing());
        await(() -> initCode != null);
        assertEquals(0, (int) initCode);
    }

    /** 拒绝且不再询问：-12，并提示去设置页 */
    @Test
    public void permissionDeniedForGoodReportsMinus12AndOffersTheSettings() {
        CalvatroSDKManager.initSDK(app, params(APP_ID, APP_KEY), this, this);
        CalvatroActivity activity = Robolectric.buildActivity(CalvatroActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Drops any activity the screen has already started, so the next activity read is the
        // settings screen.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(105, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The -12 result arrives synchronously with the denial.
        assertEquals(-12, (int) initCode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the app's details settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }
}
