package net.calvatro.android.api;

import net.calvatro.android.login.BaseFragment;

/**
 * 承载SDK界面的Activity：切换显示的Fragment
 */
public interface FragmentNavigationDelegate {

    void replaceFragmentToActivityFragmentManager(BaseFragment fragment);
}
