package net.calvatro.android.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calvatro.stub.GameServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.api.SdkTestBase;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.push.AccountInfo;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerLinkTest extends SdkTestBase {

    private GameRoleManager roles;
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        AppInfoProvider.setAppId(app, APP_ID);
        AppInfoProvider.setAppSecret(app, APP_KEY);
        GameParamInfo.getInstance(app).setChannelId("1");
        GameParamInfo.getInstance(app).setSubChannelId("2");
        roles = GameRoleManager.getInstance(app);
        // login results come through the login listener, register results through the register listener
        ResultDispatcher.setLoginListener((code, msg, acct) -> results.add(new Object[]{code, msg, acct}));
        ResultDispatcher.setRegisterListener((type, code, msg, acct) -> results.add(new Object[]{code, msg, acct}));
    }

    @After
    public void tearDown() {
        ResultDispatcher.setLoginListener(null);
        ResultDispatcher.setRegisterListener(null);
        ResultDispatcher.setOrderListener(null);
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

    @Test
    public void serverRefusalsReachTheHandlerWithCodeAndMessage() throws Exception {
        roles.register("Bob", "right", true);
        loggedIn(next());
        roles.register("BOB", "other", true);
        Object[] r = next();
        assertEquals(1001, r[0]);
        assertEquals("username already exists", r[1]);

        // trial login: a new name makes a guest, a wrong token for it is refused (and still answers)
        roles.authorize(3, "guest-9", "tok-9", 86400, null);
        AccountInfo guest = loggedIn(next());
        assertEquals(3, guest.getAuthType());
        assertEquals("guest-9", guest.getUsername());
        roles.authorize(3, "guest-9", "bad", 86400, null);
        r = next();
        assertEquals(1003, r[0]);
        assertNull(r[2]);
    }

    @Test
    public void transportFaultsGiveTheirCodes() throws Exception {
        AppInfoProvider.setAppId(app, "");
        roles.login("x", "y", false);
        assertEquals(10, next()[0]);

        AppInfoProvider.setAppId(app, APP_ID);
        GameServer down = GameServer.start(0);
        UrlConstants.SERVER_URL = down.baseUrl();
        down.stop();
        roles.login("x", "y", false);
        assertEquals(15, next()[0]);
    }

    @Test
    public void emptyReplyBodyKeepsEachHandlersErrorResult() throws Exception {
        // an empty reply body parses to nothing: each handler goes on with its error result (14)
        ResultDispatcher.setInitListener(this);
        ResultDispatcher.setOrderListener((code, msg, orderId) -> results.add(new Object[]{code, msg, orderId}));
        for (int id : new int[]{769, 771, 768, 786, 806, 777, 790, 807, 773, 772, 808}) {
            roles.onResult(new TaskResult(0, "", null, id), new Bundle());
        }
        idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(14, next()[0]);
        }
        assertEquals(14, (int) initCode);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("role report result: 14")));
    }
}
