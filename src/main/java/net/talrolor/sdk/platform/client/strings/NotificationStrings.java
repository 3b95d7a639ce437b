package net.talrolor.sdk.platform.client.strings;

/**
 * Texts of the download notification and toasts.
 */
public class NotificationStrings {

    /**
     * The *Format strings take one %s for String.format. The default* texts have no placeholder.
     */
    public static String titleProgressFormat() {
        return "Downloading %s";
    }

    public static String titleStoppedFormat() {
        return "%s: download stopped";
    }

    public static String titleDownloadedFormat() {
        return "%s downloaded";
    }

    public static String defaultTitleProgress() {
        return "Downloading";
    }

    public static String defaultTitleStopped() {
        return "Download stopped";
    }

    public static String defaultTitleDownloaded() {
        return "Download complete";
    }

    public static String downloadingText() {
        return "Download in progress";
    }

    public static String progressPrefix() {
        // The trailing space separates the value appended after it.
        return "Progress ";
    }

    /** 进度之后显示的是下载速度（KB/s） */
    public static String speedPrefix() {
        // The trailing space separates the value appended after it.
        return "Speed (KB/s) ";
    }

    public static String tapToOpen() {
        return "Tap to open";
    }

    public static String noSpaceMessage() {
        return "Not enough storage space";
    }

    public static String failedMessage() {
        return "The download failed, please try again";
    }

    public static String noNetworkMessage() {
        return "No network connection";
    }

    public static String alreadyDownloadingText() {
        return "This file is already downloading";
    }

    public static String defaultStartedText() {
        return "Download started";
    }

    public static String startedFormat() {
        // Takes one %s, like the title formats.
        return "Download of %s started";
    }
}
