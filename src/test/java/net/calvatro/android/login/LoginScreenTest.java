package net.calvatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvatro.tw.smfz.R;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.SdkTestBase;
import net.calvatro.android.push.AccountInfo;
import net.calvatro.android.push.command.AccountResultCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录界面：账号登录、注册、游客登录、本机保存的账号 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends SdkTestBase {

    @Before
    public void init() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk(params(APP_ID, APP_KEY));
    }

    private void login(LoginFragment screen, String name, String password) {
        screen.nameBox.setText(name);
        screen.passwordBox.setText(password);
        loginCode = null;
        screen.loginButton.performClick();
    }

    private void register(LoginFragment screen, String name, String password) {
        screen.contentView.findViewById(R.id.calvatro_register_btn).performClick();
        // 注册框：账号、密码、记住密码、注册按钮
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        await(() -> loginCode != null);
    }

    @Test
    public void registeredAccountLogsInAndTheGameGetsItsOpenId() {
        LoginFragment screen = openScreen();
        register(screen, "Alice01", "pw1234");
        assertEquals(0, (int) loginCode);
        assertEquals(server.account("alice01").openid, user.getOpenId());
        assertTrue(screen.getActivity().isFinishing());

        CalvatroSDKManager.logoutAccount(app, null);
        screen = openScreen();
        login(screen, "Alice01", "pw1234");
        await(() -> loginCode != null);
        assertEquals(0, (int) loginCode);
        assertEquals(server.account("alice01").openid, user.getOpenId());
        assertTrue(AccountManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndEmptyNameTheHint() {
        LoginFragment screen = openScreen();
        register(screen, "bob", "right");
        CalvatroSDKManager.logoutAccount(app, null);
        screen = openScreen();

        login(screen, "", "x");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login(screen, "bob", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("wrong username or password"));
        assertNull(loginCode);
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertFalse(screen.getActivity().isFinishing());
    }

    @Test
    public void guestLoginCreatesAVisitorKeptOnTheDevice() {
        openScreen().contentView.findViewById(R.id.calvatro_trial_login).performClick();
        await(() -> loginCode != null);
        assertEquals(0, (int) loginCode);
        AccountInfo guest = AccountManager.getInstance(app).getAccount();
        assertEquals("visitor", guest.getLoginType());
        assertEquals(3, server.account(guest.getUsername()).kind);
        assertEquals(server.account(guest.getUsername()).openid, user.getOpenId());

        CalvatroSDKManager.logoutAccount(app, null);
        openScreen().contentView.findViewById(R.id.calvatro_trial_login).performClick();
        loginCode = null;
        await(() -> loginCode != null);
        assertEquals(guest.getUsername(), AccountManager.getInstance(app).getAccount().getUsername());
    }

    @Test
    public void savedAccountIsKeptFillsTheFieldsAndCanBeDeleted() throws Exception {
        register(openScreen(), "carol", "secret");
        CalvatroSDKManager.logoutAccount(app, null);
        resetSingletons();

        LoginFragment screen = openScreen();
        assertEquals("carol", screen.nameBox.getText().toString());
        assertEquals("secret", screen.passwordBox.getText().toString());
        screen.nameBox.setText("");
        screen.contentView.findViewById(R.id.calvatro_account_select_btn).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(0).performClick();
        idle();
        assertEquals("carol", screen.nameBox.getText().toString());
        assertEquals("secret", screen.passwordBox.getText().toString());

        row.getChildAt(1).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.nameBox.getText().toString());
        assertTrue(AccountManager.getInstance(app).getAccounts().isEmpty());
        resetSingletons();
        assertNull(AccountManager.getInstance(app).getLastAccount());
    }

    /** 登录结果 code 0 却没有账号：游戏收到未登录（1），而不是没有用户的成功 */
    @Test
    public void loginResultWithoutAnAccountTellsTheGameNotLoggedIn() {
        ResultDispatcher.postMessage(769, new AccountResultCommand(app, 0, null, null));
        idle();
        assertEquals(1, (int) loginCode);
        assertNull(user);
    }
}
