package net.calvatro.android.command.handler;

import a.a.a.d_2;
import a.a.a.r;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.LogoutResult;

public class LogoutHandler extends BaseHandler<LogoutResult>{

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
            response = new r().a(d_2.IDENTITY).a()
                    .a(data, LogoutResult.class);
            response.setContext(appContext);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return response;
    }

    @Override
    public void checkAndProcess(LogoutResult response, Bundle... args) {
        if (!response.hasResult()) {
            handle(newResponse(14, "Check data failed"));
        } else {
            handle(response);
        }
    }

    @Override
    public void process(int command, LogoutResult response, Bundle... args) {

        if(response == null || response.getData() == null || response.getData().getLogoutFlag() != 1){
            return;
        }
        String errorMessage = response.getData().getMessage();
        CalvatroSDKManager.logoutAccount(context, null);
        if(!TextUtils.isEmpty(errorMessage)){
            ThreadPoolHelper.getInstance().post(new ToastRunnable(this, errorMessage));
        }
    }
}
