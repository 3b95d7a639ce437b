package net.calvatro.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatro.tw.smfz.R;

import java.util.Locale;
import java.util.Map;

import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.CalvatroService;
import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.api.SdkTestBase;
import net.calvatro.android.login.HomeFragment;
import net.calvatro.android.login.LoginFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 角色上报、退出与切换账号、服务器的会话检查 */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest extends SdkTestBase {

    /**
     * Grants storage first so that initialisation skips the permission screen and initSdk can wait
     * for the callback directly.
     */
    @Before
    public void init() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk(params(APP_ID, APP_KEY));
        // Takes away the service start that init recorded, so the service start read in
        // runSessionCheck is the one started by the heartbeat.
        shadowOf(app).getNextStartedService();
    }

    private LoginFragment guestLogin() {
        // Cleared so that the await waits for this login's callback and not for an earlier login's
        // result.
        loginCode = null;
        LoginFragment screen = openScreen();
        screen.getView().findViewById(R.id.calvatro_trial_login).performClick();
        await(() -> loginCode != null);
        return screen;
    }

    private static GameRolerInfo role() {
        GameRolerInfo role = new GameRolerInfo();
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r9");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setBalance(30);
        role.setVip("2");
        return role;
    }

    @Test
    public void roleReportReachesTheServerOnlyAfterALogin() {
        CalvatroSDKManager.setGameRolerInfo(app, 1, role());
        // A role report made before any login does not become the current role.
        assertNull(GameRolerInfo.getCurrentGameRolerInfo());

        guestLogin();
        CalvatroSDKManager.setGameRolerInfo(app, 2, role());
        // The report is answered asynchronously. The SDK's log line with result 0 marks the
        // server's answer, so the stored role is read only after that line appears.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("role report result: 0")));
        Map<String, String> stored = server.roles().get(0);
        assertEquals(1, server.roles().size());
        assertEquals(user.getOpenId(), stored.get("openid"));
        assertEquals("2", stored.get("type"));
        assertEquals("r9", stored.get("rid"));
        assertEquals("12", stored.get("rgrade"));
        assertEquals("s1", stored.get("svrid"));

        // 游戏已在角色中时重新登录：显示当前账号的页面，确认后回到游戏
        LoginFragment screen = guestLogin();
        // Lets the login screen replace itself with HomeFragment before the fragment is looked up.
        idle();
        Fragment home = screen.getFragmentManager().findFragmentById(R.id.calvatro_main_content);
        assertTrue(home instanceof HomeFragment);
        ViewGroup page = (ViewGroup) home.getView();
        assertEquals("游客", ((TextView) page.getChildAt(0)).getText().toString());
        page.getChildAt(1).performClick();
        assertTrue(home.getActivity().isFinishing());
    }

    @Test
    public void logoutTellsTheGameAndTheLoginScreenOpensAgain() {
        guestLogin();
        CalvatroSDKManager.logoutAccount(app, null);
        idle();
        assertEquals(0, (int) logoutCode);
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertNull(AccountManager.getInstance(app).getAccount());
        guestLogin();
        assertEquals(0, (int) loginCode);
    }

    /** 会话检查的间隔来自服务器配置；服务器结束会话后下一次检查退出登录并提示服务器的信息 */
    @Test
    public void serverEndedSessionLogsOutAtTheNextCheck() {
        // Before any login the interval is 300000 ms, which is 5 minutes.
        assertEquals(300000L, AccountManager.getInstance(app).heartbeatInterval);
        guestLogin();

        runSessionCheck();
        // Waits a full second without a logout, to show that a check on a live session keeps the
        // login.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        assertNull(logoutCode);
        assertTrue(AccountManager.getInstance(app).isLoggedIn());

        server.endSession(user.getOpenId());
        runSessionCheck();
        await(() -> "Your session has ended, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, (int) logoutCode);
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
    }

    /** 心跳间隔过去后定时任务启动 CalvatroService（action 6），由服务发出会话检查 */
    private void runSessionCheck() {
        AccountManager manager = AccountManager.getInstance(app);
        // Moves the last heartbeat back by one interval plus 1 ms (300001 ms with the default), so
        // the task sees the interval as passed without any real waiting.
        manager.lastHeartbeatTime -= manager.heartbeatInterval + 1;
        new HeartbeatTask(manager).run();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CalvatroService.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("action", 0));
        // Robolectric only records the service start, so the service is created and started by
        // hand to send the check.
        Robolectric.buildService(CalvatroService.class, started).create().startCommand(0, 1);
    }

    /** 土耳其语设备上的登录名按与语言无关的规则转小写，与其它设备一致 */
    @Test
    public void loginNameIsLowercasedAlikeOnATurkishDevice() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a Turkish locale, a locale-sensitive toLowerCase turns "I" into a dotless "ı", so
        // "IVY" would not become "ivy".
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            JSONObject params = new JSONObject();
            new LoginRequest(GameRoleManager.getInstance(app), app, 769, null, new Bundle[0], "IVY", "pw").appendParams(params);
            assertEquals("ivy", params.getString("username"));
        } finally {
            // Restored in finally so that later tests in the same JVM keep the default locale.
            Locale.setDefault(locale);
        }
    }
}
