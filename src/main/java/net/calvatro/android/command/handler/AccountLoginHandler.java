/*
 * Handles the server's reply to a username-and-password login. parseResponse turns the JSON into a
 * LoginResult, checkAndProcess screens it and passes it to the inherited handle, and process
 * applies it. On code 0, process merges the reply into a stored or new AccountInfo, saves it
 * through AccountManager as the current, logged-in account and records the credentials in
 * SessionManager. Every outcome, success or not, ends with a call to the login listener in
 * ResultDispatcher, with a null account unless the code was 0.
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
import net.calvatro.android.push.command.LoginResult;
import net.calvatro.android.push.command.SessionData;
import net.pt.utils.appsflyer.Util_AppsFlyer;

public class AccountLoginHandler extends BaseHandler<LoginResult> {

	public AccountLoginHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public LoginResult newResponse(int code, String msg) {
		return new LoginResult(appContext, code, msg, null);
	}

	@Override
	public LoginResult parseResponse(String data) {
		// Starts from a code-14 result so that malformed JSON, or input for which Gson returns
		// null and setContext then throws, still yields a usable response rather than an
		// exception.
		LoginResult response = newResponse(14, null);
		try {
			// IDENTITY naming means JSON keys must match the LoginResult field names exactly.
			LoginResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, LoginResult.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(LoginResult response, Bundle... args) {
		// A code of 3 ends here with no handling and no listener call.
		if (response.getCode() == 3) {
			return;
		}
		LoginResult _response = response;
		if (!response.hasResult()) {
			// A result without data is replaced by code 14 so process does not reach the success
			// branch with nothing to read.
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}
	@Override
	public void process(int command, LoginResult response, Bundle... args) {
		String userName = "";
		String psw = "";
		boolean isRememberPsw = false;
		try {
			// With no Bundle, the name and password stay empty strings; a Bundle lacking a key
			// gives null for the strings and false for isRememberPsw.
			if (args != null && args.length > 0) {
				userName = args[0].getString("username");
				psw = args[0].getString("psw");
				isRememberPsw = args[0].getBoolean("isRememberPsw");
			}
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}

		int rs = response.getCode();
		String rmsg = response.getMsg();
		AccountInfo accountInfo = null;
		SessionData data = response.getData();

		if (rs == 0) {
			int isRegister = data.getGameRegister();
			if(Util_AppsFlyer.isSupport()){
				if(isRegister == 0){
					Util_AppsFlyer.onRegister();
				}else {
					Util_AppsFlyer.onLogin();
				}
			}
			accountInfo = AccountManager.getInstance(appContext).findByUserName(userName);
			if (accountInfo == null
					|| accountInfo.getAuthType() == 3) {
				accountInfo = new AccountInfo(userName, psw);
			} else {
				accountInfo.setPassword(psw);
			}
			// Runs after both branches, so the password is blanked whether the account was found
			// or new.
			if (!isRememberPsw) {
				accountInfo.setPassword("");
			}

			GameUserInfo userInfo = new GameUserInfo();
			userInfo.setOpenId(data.getOpenId());
			userInfo.setSign(data.getSign());
			userInfo.setTimestamp_s(data.getTs());
			accountInfo.setUser(userInfo);

			accountInfo.setId(data.getUid());
			accountInfo.setSessionId(data.getSession());
			accountInfo.setBindMobile(data.getBindMobile());
			accountInfo.setLastLogin(System.currentTimeMillis());
			accountInfo.setRememberPassword(isRememberPsw);
			accountInfo.setRegisterRealname(data.getRegisterRealname());
			accountInfo.setForceRegisterRealname(data.getForceRegisterRealname());
			accountInfo.setShowBoard(data.getShowBoard() == 1);
			// A gameRegister of 0 marks the account as newly registered, the same test that chose
			// onRegister for AppsFlyer above.
			accountInfo.setNewlyRegistered(isRegister == 0);
			AccountManager.getInstance(appContext).saveAccount(accountInfo);
			AccountManager.getInstance(appContext).setCurrentAccount(accountInfo);
			AccountManager.getInstance(appContext).setLoggedIn(true);

			// isRememberPassword was just set from the Bundle flag, so only remembered logins
			// store the password; otherwise only the name is kept.
			if (accountInfo.isRememberPassword()) {
				SessionManager.getInstance(appContext).saveLogin(accountInfo.getUsername(),
						accountInfo.getPassword());
			} else {
				SessionManager.getInstance(appContext).saveUserName(accountInfo.getUsername());
			}
		}
		
		// Listener failures are logged and swallowed so they cannot escape process.
		try {
			ResultDispatcher.getLoginListener().onLoginResult(rs, rmsg, accountInfo);
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}
	}
}
