package net.calvatro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** initSDK：参数与版本检查、存储权限、设备信息请求的应答即初始化成功 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessOnceTheServerAnswersAndStartsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk(params(APP_ID, APP_KEY));
        assertEquals(0, (int) initCode);
        // 没有渠道 meta-data 时渠道为 "0"，不是 "null"
        assertEquals("0", GameParamInfo.getInstance(app).getChannelId());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CalvatroService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void badParametersAndAnAppTheServerRefusesReportFailure() {
        CalvatroSDKManager.initSDK(app, params("", APP_KEY), this, this);
        assertEquals(-1, (int) initCode);

        initCode = null;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk(params(APP_ID, "wrong secret"));
        assertEquals(2, (int) initCode);
        assertEquals("unknown app or bad sign", initMsg);
    }
}
