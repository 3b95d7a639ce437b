package net.a.a.a.c.errorview;

import net.a.a.a.c.pulltorefresh.OnRefreshListener;
import net.a.a.a.c.pulltorefresh.PullToRefreshLayout;

// 下拉刷新时重新加载页面，页面结束时容器收起刷新头
class RefreshReloader implements OnRefreshListener<PlainWebView> {
    final WebViewContainer owner;

    RefreshReloader(WebViewContainer owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshLayout<PlainWebView> refreshLayout) {
        owner.reload();
    }
}
