/*
 * Gson target for the client configuration held inside ConfigResponse. Most settings arrive as int
 * flags and are returned as raw ints, so callers decide what each value means; nothing here
 * converts or validates them. The nested app block and the URL scheme list are objects that read
 * null when absent.
 */
package net.calvatro.android.push.command;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ServerConfig {

    @SerializedName("iseal")
    private int ealEnabled;

    @SerializedName("iserp")
    private int erpEnabled;

    @SerializedName("iseqr")
    private int eqrEnabled;

    @SerializedName("isevp")
    private int evpEnabled;

    @SerializedName("isevm")
    private int evmEnabled;

    @SerializedName("isefm")
    private int efmEnabled;

    @SerializedName("https")
    private int https;

    @SerializedName("")
    private int reserved;

    @SerializedName("showgift")
    private int showGift;

    @SerializedName("showmsg")
    private int showMsg;

    @SerializedName("showbbs")
    private int showBbs;

    @SerializedName("showhelp")
    private int showHelp;

    @SerializedName("showaccount")
    private int showAccount;

    @SerializedName("uploaderrmsg")
    private int uploadErrMsg;

    @SerializedName("redpointtime")
    private int redPointTime;

    /**
     * The only plain string setting; it is null when absent.
     */
    @SerializedName("epayidentify")
    private String epayIdentify;

    @SerializedName("showboard")
    private int showBoard;

    /**
     * When the code is 0, ConfigCommand.hasResult requires this to be non-null, so a config
     * without it is treated as no result.
     */
    @SerializedName("ouwan")
    private GameAppInfo gameApp;

    /**
     * The only numeric field held as a long; every other number here is an int.
     */
    @SerializedName("logout_polling")
    private long logoutPolling;

    /**
     * List of UrlScheme entries, each a scheme string and a close int. It is null rather than
     * empty when the key is missing.
     */
    @SerializedName("url_schemes")
    private List<UrlScheme> urlSchemes;


    public int getEalEnabled() {
        return ealEnabled;
    }

    public int getErpEnabled() {
        return erpEnabled;
    }

    public int getEqrEnabled() {
        return eqrEnabled;
    }

    public int getEvpEnabled() {
        return evpEnabled;
    }

    public int getEvmEnabled() {
        return evmEnabled;
    }

    public int getEfmEnabled() {
        return efmEnabled;
    }

    public int getHttps() {
        return https;
    }

    public int getReserved() {
        return reserved;
    }

    public int getShowGift() {
        return showGift;
    }

    public int getShowMsg() {
        return showMsg;
    }

    public int getShowBbs() {
        return showBbs;
    }

    public int getShowHelp() {
        return showHelp;
    }

    public int getShowAccount() {
        return showAccount;
    }

    public int getRedPointTime() {
        return redPointTime;
    }

    public String getEpayIdentify() {
        return epayIdentify;
    }

    public long getLogoutPolling() {
        return logoutPolling;
    }

    public GameAppInfo getGameApp() {
        return gameApp;
    }

    public int getUploadErrMsg() {
        return uploadErrMsg;
    }

    public int getShowBoard() {
        return showBoard;
    }

    public List<UrlScheme> getUrlSchemes() {
        return urlSchemes;
    }

}
