/*
 * Gson target for one entry of ServerConfig's URL scheme list, holding a scheme string and an int
 * close value.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

public class UrlScheme {

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("close")
    private int close;


    public String getScheme() {
        return scheme;
    }

    public int getClose() {
        return close;
    }
}
