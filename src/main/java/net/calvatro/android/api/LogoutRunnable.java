/*
 * Logs the account out with no callback, then finishes the browser; if logout throws, finish is
 * skipped and the error is only logged.
 */
package net.calvatro.android.api;

import net.calvatro.android.log.Logger;

class LogoutRunnable implements Runnable {

    final CalvatroBrowser browser;

    LogoutRunnable(CalvatroBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        try {
            CalvatroSDKManager.logoutAccount(browser, null);
            browser.finish();
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
