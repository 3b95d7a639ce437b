/*
 * Gson target holding a logout int and a message string, which read 0 or null when absent.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
 * 返回数据
 */
public class LogoutData {

    @SerializedName("logout")
    private int logout;

    @SerializedName("msg")
    private String msg;

    public int getLogout() {
        return logout;
    }

    public String getMsg() {
        return msg;
    }
}
