/*
 * Gson target for a list of strings under the username key; the list is null when that key is
 * absent.
 */
package net.calvatro.android.push.command;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UsernameList {

    @SerializedName("username")
    private List<String> usernames;

    public List<String> getUsernames() {
        return usernames;
    }

}
