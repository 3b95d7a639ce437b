/*
 * Gives fragments a cancellable CommandTask with a loading dialog bound to it, main-thread
 * delivery of TaskMessage results, and navigation through the host activity. sendMessage posts
 * through MessageHandler, which calls the empty onMessageResult or onSessionMessage hooks that
 * subclasses override, as they do onViewClick. The task must be set before showLoading, because
 * the dialog is built once with the task current at that moment and reused until dismissLoading
 * clears it.
 */
package net.calvatro.android.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.FragmentNavigationDelegate;
import net.calvatro.android.command.CommandTask;
import net.calvatro.android.command.TaskStatus;
import net.calvatro.android.widget.LoadingDialog;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.AccountResultCommand;

public class BaseFragment
        extends Fragment
        implements View.OnClickListener {

    protected View contentView;
    /**
     * Shared by showLoading, which hands it to the dialog, and by dismissLoading and exitToLogin,
     * which cancel it with interruption only while its status is RUNNING.
     */
    protected CommandTask task;

    protected FragmentNavigationDelegate navigationDelegate;
    protected LoadingDialog loadingDialog;

    /**
     * Created with the fragment and bound to the main looper, so messages sent through sendMessage
     * are handled on the UI thread.
     */
    protected MessageHandler handler = new MessageHandler(this, Looper.getMainLooper());

    // No-op; invoked from every lifecycle callback.
    public static void registerBus(Object fragment) {
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
                // The running task is stopped along with the dialog; a task in any other state is
                // left alone.
                if (task != null && task.getStatus() == TaskStatus.RUNNING) {
                    task.cancel(true);
                }
                // Clearing the field makes the next showLoading build a fresh dialog; if cancel
                // throws, the old dialog stays in the field and the error is only logged.
                loadingDialog = null;
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    protected void sendMessage(int what, Object payload) {
        try {
            // sendToTarget queues the message instead of handling it inline, so the hook runs
            // later on the main thread even when called from it.
            handler.obtainMessage(what, payload).sendToTarget();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    protected void onViewClick(View v) {
    }

    protected void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void navigateTo(BaseFragment fragment) {
        // The delegate is set in onAttach only when the host activity implements it; otherwise it
        // stays null and this call does nothing.
        if (navigationDelegate != null) {
            navigationDelegate.replaceFragmentToActivityFragmentManager(fragment);
        }
    }

    protected void onMessageResult(TaskMessage msg) {
    }

    public void onStateChanged(boolean active) {
    }

    protected void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(getActivity(), task);
            }

            loadingDialog.show();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    protected void onSessionMessage(TaskMessage msg) {
    }

    public void exitToLogin() {

        if (task != null && task.getStatus() == TaskStatus.RUNNING) {
            task.cancel(true);
        }

        // Posts code 769 through ResultDispatcher with an AccountResultCommand carrying code 1 and
        // a null message and data, built on the context from getShowLoginViewContext, before the
        // activity is finished.
        ResultDispatcher.postMessage(769,
                new AccountResultCommand(CalvatroSDKManager.getShowLoginViewContext(), 1, null, null));

        getActivity().finish();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBus(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (activity instanceof FragmentNavigationDelegate) {
            navigationDelegate = (FragmentNavigationDelegate) activity;
        }

        registerBus(this);
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from a subclass's onViewClick is logged and swallowed rather than
        // propagating out of the click dispatch.
        try {
            onViewClick(v);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerBus(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerBus(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        registerBus(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        registerBus(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBus(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        registerBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        registerBus(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerBus(this);
    }
}
