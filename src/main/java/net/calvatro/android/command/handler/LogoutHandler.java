/*
 * Handles a server instruction to log out. The reply decodes into a LogoutResult, and
 * checkAndProcess hands it to handle without the caller's args. process acts only when the reply's
 * data asks for logout, then shows any message it carries.
 */
package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.LogoutResult;

public class LogoutHandler extends BaseHandler<LogoutResult>{

    /**
     * Same Context as the base appContext; it is passed to CalvatroSDKManager.logoutAccount.
     */
    private Context context;

    public LogoutHandler(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public LogoutResult newResponse(int code, String msg) {
        return new LogoutResult(appContext, code, msg, null);
    }

    @Override
    public LogoutResult parseResponse(String data) {
        LogoutResult response = newResponse(14, null);
        try {
            LogoutResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
                    .fromJson(data, LogoutResult.class);
            parsed.setContext(appContext);
            response = parsed;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return response;
    }

    @Override
    public void checkAndProcess(LogoutResult response, Bundle... args) {
        if (!response.hasResult()) {
            // Unlike the login handlers, code 3 is not skipped, and the args are not forwarded in
            // either branch; a reply without data becomes code 14.
            handle(newResponse(14, "Check data failed"));
        } else {
            handle(response);
        }
    }

    @Override
    public void process(int command, LogoutResult response, Bundle... args) {

        // Anything but a logout flag of exactly 1, including a null reply or missing data, leaves
        // the session untouched; the result code itself is not checked.
        if(response == null || response.getData() == null || response.getData().getLogout() != 1){
            return;
        }
        String errorMessage = response.getData().getMsg();
        CalvatroSDKManager.logoutAccount(context, null);
        // An empty or null message shows no toast; otherwise a ToastRunnable is posted to
        // ThreadPoolHelper after logoutAccount has been called.
        if(!TextUtils.isEmpty(errorMessage)){
            ThreadPoolHelper.getInstance().post(new ToastRunnable(this, errorMessage));
        }
    }
}
