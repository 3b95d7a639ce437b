/*
 * Gson target for the session that a login returns. LoginResult.hasResult checks it and needs uid
 * above 0 and a non-empty openId, session and sign. The bind, realname, board and game-register
 * ints are not checked and read 0 when absent. Compared with FullSessionData it has bindmobile but
 * no username or oauth flags.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的会话信息
 */
public class SessionData {

    @SerializedName("uid")
    private int uid; //用户uid

    @SerializedName("openid")
    private String openId; //用户内部操作号（openID）

    @SerializedName("session")
    private String session; //登录会话

    /**
     * Stored as an int, the same width as in FullSessionData and SessionInfo.
     */
    @SerializedName("ts")
    private int ts; //登录时间戳

    @SerializedName("sign")
    private String sign; //登录唯一性校验签名串

    @SerializedName("bindmobile")
    private int bindMobile;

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

    public int getBindMobile() {
        return bindMobile;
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
