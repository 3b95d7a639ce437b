package net.calvatro.android.api;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.controller.LoginController;
import net.calvatro.android.login.BaseFragment;
import net.calvatro.android.login.LoginFragment;
import net.calvatro.android.util.ResourceUtil;

/**
 * SDK界面（登录）的Activity；也用于初始化时申请存储权限
 */
public class CalvatroActivity extends FragmentActivity implements FragmentNavigationDelegate {

    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "calvatro_activity"));
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null && "show_requset_permission".equals(intent.getAction())) {
            CalvatroSDKManager.requestStoragePermission(this, 105);
        } else if (savedInstanceState == null) {
            replaceFragmentToActivityFragmentManager(LoginFragment.newInstance());
        }
    }

    @Override
    public void replaceFragmentToActivityFragmentManager(BaseFragment fragment) {
        runOnUiThread(new FragmentReplacer(this, fragment));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CalvatroSDKManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (LoginController.getInstance(this).isCancelable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 登录界面关闭后允许再次打开
        AccountManager.getInstance(this).setLogining(false);
    }
}
