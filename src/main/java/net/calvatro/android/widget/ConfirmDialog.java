package net.calvatro.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.calvatro.android.api.ConfirmationAlertListener;

/**
 * 只有一个确认按钮的提示框
 */
public class ConfirmDialog implements DialogInterface.OnClickListener {

    private final AlertDialog dialog;
    private final ConfirmationAlertListener listener;

    public ConfirmDialog(Activity activity, String title, String message, String button, ConfirmationAlertListener listener) {
        this.listener = listener;
        this.dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(button, this).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
