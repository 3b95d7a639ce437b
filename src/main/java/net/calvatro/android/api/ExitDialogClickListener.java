/*
 * Closes the dialog and then finishes the browser activity, whichever button was pressed, since
 * which is ignored.
 */
package net.calvatro.android.api;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final CalvatroBrowser browser;

    ExitDialogClickListener(final CalvatroBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.browser.finish();
    }
}
