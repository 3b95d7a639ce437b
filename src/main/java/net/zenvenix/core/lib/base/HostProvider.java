package net.zenvenix.core.lib.base;

import android.net.Uri;

import net.calvatro.android.config.UrlConstants;

/**
 * 统计上报的主机：SDK 服务器所在的主机
 */
public class HostProvider {

    public static String getHost() {
        return Uri.parse(UrlConstants.SERVER_URL).getHost();
    }
}
