package net.zenvenix.lib.core.module.js.handler;

import android.app.Activity;

/**
 * 承载网页的 Activity
 */
public interface HostContext {

    Activity getActivity();
}
