package net.calvatro.android.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.push.AccountInfo;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

/**
 * SDK 网页的 POST 参数：应用、已登录账号的 openid 与会话、页面路径
 */
public class RequestParamBuilder {

    public static List<NameValuePair> build(Context context, String path) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", AppInfoProvider.getAppId(context)));
        AccountInfo account = AccountManager.getInstance(context).getAccount();
        // openid and sid are added only when an account with a user is stored. Otherwise the list
        // holds just appid and path.
        if (account != null && account.getUser() != null) {
            params.add(new BasicNameValuePair("openid", account.getUser().getOpenId()));
            params.add(new BasicNameValuePair("sid", account.getSessionId()));
        }
        // path is added in every case, after any account fields.
        params.add(new BasicNameValuePair("path", path));
        return params;
    }
}
