package net.zenvenix.android.core.ui.res;

/** Texts of the web page container. */
public class AppStrings {
    public static final String getLoadingText() {
        return "Loading";
    }

    public static final String getLoadErrorText() {
        return "The page failed to load, please check the network";
    }
}
