/*
 * Shows the given fragment's loading view; onRegister posts it through ThreadPoolHelper.
 */
package net.calvatro.android.login;

class ShowLoadingRunnable implements Runnable {

    final LoginFragment fragment;

    ShowLoadingRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showLoading();
    }
}
