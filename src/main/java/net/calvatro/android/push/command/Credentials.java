/*
 * Username and password pair, read by Gson or built directly, with no setters.
 * CredentialsCommand.hasResult treats either value being empty as no result.
 */
package net.calvatro.android.push.command;

import com.google.gson.annotations.SerializedName;

/**
  * 凭据
 */
public class Credentials {

    @SerializedName("username")
    private String username; //用户名

    @SerializedName("password")
    private String password; //密码

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
