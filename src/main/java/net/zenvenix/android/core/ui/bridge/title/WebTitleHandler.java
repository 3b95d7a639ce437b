package net.zenvenix.android.core.ui.bridge.title;

/**
 * 接收网页标题
 */
public interface WebTitleHandler {

    void setWebTitle(String title);
}
