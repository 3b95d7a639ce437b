/*
 * Builds and starts account, role, payment and session requests, then sends each finished
 * request's result to a handler chosen by its numeric task id. Each public method packs its
 * arguments into a request object with a fixed task id. It passes this manager in as both the
 * owner and the ResultListener, so results come back through onResult. onResult uses a switch on
 * the result's task id to build a handler, then passes it the result and the argument bundles. The
 * manager is a process-wide singleton and holds only the application context.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.command.CommandTask;
import net.calvatro.android.command.ResultListener;
import net.calvatro.android.command.TaskResult;
import net.calvatro.android.command.handler.AccountLoginHandler;
import net.calvatro.android.command.handler.AccountRegisterHandler;
import net.calvatro.android.command.handler.BaseHandler;
import net.calvatro.android.command.handler.BillingConsumeHandler;
import net.calvatro.android.command.handler.BindSessionHandler;
import net.calvatro.android.command.handler.DeviceInfoHandler;
import net.calvatro.android.command.handler.RoleReportResultHandler;
import net.calvatro.android.command.handler.LogOnlyHandler;
import net.calvatro.android.command.handler.GuestRegisterHandler;
import net.calvatro.android.command.handler.LogoutHandler;
import net.calvatro.android.command.handler.PayOrderHandler;
import net.calvatro.android.command.handler.PushHandler;
import net.calvatro.android.command.handler.Task785Handler;
import net.calvatro.android.command.handler.Task791Handler;
import net.calvatro.android.command.handler.TokenLoginHandler;
import net.pt.utils.google.billing.BillingPayInfo;

public class GameRoleManager implements ResultListener {

    /**
     * Created lazily by getInstance. The first caller's context sets appContext, and contexts
     * passed on later calls are ignored.
     */
    private static GameRoleManager instance;
    Context appContext;

    private GameRoleManager(Context context) {
        // Keeping the application context, not the caller's, lets this long-lived singleton avoid
        // holding a reference to an Activity.
        appContext = context.getApplicationContext();
    }

    public static GameRoleManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameRoleManager(context);
        }

        return instance;
    }

    public CommandTask fetchDeviceInfo() {

        // Task id 790 is also the case onResult uses to pick DeviceInfoHandler, so the two must
        // stay in step.
        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest(this, appContext,
                790, this);

        return deviceInfoRequest.execute();
    }

    public CommandTask authorize(int typeId, String openId, String accessToken,
                                 int expire, String authData) {
        // The login fields are packed into a bundle that goes with the request as its argument
        // array. The same values are also passed to the request's constructor.
        Bundle args = new Bundle();
        args.putInt("type", typeId);
        args.putString("openid", openId);
        args.putString("token", accessToken);
        args.putInt("expire", expire);
        args.putString("authdata", authData);
        ThirdPartyLoginRequest thirdPartyRequest = new ThirdPartyLoginRequest(this,
                appContext, 771, this, new Bundle[]{args}, openId, accessToken,
                typeId, expire, authData);

        return thirdPartyRequest.execute();
    }

    public CommandTask submitExtras(int type, Map<String, String> valueMap,
                                    String errorMessage) {
        // No argument bundles are sent. Task id 818 has no case in onResult, so its result reaches
        // no handler.
        MapResultRequest mapRequest = new MapResultRequest(this, appContext,
                818, this, new Bundle[0],
                type, valueMap, errorMessage);

        return mapRequest.execute();
    }

    public CommandTask uploadRoleInfo(int actionType, GameRolerInfo rolerInfo) {
        RoleInfoRequest roleRequest = new RoleInfoRequest(this, appContext,
                777, this, new Bundle[0], actionType, rolerInfo);

        return roleRequest.execute();
    }

    public CommandTask createPayOrder(Context activityContext, String product, String serverId,
                                      String cpOrderId, String cData, String roleId, String roleName, String roleLevel) {

        // When no account is logged in, this returns null and sends nothing, so callers must check
        // for null. The open id is read only after this check passes.
        if (!AccountManager.getInstance(appContext).isLoggedIn()) {
            return null;
        }

        String openId = AccountManager.getInstance(appContext).getAccount().getUser().getOpenId();
        PayOrderRequest payRequest = new PayOrderRequest(this, appContext,
                807, this, new Bundle[0], cpOrderId, serverId, cData, openId,
                roleId, roleName, roleLevel, product, activityContext);

        return payRequest.execute();
    }

    public CommandTask getUserInfo(String username) {
        // In onResult, the result for task 786 goes to GuestRegisterHandler.
        UserInfoRequest userInfoRequest = new UserInfoRequest(this, appContext,
                786, this, new Bundle[0], username);

        return userInfoRequest.execute();
    }

    public CommandTask bindSession(String username, int uid, String sid) {
        // Only the username goes in the bundle. The uid and sid are passed to the request's
        // constructor instead.
        Bundle args = new Bundle();
        args.putString("username", username);
        SessionRequest sessionRequest = new SessionRequest(this, appContext,
                801, this, new Bundle[]{args}, uid, sid);

        return sessionRequest.execute();
    }

    public CommandTask login(String userName, String password, boolean rememberPassword) {
        // The bundle holds the plain password and the remember flag. LoginRequest receives only
        // the username and password, and hashes the password before sending.
        Bundle args = new Bundle();
        args.putString("username", userName);
        args.putString("psw", password);
        args.putBoolean("isRememberPsw", rememberPassword);
        LoginRequest loginRequest = new LoginRequest(this, appContext,
                769, this, new Bundle[]{args}, userName, password);

        return loginRequest.execute();
    }

    public CommandTask verifyPurchase(BillingPayInfo payInfo) {

        Bundle args = new Bundle();
        // The SKU and purchase token come from the billing purchase. In onResult, task 808 maps to
        // BillingConsumeHandler.
        args.putString("sku", payInfo.getSku());
        args.putString("token", payInfo.getPurchaseToken());
        BillingOrderRequest billingRequest = new BillingOrderRequest(this, appContext,
                808, this, new Bundle[] { args }, payInfo);

        return billingRequest;
    }

    @Override
    public void onResult(TaskResult result, Bundle... args) {

        // A null result is ignored and no handler runs.
        if(result == null) {
            return;
        }

        BaseHandler handler = null;
        // The task id set when the request was built selects the handler. Any id without a case
        // below leaves handler null, so the result is dropped.
        int taskId = result.getTaskId();

        switch (taskId) {

            case 790: {
                handler = new DeviceInfoHandler(appContext);
                break;
            }

            case 771: {
                handler = new TokenLoginHandler(appContext);
                break;
            }

            case 772: {
                handler = new PushHandler(appContext);
                break;
            }

            case 777: {
                handler = new RoleReportResultHandler(appContext);
                break;
            }

            case 786: {
                handler = new GuestRegisterHandler(appContext);
                break;
            }

            case 807: {
                handler = new PayOrderHandler(appContext);
                break;
            }

            // 773 is the id that logout sends.
            case 773: {
                handler = new LogOnlyHandler(appContext);
                break;
            }

            case 769: {
                handler = new AccountLoginHandler(appContext);
                break;
            }

            case 801: {
                handler = new BindSessionHandler(appContext);
                break;
            }

            // 806 is the id that checkSession sends.
            case 806: {
                handler = new LogoutHandler(appContext);
                break;
            }

            case 768: {
                handler = new AccountRegisterHandler(appContext);
                break;
            }

            case 785: {
                handler = new Task785Handler(appContext);
                break;
            }

            case 808: {
                handler = new BillingConsumeHandler(appContext);
                break;
            }

            case 791: {
                handler = new Task791Handler(appContext);
                break;
            }
        }

        if (handler != null) {
            // Each result gets a new handler built on the application context.
            handler.handle(result, args);
        }
    }

    public CommandTask logout() {
        EmptyRequest logoutRequest = new EmptyRequest(this, appContext,
                773, this);

        return logoutRequest.execute();
    }

    public CommandTask register(String userName, String password, boolean rememberPassword) {

        Bundle bundle = new Bundle();
        bundle.putString("username", userName);
        bundle.putString("psw", password);
        bundle.putBoolean("isRememberPsw", rememberPassword);
        // Unlike login, register also passes the remember flag to the request itself.
        RegisterRequest registerRequest = new RegisterRequest(this, appContext,
                768, this, new Bundle[]{ bundle }, userName, password, rememberPassword);

        return registerRequest.execute();
    }

    public CommandTask checkSession() {

        // Like createPayOrder, this returns null without sending anything when no one is logged
        // in.
        if (!AccountManager.getInstance(appContext).isLoggedIn()) {
            return null;
        }

        OpenIdRequest openRequest = new OpenIdRequest(this, appContext,
                806, this);

        return openRequest.execute();
    }
}
