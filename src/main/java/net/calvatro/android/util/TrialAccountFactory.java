package net.calvatro.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import net.calvatro.android.account.SessionManager;
import net.calvatro.android.push.command.Credentials;
import net.codec.crypto.Md5Utils;
import net.corelib.android.sdk.util.device.DeviceInfo;

/**
 * 游客账号：第一次使用时按设备生成，保存在本机，之后一直使用同一个
 */
public class TrialAccountFactory {

    private final SessionManager store;
    private final Context context;

    public TrialAccountFactory(Context context) {
        this.context = context;
        this.store = SessionManager.getInstance(context.getApplicationContext());
    }

    public Credentials create() {
        String username = store.get("trial_username");
        String password = store.get("trial_password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            username = "g" + Md5Utils.md5String(DeviceInfo.getDeviceId(context) + System.currentTimeMillis()).substring(0, 15);
            password = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            store.put("trial_username", username);
            store.put("trial_password", password);
        }
        return new Credentials(username, password);
    }
}
