/*
 * A pull-to-refresh layout whose refreshable child is a PlainWebView. The constructors pass the
 * WebState, Dispatcher and optional Listener to the base layout. createRefreshableView hands its
 * varargs to createView, which builds the PlainWebView from whichever of those types it finds. A
 * pull is offered only while the web view is scrolled to its top.
 */
package net.a.a.a.c.errorview;

import android.content.Context;
import android.view.View;

import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.dispatch.Listener;
import net.a.a.a.c.pulltorefresh.PullToRefreshLayout;

public class RefreshWebView extends PullToRefreshLayout {
    public RefreshWebView(Context context, WebState webPropertyObject, Dispatcher dispatcher) {
        this(context, webPropertyObject, dispatcher, null);
    }
    public RefreshWebView(Context context, WebState webPropertyObject, Dispatcher dispatcher, Listener listener) {
        super(context, webPropertyObject, dispatcher, listener);
    }

    /**
     * Matches each argument by type, so order does not matter; if a type appears twice the later
     * one wins, and a missing type is passed as null.
     */
    protected PlainWebView createView(Context context, Object... objArr) {
        WebState webPropertyObject = null;
        Dispatcher dispatcher = null;
        Listener listener = null;
        for (Object m : objArr) {
            if (m instanceof WebState) {
                webPropertyObject = (WebState) m;
            }
            if (m instanceof Dispatcher) {
                dispatcher = (Dispatcher) m;
            }
            if (m instanceof Listener) {
                listener = (Listener) m;
            }
        }
        return new PlainWebView(context, webPropertyObject, dispatcher, listener);
    }

    @Override
    protected boolean isReadyForPull() {
        // The cast relies on the refreshable view being the PlainWebView built by createView; any
        // scroll offset above zero blocks the pull gesture.
        return ((PlainWebView) this.refreshableView).getScrollY() == 0;
    }

    @Override
    protected View createRefreshableView(Context context, Object... objArr) {
        return createView(context, objArr);
    }
}
