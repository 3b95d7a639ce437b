package net.calvatro.android.api;

import android.text.TextUtils;

/**
 * 状态码的说明文字：服务器给了信息就用服务器的
 */
public class CalvatroSDKStatusCode {

    public static String handlerMessage(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        switch (code) {
            case -1:
                return "context is null";
            case -11:
                return "login view is showing";
            case 15:
                return "network error";
            default:
                return "error";
        }
    }
}
