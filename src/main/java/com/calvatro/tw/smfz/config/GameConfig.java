/*
 * Public static, non-final settings shared by the app: URL parts, a count, and file and folder
 * names for bundled and stored copies.
 */
package com.calvatro.tw.smfz.config;

public class GameConfig {
    public static String BASE_URL = "https://config.example/client_config";
    public static String DOWNLOAD_FLAG = "?v=";

    public static String BASE_URL_ID = "2001";
    public static int DOWNLOAD_NUM = 3;

    public static String LOCAL_LOCAL = "local.json";
    public static String LOCAL_GAME = "game";
    public static String LOCAL_FILE = "game/local.json";

    public static String SD_METE = "meta.json";
    public static String SD_GAME = "game";

    public static String UPDATE_FILE = "/game/local.json";
}
