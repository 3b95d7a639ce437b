package net.pt.utils.google.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.calvatro.stub.GameServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.api.BoltfishmentInfo;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.api.H5PayCallbackListener;
import net.calvatro.android.api.SdkTestBase;
import net.calvatro.android.command.TaskStatus;
import net.calvatro.android.config.UrlConstants;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

    private static final String SKU = "gem_60";
    private Activity activity;
    private final LinkedBlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();
    private final H5PayCallbackListener game = (sku, code, msg, orderId) -> heard.add(new Object[]{sku, code, msg, orderId});

    @Before
    public void setUp() throws Exception {
        AppInfoProvider.setAppId(app, APP_ID);
        AppInfoProvider.setAppSecret(app, APP_KEY);
        GameParamInfo.getInstance(app).setChannelId("1");
        GameParamInfo.getInstance(app).setSubChannelId("0");
        fresh(BillingClientManager.class);
        fresh(LocalBillingCacheManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the game's activity forwards these: billing connects and pending purchases are looked up
        CalvatroSDKManager.getInstance().onCreate(activity);
        CalvatroSDKManager.getInstance().onResume(activity);
        idle();
    }

    /** drops a singleton, as a new process would start without it */
    private static void fresh(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private Object[] next() {
        await(() -> !heard.isEmpty());
        return heard.poll();
    }

    private void login(String name) {
        GameRoleManager.getInstance(app).register(name, "pw", true);
        await(() -> AccountManager.getInstance(app).isLoggedIn());
    }

    private static BoltfishmentInfo item(String sku) {
        BoltfishmentInfo info = new BoltfishmentInfo();
        info.setSku(sku);
        info.setServerId("s1");
        info.setRoleId("r1");
        info.setRoleName("Knight");
        info.setRoleGrade("3");
        info.setCpOrderId("cp-1");
        return info;
    }

    private GameServer.Order onlyOrder() {
        assertEquals(1, server.orders().size());
        return server.orders().values().iterator().next();
    }

    private LocalBillingCacheManager cache() {
        return LocalBillingCacheManager.getInstance(app);
    }

    @Test
    public void unpaidPurchaseGetsAnOrderAndAnswersCode2() throws Exception {
        login("payer1");
        CalvatroSDKManager.getInstance().doPay(activity, item(SKU), (sku, code, msg) -> heard.add(new Object[]{sku, code, msg}));
        Object[] r = next();
        assertEquals(SKU, r[0]);
        assertEquals(2, r[1]);
        assertEquals("Pay fail.code:" + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, r[2]);
        GameServer.Order o = onlyOrder();
        assertEquals(SKU, o.productId);
        assertEquals("cp-1", o.cpOrderId);
        assertEquals(AccountManager.getInstance(app).getAccount().getUser().getOpenId(), o.openid);
        assertFalse(o.paid);
        assertTrue(cache().getPayInfoLists().isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedReportedAndAnswersCode0() throws Exception {
        login("payer2");
        BillingClient.buyNextForTest();
        CalvatroSDKManager.getInstance().doH5Pay(activity, item(SKU), game);
        Object[] r = next();
        GameServer.Order o = onlyOrder();
        assertEquals(SKU, r[0]);
        assertEquals(0, r[1]);
        assertEquals("ok", r[2]);
        assertEquals(o.orderId, r[3]);
        await(() -> o.paid);
        await(() -> cache().getPayInfoLists().isEmpty());
        assertTrue(BillingClientHelp.queryPurchases(BillingClient.SkuType.INAPP).isEmpty());
    }

    @Test
    public void emptySkuOrNoLoginAnswersCode2AtOnce() {
        CalvatroSDKManager.getInstance().doH5Pay(activity, item(""), game);
        Object[] r = heard.poll();
        assertEquals(2, r[1]);
        assertEquals("sku is empty", r[2]);

        AccountManager.getInstance(app).setLoggedIn(false);
        CalvatroSDKManager.getInstance().doH5Pay(activity, item(SKU), game);
        r = heard.poll();
        assertEquals(SKU, r[0]);
        assertEquals(2, r[1]);
        assertEquals("please login first", r[2]);
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void consumedButUnreportedPurchaseSurvivesAndIsReportedAgain() throws Exception {
        login("payer3");
        BillingClient.buyNextForTest();
        ServerSocket closed = new ServerSocket(0);
        final String down = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        // the server can't be reached from the moment the game hears of the payment: the 808 report fails
        CalvatroSDKManager.getInstance().doH5Pay(activity, item(SKU), (sku, code, msg, orderId) -> {
            heard.add(new Object[]{sku, code, msg, orderId});
            UrlConstants.SERVER_URL = down;
        });
        Object[] r = next();
        assertEquals(0, r[1]);
        GameServer.Order o = onlyOrder();
        BillingClientManager manager = BillingClientManager.getInstance(activity);
        await(() -> manager.mCurrentReportTask != null && manager.mCurrentReportTask.getStatus() == TaskStatus.FINISHED);
        assertFalse(o.paid);

        // the consumed purchase is kept on disk for the next report
        fresh(LocalBillingCacheManager.class);
        BillingPayInfo kept = cache().getLocalPayInfo(SKU, BillingPayInfo.STATE_PAYED_CONSUMED_UNREPORT);
        assertNotNull(kept);
        assertEquals(o.orderId, kept.getCalvatroOrderId());
        assertFalse(kept.getPurchaseToken().isEmpty());

        // buying the item again reports the old purchase first and refuses the new one
        UrlConstants.SERVER_URL = server.baseUrl();
        CalvatroSDKManager.getInstance().doH5Pay(activity, item(SKU), game);
        r = heard.poll();
        assertEquals(2, r[1]);
        assertEquals("last orders is not finish", r[2]);
        assertEquals(o.orderId, r[3]);
        await(() -> o.paid);
        assertEquals(kept.getPurchaseToken(), o.token);
        await(() -> cache().getPayInfoLists().isEmpty());
        assertEquals(1, server.orders().size());
    }
}
