package net.calvatro.android.controller;

import android.content.Context;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.api.GameRolerInfo;

/**
 * 登录界面的状态：能否按返回键关闭，打开时游戏是否已在角色中（已登录并上报过角色）
 */
public class LoginController {

    private static LoginController instance;

    private final Context appContext;
    private boolean cancelable = true;
    private boolean roleSelected;

    private LoginController(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LoginController getInstance(Context context) {
        if (instance == null) {
            instance = new LoginController(context);
        }
        return instance;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void refresh() {
        roleSelected = AccountManager.getInstance(appContext).isLoggedIn()
                && GameRolerInfo.getCurrentGameRolerInfo() != null;
    }

    public boolean isRoleSelected() {
        return roleSelected;
    }
}
