package net.talrolor.sdk.platform.client.strings;

/**
 * Texts of the download notification and toasts. Each text fits where it is shown (see Downloader for what
 * each download event means): the "done" title and "complete" message end a download that got no file, the
 * "error" title with "tap to open" shows a file that is ready, the "complete" toast tells that a download began.
 */
public class NotificationStrings {

    public static String titleProgressFormat() {
        return "Downloading %s";
    }

    public static String titleDoneFormat() {
        return "%s: download stopped";
    }

    public static String titleErrorFormat() {
        return "%s downloaded";
    }

    public static String defaultTitleProgress() {
        return "Downloading";
    }

    public static String defaultTitleDone() {
        return "Download stopped";
    }

    public static String defaultTitleError() {
        return "Download complete";
    }

    public static String downloadingText() {
        return "Download in progress";
    }

    public static String progressPrefix() {
        return "Progress ";
    }

    /** 进度之后显示的是下载速度（KB/s） */
    public static String sizeUnit() {
        return "Speed (KB/s) ";
    }

    public static String tapToOpen() {
        return "Tap to open";
    }

    public static String noSpaceMessage() {
        return "Not enough storage space";
    }

    public static String completeMessage() {
        return "The download failed, please try again";
    }

    public static String noNetworkMessage() {
        return "No network connection";
    }

    public static String startedText() {
        return "This file is already downloading";
    }

    public static String defaultCompleteText() {
        return "Download started";
    }

    public static String completeFormat() {
        return "Download of %s started";
    }
}
