package net.calvatro.android.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvatro.stub.GameServer;
import com.calvatro.tw.smfz.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ChannelManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.SdkServiceStarter;
import net.calvatro.android.account.SessionManager;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.controller.LoginController;
import net.calvatro.android.login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 本机的替身服务器 + 游戏方的回调记录；每个测试前清掉SDK的单例 */
public abstract class SdkTestBase implements InitCallbackListener, AccountCallbackListener {

    protected static final String APP_ID = "100001", APP_KEY = "smfz_app_secret";
    protected GameServer server;
    protected Application app;
    protected Integer initCode, loginCode, logoutCode;
    protected String initMsg;
    protected GameUserInfo user;

    @Before
    public void startServer() throws Exception {
        // Singletons left by an earlier test would carry that test's login and config into this
        // one.
        resetSingletons();
        // The current role is static as well, and its class is not in the reset list.
        GameRolerInfo.setCurrentGameRolerInfo(null);
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. baseUrl reports the port that was actually
        // chosen.
        server = GameServer.start(0);
        server.addApp(APP_ID, APP_KEY);
        // Every SDK request in the test then goes to this server.
        UrlConstants.SERVER_URL = server.baseUrl();
    }

    /** 像重新启动进程一样：SDK的单例重新从本机存储读起 */
    protected static void resetSingletons() throws Exception {
        // Clears the logged-in flag through the existing instance, so the instance created after
        // the reset does not read a login back from storage.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        for (Class<?> c : new Class<?>[]{AccountManager.class, GameRoleManager.class, SessionManager.class, ChannelManager.class,
                LoginController.class, GameParamInfo.class, SdkServiceStarter.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type are set to null, which are the
                // singleton holders. Other statics keep their values.
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static GameParamInfo params(String appId, String secret) {
        GameParamInfo info = new GameParamInfo();
        info.setAppId(appId);
        info.setAppSecret(secret);
        return info;
    }

    /** initSDK 后等到初始化回调 */
    protected void initSdk(GameParamInfo info) {
        CalvatroSDKManager.initSDK(app, info, this, this);
        await(() -> initCode != null);
    }

    /** showLoginView 打开的 CalvatroActivity 里的 LoginFragment */
    protected LoginFragment openScreen() {
        CalvatroSDKManager.showLoginView(app);
        // showLoginView only records the activity start. Building the activity from that intent is
        // what runs the screen.
        CalvatroActivity activity = Robolectric.buildActivity(CalvatroActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calvatro_main_content);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) {
        // Up to 200 rounds of 50 ms each, about 10 s. Every round runs the main-looper tasks, so
        // callbacks posted from background work get delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails if the condition never became true within those rounds.
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void onSdkInitFinished(int code, String msg) {
        initCode = code;
        initMsg = msg;
    }

    @Override
    public void onLogin(int code, GameUserInfo userInfo) {
        loginCode = code;
        user = userInfo;
    }

    @Override
    public void onLogout(int code) {
        logoutCode = code;
    }
}
