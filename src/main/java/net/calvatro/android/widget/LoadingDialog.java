package net.calvatro.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.calvatro.android.command.CommandTask;
import net.calvatro.android.command.TaskStatus;

/**
 * 请求进行中的等待框；用户取消时一并取消请求
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Set only by create(Activity, CommandTask). It stays null for message-only dialogs, so
     * cancelling them stops nothing.
     */
    private CommandTask task;

    private LoadingDialog(Activity activity, String message) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0xCC, which is 204 of 255.
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        // The task variant passes null, so it shows the spinner alone.
        if (message != null) {
            TextView messageView = new TextView(activity);
            messageView.setTextColor(Color.WHITE);
            messageView.setPadding(30, 0, 0, 0);
            messageView.setText(message);
            layout.addView(messageView);
        }
        setContentView(layout);
        // A transparent window background leaves only the translucent layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss it, but back still cancels and reaches onCancel.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    public static LoadingDialog create(Activity activity, String message) {
        return new LoadingDialog(activity, message);
    }

    public static LoadingDialog create(Activity activity, CommandTask task) {
        LoadingDialog dialog = new LoadingDialog(activity, null);
        dialog.task = task;
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a task that is still running is cancelled.
        if (task != null && task.getStatus() == TaskStatus.RUNNING) {
            task.cancel(true);
        }
    }
}
