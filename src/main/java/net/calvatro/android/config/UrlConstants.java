package net.calvatro.android.config;

import android.content.Context;

/**
 * SDK 服务器地址。SERVER_URL 是设置项：运行与测试时指向本机的服务器。
 */
public class UrlConstants {

    public static String SERVER_URL = "https://sdk.calvatro.example/";

    /** 网页入口：以 POST 打开 path 参数所指的页面 */
    public static String getPostUrl(Context context) {
        return SERVER_URL + "web/post";
    }

    public static String getPrivacyUrl(Context context) {
        return SERVER_URL + "web/agreement.html";
    }

    public static String getAccountCenterPath(Context context) {
        return "account/center";
    }

    public static String getRegetPswPath(Context context) {
        return "account/regetpsw";
    }
}
