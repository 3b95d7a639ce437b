package net.zenvenix.mobile.core.view.res;

/** Texts of the pull-to-refresh header and the error page. */
public class Strings {

    public static String getPullToRefreshText() {
        return "Pull down to refresh";
    }

    public static String getReleaseToRefreshText() {
        return "Release to refresh";
    }

    public static String getRefreshingText() {
        return "Refreshing...";
    }

    public static String getLeftButtonText() {
        return "Open in browser";
    }

    public static String getRightButtonText() {
        return "Retry";
    }
}
