package net.calvatro.android.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvatro.stub.GameServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.push.AccountInfo;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerLinkTest {

    private GameServer server;
    private Context ctx;
    private GameRoleManager roles;
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = GameServer.start(0);
        server.addApp("app-7", "secret-7");
        UrlConstants.SERVER_URL = server.baseUrl();
        AppInfoProvider.setAppId(ctx, "app-7");
        AppInfoProvider.setAppSecret(ctx, "secret-7");
        GameParamInfo.getInstance(ctx).setChannelId("1");
        GameParamInfo.getInstance(ctx).setSubChannelId("2");
        roles = GameRoleManager.getInstance(ctx);
        // login results come through the bind listener, register results through the logout listener
        ResultDispatcher.setBindListener((code, msg, acct) -> results.add(new Object[]{code, msg, acct}));
        ResultDispatcher.setLogoutListener((type, code, msg, acct) -> results.add(new Object[]{code, msg, acct}));
    }

    @After
    public void tearDown() {
        server.stop();
        ResultDispatcher.setBindListener(null);
        ResultDispatcher.setLogoutListener(null);
    }

    private Object[] next() throws InterruptedException {
        Object[] r = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("no result from the handler", r);
        return r;
    }

    private AccountInfo loggedIn(Object[] r) {
        assertEquals("" + r[1], 0, r[0]);
        return (AccountInfo) r[2];
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void registerThenLoginReturnsTheServersAccount() throws Exception {
        roles.register("Alice", "pw-alice", true);
        AccountInfo reg = loggedIn(next());
        GameServer.Account acct = server.account("alice");
        String firstSession = acct.session;
        assertEquals(acct.uid, reg.getId());
        assertEquals(acct.openid, reg.getUser().getOpenId());
        assertEquals(firstSession, reg.getTitle());

        roles.login("Alice", "pw-alice", true);
        AccountInfo login = loggedIn(next());
        assertEquals(acct.uid, login.getId());
        assertEquals(acct.openid, login.getUser().getOpenId());
        assertEquals(acct.session, login.getTitle());
        assertFalse(firstSession.equals(login.getTitle()));
        assertTrue(AccountManager.getInstance(ctx).isLoggedIn());
        assertEquals(login.getTitle(), AccountManager.getInstance(ctx).getAccount().getTitle());
    }

    @Test
    public void serverRefusalsReachTheHandlerWithCodeAndMessage() throws Exception {
        roles.register("Bob", "right", true);
        loggedIn(next());
        roles.login("bob", "wrong", true);
        Object[] r = next();
        assertEquals(1002, r[0]);
        assertEquals("wrong username or password", r[1]);
        assertNull(r[2]);

        roles.register("BOB", "other", true);
        r = next();
        assertEquals(1001, r[0]);
        assertEquals("username already exists", r[1]);

        // trial login: a new name makes a guest, a wrong token for it is refused (and still answers)
        roles.authorize(3, "guest-9", "tok-9", 86400, null);
        AccountInfo guest = loggedIn(next());
        assertEquals(3, guest.getKind());
        assertEquals("guest-9", guest.getNickname());
        roles.authorize(3, "guest-9", "bad", 86400, null);
        r = next();
        assertEquals(1003, r[0]);
        assertNull(r[2]);
    }

    @Test
    public void sessionEndedByTheServerLogsOutWithItsMessage() throws Exception {
        roles.register("Carol", "pw", true);
        AccountInfo acct = loggedIn(next());
        server.endSession(acct.getUser().getOpenId());
        roles.fetchOpenId();
        idleUntil(() -> !AccountManager.getInstance(ctx).isLoggedIn());
        idleUntil(() -> "Your session has ended, please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void transportFaultsGiveTheirCodes() throws Exception {
        AppInfoProvider.setAppId(ctx, "");
        roles.login("x", "y", false);
        assertEquals(10, next()[0]);

        AppInfoProvider.setAppId(ctx, "app-7");
        AppInfoProvider.setAppSecret(ctx, "not-the-key");
        roles.login("x", "y", false);
        assertEquals(2, next()[0]);

        AppInfoProvider.setAppSecret(ctx, "secret-7");
        GameServer down = GameServer.start(0);
        UrlConstants.SERVER_URL = down.baseUrl();
        down.stop();
        roles.login("x", "y", false);
        assertEquals(15, next()[0]);
    }
}
