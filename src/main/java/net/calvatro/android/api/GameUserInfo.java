/*
 * Serializable value holder for a game user's openId, sign and timestamp_s, filled through setters
 * and read back through getters, with no checks on any value.
 */
package net.calvatro.android.api;

import java.io.Serializable;

/**
 * 用户信息
 */
public class GameUserInfo implements Serializable {
    private String openId;
    private String sign;
    private int timestamp_s;

    public String getOpenId() {
        return openId;
    }

    public String getSign() {
        return sign;
    }

    public int getTimestamp_s() {
        return timestamp_s;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp_s(int timestamp_s) {
        this.timestamp_s = timestamp_s;
    }
}
