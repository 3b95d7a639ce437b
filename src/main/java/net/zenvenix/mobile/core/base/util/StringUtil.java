package net.zenvenix.mobile.core.base.util;

import net.calvatro.android.config.UrlConstants;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String trimToNull(String text) {
        String trimmed = text == null ? null : text.trim();
        return isEmpty(trimmed) ? null : trimmed;
    }

    /** 缓存键的规范形式：去掉首尾空白，空键为 null */
    public static String normalize(String key) {
        return trimToNull(key);
    }

    /** SDK 服务器的根地址，以 / 结尾 */
    public static String getServerBase() {
        return UrlConstants.SERVER_URL;
    }
}
