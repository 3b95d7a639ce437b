/*
 * Sends a username and password login, replacing the password with a salted MD5 digest.
 * appendParams writes the lowercased username and that digest into the outgoing JSON parameters.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;
import net.codec.crypto.Md5Utils;
import net.zenvenix.mobile.core.base.util.JsonUtil;

class LoginRequest extends RequestTask {

    final GameRoleManager manager;
    final String username;
    final String password;

    LoginRequest(GameRoleManager controller, Context context,
                 int whatId, ResultListener listener, Bundle[] args, String username, String password) {
        super(context, whatId, listener, args);
        manager = controller;
        this.username = username;
        this.password = password;
    }

    @Override
    public void appendParams(JSONObject params) {

        // Locale.ROOT keeps the lowercasing the same on every device language, for example with
        // the Turkish dotted i. The lowercased name is both sent and used as the salt.
        String usernameLc = username.toLowerCase(Locale.ROOT);

        // The sent password is md5hex(md5bytes(password) followed by the bytes of the lowercased
        // username). getBytes uses the platform's default charset.
        byte[] first = Md5Utils.md5Bytes(password);
        byte[] second = usernameLc.getBytes();
        byte[] digest = Md5Utils.concat(first, second);
        String hashCode = Md5Utils.md5Hex(digest);

        JsonUtil.put(params, "username", (Object) usernameLc);
        JsonUtil.put(params, "password", (Object) hashCode);
    }
}
