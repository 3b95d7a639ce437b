/*
 * Runnable that swaps the given fragment into the activity's main content container and pushes the
 * change onto the back stack, so the Back key restores the previous screen.
 */
package net.calvatro.android.api;

import android.support.v4.app.FragmentTransaction;

import net.calvatro.android.login.BaseFragment;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.ResourceUtil;

class FragmentReplacer implements Runnable {

    final CalvatroActivity activity;
    final BaseFragment fragment;

    FragmentReplacer(final CalvatroActivity activity,
                     final BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing happens if the activity's fragmentManager field is unset or no fragment was
        // given.
        if (activity.fragmentManager == null || fragment == null) {
            return;
        }

        try {
            FragmentTransaction transaction =
                    this.activity.getSupportFragmentManager().beginTransaction();

            // The container id is looked up by resource name at run time; a commit made after the
            // activity has saved its state throws, and the catch below logs it.
            int fragmentLayoutId = ResourceUtil.getResourceId(this.activity,
                    "id", "calvatro_main_content");
            transaction.replace(fragmentLayoutId, this.fragment)
                    .addToBackStack(null);
            transaction.commit();
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
