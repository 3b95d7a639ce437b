package net.calvatro.android.config;

/**
 * SDK 服务器地址。SERVER_URL 是设置项：运行与测试时指向本机的服务器。
 */
public class UrlConstants {

    public static String SERVER_URL = "https://sdk.calvatro.example/";
}
