/*
 * Holds a guest registration result decoded by Gson: each private field is filled by reflection
 * from the JSON key in its @SerializedName, and the class exposes only getters. Renaming a Java
 * field is harmless, but changing a key string breaks the mapping.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
 * 游客模式注册结果的Json对象
 */
public class GuestRegisterData {

    /**
     * A key absent from the JSON leaves its field at the Java default, 0 for the int fields and
     * null for the strings.
     */
    @SerializedName("uid")
    private int uid;

    @SerializedName("openid")
    private String openid;

    @SerializedName("session")
    private String session;

    @SerializedName("ts")
    private int ts;

    @SerializedName("sign")
    private String sign;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("register_realname")
    private int registerRealname;

    @SerializedName("force_register_realname")
    private int forceRegisterRealname;

    @SerializedName("show_board")
    private int showBoard;

    public int getUid() {
        return uid;
    }

    public String getOpenid() {
        return openid;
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

    public String getPassword() {
        return password;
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
