package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped session record holding uid, openId, session, ts and sign plus the realname and board
 * flags; it has no bind or game-register fields. The first five fields are package-private, so
 * other classes in this package can read or set them without getters; the rest are private.
 */
public class SessionInfo {
    @SerializedName("uid")
    int uid;

    @SerializedName("openid")
    String openId;

    @SerializedName("session")
    String session;
    /**
     * 登录时间
     */
    @SerializedName("ts")
    int ts;

    /**
     * 登录验证签名
     */
    @SerializedName("sign")
    String sign;

    @SerializedName("register_realname")
    private int registerRealname;

    @SerializedName("force_register_realname")
    private int forceRegisterRealname;

    @SerializedName("show_board")
    private int showBoard;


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

    public int getRegisterRealname() {
        return registerRealname;
    }

    public int getForceRegisterRealname() {
        return forceRegisterRealname;
    }

    public int getShowBoard() {
        return showBoard;
    }
}
