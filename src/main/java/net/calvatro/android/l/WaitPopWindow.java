package net.calvatro.android.l;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.calvatro.android.log.Logger;

/**
 * 处理未完成订单时的等待窗口，超时后自动关闭并回调 OnTimeOutListener
 */
public class WaitPopWindow {

    private static final long TIME_OUT_MS = 30 * 1000;

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimeOutListener onTimeOutListener;

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (onTimeOutListener != null) {
                onTimeOutListener.timeOut();
            }
        }
    };

    public WaitPopWindow(Activity activity) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(30, 0, 0, 0);
        layout.addView(messageView);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        try {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Throwable e) {
            Logger.error(e);
        }
        handler.postDelayed(timeOutRunnable, TIME_OUT_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(timeOutRunnable);
        try {
            popupWindow.dismiss();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnTimeOutListener(OnTimeOutListener listener) {
        onTimeOutListener = listener;
    }
}
