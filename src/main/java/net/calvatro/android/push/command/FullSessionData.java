/*
 * Gson target for the session returned after a credential login. TokenLoginResult.hasResult checks
 * it and needs a positive uid and a non-empty openId, session, sign and username. Unlike
 * SessionData it carries username and the oauth binding flags but no bindmobile. The remaining int
 * flags are passed on unchecked and read 0 when their keys are absent.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
 * 用户登录凭据登陆后返回的用户完整数据
 */
public class FullSessionData {

    @SerializedName("uid")
    private int uid; //用户uid

    @SerializedName("openid")
    private String openId; //用户内部操作号（openID）

    @SerializedName("session")
    private String session; //登录会话

    @SerializedName("ts")
    private int ts; //登录时间戳

    @SerializedName("sign")
    private String sign; //登录唯一性校验签名串

    @SerializedName("username")
    private String username; //登陆帐号名称

    /**
     * These flags are kept as the raw ints sent. Nothing here maps them to booleans, unlike
     * AccountInfo, which holds showBoard as a boolean.
     */
    @SerializedName("bindoauth")
    private int bindOauth;

    @SerializedName("force_bindoauth")
    private int forceBindOauth;

    @SerializedName("register_realname")
    private int registerRealname;

    @SerializedName("force_register_realname")
    private int forceRegisterRealname;

    @SerializedName("show_board")
    private int showBoard;

    @SerializedName("game_register")
    private int gameRegister;

    public int getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSession() {
        return session;
    }

    public int getTs() {
        return ts;
    }

    public String getSign() {
        return sign;
    }

    public String getUsername() {
        return username;
    }

    public int getBindOauth() {
        return bindOauth;
    }

    public int getForceBindOauth() {
        return forceBindOauth;
    }

    public int getRegisterRealname() {
        return registerRealname;
    }

    public int getForceRegisterRealname() {
        return forceRegisterRealname;
    }

    public int getShowBoard() {
        return showBoard;
    }

    public int getGameRegister() {
        return gameRegister;
    }
}
