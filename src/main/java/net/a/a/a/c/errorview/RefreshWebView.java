package net.a.a.a.c.errorview;

import android.content.Context;
import android.view.View;

import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.dispatch.Listener;
import net.a.a.a.c.pulltorefresh.PullToRefreshLayout;

public class RefreshWebView extends PullToRefreshLayout {
    public RefreshWebView(Context context, WebState webPropertyObject, Dispatcher kayitcilar) {
        this(context, webPropertyObject, kayitcilar, null);
    }
    public RefreshWebView(Context context, WebState webPropertyObject, Dispatcher kayitcilar, Listener anaYonetici) {
        super(context, webPropertyObject, kayitcilar, anaYonetici);
    }

    protected PlainWebView createView(Context context, Object... objArr) {
        WebState webPropertyObject = null;
        Dispatcher kayitcilar = null;
        Listener anaYonetici = null;
        for (Object m : objArr) {
            if (m instanceof WebState) {
                webPropertyObject = (WebState) m;
            }
            if (m instanceof Dispatcher) {
                kayitcilar = (Dispatcher) m;
            }
            if (m instanceof Listener) {
                anaYonetici = (Listener) m;
            }
        }
        return new PlainWebView(context, webPropertyObject, kayitcilar, anaYonetici);
    }

    @Override
    protected boolean isReadyForPull() {
        return ((PlainWebView) this.refreshableView).getScrollY() == 0;
    }

    @Override
    protected View createRefreshableView(Context context, Object... objArr) {
        return createView(context, objArr);
    }
}
