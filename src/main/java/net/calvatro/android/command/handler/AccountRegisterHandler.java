/*
 * Handles the reply to creating an account with a chosen username and password, following the same
 * shape as the login handler. parseResponse decodes an AccountRegisterResult, and checkAndProcess
 * drops code 3 and swaps empty results for code 14 before calling the inherited handle; process
 * then applies the result. On code 0, process reports a registration to AppsFlyer when supported,
 * stores the account as new, current and logged in, and saves credentials in SessionManager. Each
 * outcome goes to the register listener with type 10, and the account is null on failure.
 */
package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.account.SessionManager;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.calvatro.android.push.command.AccountRegisterResult;
import net.calvatro.android.push.command.SessionInfo;
import net.pt.utils.appsflyer.Util_AppsFlyer;

public class AccountRegisterHandler extends BaseHandler<AccountRegisterResult> {

	public AccountRegisterHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public AccountRegisterResult newResponse(int code, String msg) {
		return new AccountRegisterResult(appContext, code, msg, null);
	}

	@Override
	public AccountRegisterResult parseResponse(String data) {
		// Falls back to code 14 when decoding fails, including when Gson returns null and
		// setContext throws.
		AccountRegisterResult response = newResponse(14, null);
		try {
			AccountRegisterResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, AccountRegisterResult.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(AccountRegisterResult response, Bundle... args) {
		if (response.getCode() == 3) {
			return;
		}
		AccountRegisterResult _response = response;
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, AccountRegisterResult response,
			Bundle... args) {
		String userName = "";
		String psw = "";
		// Defaults to true only when no Bundle is passed; a Bundle without the isRememberPsw key
		// yields false.
		boolean isRemberPsw = true;
		try {
			if (args != null && args.length > 0) {
				userName = args[0].getString("username");
				psw = args[0].getString("psw");
				isRemberPsw = args[0].getBoolean("isRememberPsw");
			}
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}

		int rs = response.getCode();
		String rmsg = response.getMsg();
		AccountInfo accountInfo = null;
		SessionInfo data = response.getData();

		if (rs == 0) {
			if(Util_AppsFlyer.isSupport()){
				Util_AppsFlyer.onRegister();
			}
			accountInfo = AccountManager.getInstance(appContext).findByUserName(userName);
			// Unlike login, any stored account with this name is reused whatever its auth type,
			// and its password is overwritten with the entered one.
			if (accountInfo == null) {
				accountInfo = new AccountInfo(userName, psw);
			} else {
				accountInfo.setPassword(psw);
			}

			GameUserInfo userInfo = new GameUserInfo();
			userInfo.setOpenId(data.getOpenId());
			userInfo.setSign(data.getSign());
			userInfo.setTimestamp_s(data.getTs());
			accountInfo.setUser(userInfo);

			// The password is kept on the account even when not remembered; this flag only decides
			// below whether SessionManager stores it.
			accountInfo.setRememberPassword(isRemberPsw);
			accountInfo.setId(data.getUid());
			accountInfo.setSessionId(data.getSession());
			// Bind-mobile status is fixed at 0 and newlyRegistered at true rather than being read
			// from the reply.
			accountInfo.setBindMobile(0);
			accountInfo.setLastLogin(System.currentTimeMillis());
			accountInfo.setRegisterRealname(data.getRegisterRealname());
			accountInfo.setForceRegisterRealname(data.getForceRegisterRealname());
			accountInfo.setShowBoard(data.getShowBoard() == 1);
			accountInfo.setNewlyRegistered(true);
			AccountManager.getInstance(appContext).saveAccount(accountInfo);
			AccountManager.getInstance(appContext).setCurrentAccount(accountInfo);
			AccountManager.getInstance(appContext).setLoggedIn(true);

			if (accountInfo.isRememberPassword()) {
				SessionManager.getInstance(appContext).saveLogin(accountInfo.getUsername(),
						accountInfo.getPassword());
			} else {
				SessionManager.getInstance(appContext).saveUserName(accountInfo.getUsername());
			}
		}

		try {
			// The first argument, 10, tells this path apart from guest registration, which passes
			// 11; listener errors are only logged.
			ResultDispatcher.getRegisterListener()
					.onRegisterResult(10, rs, rmsg, accountInfo);
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}
	}
}
