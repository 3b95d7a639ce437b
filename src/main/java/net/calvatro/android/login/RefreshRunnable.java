package net.calvatro.android.login;

class RefreshRunnable implements Runnable {

    final LoginFragment fragment;

    RefreshRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showLoading();
    }
}
