/*
 * Handles the reply to a login by third-party token, keyed by an openid and an account type
 * instead of a username. The caller's Bundle supplies openid, token, type and expire, while
 * parseResponse and checkAndProcess decode and screen the reply as in the other login handlers. On
 * code 0, process finds or creates the account for that openid and type and fills it with session
 * and binding data from the reply. It then makes the account current and logged in and records it
 * in SessionManager. The login listener is called for every outcome.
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
import net.calvatro.android.push.command.FullSessionData;
import net.calvatro.android.push.command.TokenLoginResult;
import net.pt.utils.appsflyer.Util_AppsFlyer;

public class TokenLoginHandler extends BaseHandler<TokenLoginResult> {

	public TokenLoginHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public TokenLoginResult newResponse(int code, String msg) {
		return new TokenLoginResult(appContext, code, msg, null);
	}

	@Override
	public TokenLoginResult parseResponse(String data) {
		// Fallback code 14 covers decode errors and a null result from Gson.
		TokenLoginResult response = newResponse(14, null);
		try {
			TokenLoginResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, TokenLoginResult.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(TokenLoginResult response, Bundle... args) {
		if (response.getCode() == 3) {
			return;
		}
		TokenLoginResult _response = response;
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, TokenLoginResult response,
			Bundle... args) {
		String openId = "";
		String token = "";
		// type and expire stay 0 without a Bundle, and Bundle.getInt also gives 0 for a missing
		// key, so the lookup then uses type 0.
		int type = 0;
		int expire = 0;
		try {
			if (args != null && args.length > 0) {
				openId = args[0].getString("openid");
				token = args[0].getString("token");
				type = args[0].getInt("type");
				expire = args[0].getInt("expire");
			}
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}

		int rs = response.getCode();
		String rmsg = response.getMsg();
		AccountInfo accountInfo = null;
		FullSessionData data = response.getData();
		
		if (rs == 0) {
		// A gameRegister of 0 is treated as a first registration: AppsFlyer gets onRegister and
		// newlyRegistered is set below; any other value is reported as a login.
		int isRegister = data.getGameRegister();
		if(Util_AppsFlyer.isSupport()){
			if(isRegister == 0){
				Util_AppsFlyer.onRegister();
			}else {
				Util_AppsFlyer.onLogin();
			}
		}
			// Looks up by openid and type together; a found account keeps its stored fields and
			// only has its token replaced.
			accountInfo = AccountManager.getInstance(appContext).findByOpenId(openId, type);
			if (accountInfo == null) {
				accountInfo = new AccountInfo(openId, token, type);
			} else {
			    accountInfo.setToken(token);
			}
			// expire is set on both branches, so a missing Bundle value overwrites a stored one
			// with 0.
			accountInfo.setExpire(expire);
			GameUserInfo userInfo = new GameUserInfo();
			userInfo.setOpenId(data.getOpenId());
			userInfo.setSign(data.getSign());
			userInfo.setTimestamp_s(data.getTs());
			accountInfo.setUser(userInfo);
			
			// Unlike the password handlers, the username comes from the reply rather than the
			// caller's Bundle.
			accountInfo.setUsername(data.getUsername());
			accountInfo.setBindOauth(data.getBindOauth());
			accountInfo.setForceBindOauth(data.getForceBindOauth());
			accountInfo.setRegisterRealname(data.getRegisterRealname());
			accountInfo.setForceRegisterRealname(data.getForceRegisterRealname());
			accountInfo.setShowBoard(data.getShowBoard() == 1);
			accountInfo.setId(data.getUid());
			accountInfo.setSessionId(data.getSession());
			accountInfo.setLastLogin(System.currentTimeMillis());
			accountInfo.setNewlyRegistered(isRegister == 0);
			AccountManager.getInstance(appContext).saveAccount(accountInfo);
			AccountManager.getInstance(appContext).setCurrentAccount(accountInfo);
			AccountManager.getInstance(appContext).setLoggedIn(true);
			// Remember-password is never set in this method, so the branch depends on the value
			// the found or newly built account already carries.
			if (accountInfo.isRememberPassword()) {
				SessionManager.getInstance(appContext).saveLogin(accountInfo.getUsername(),
						accountInfo.getPassword());
			} else {
				SessionManager.getInstance(appContext).saveUserName(accountInfo.getUsername());
			}
		}
		try {
			// Listener errors are only logged; accountInfo is null for any non-zero code.
			ResultDispatcher.getLoginListener().onLoginResult(rs, rmsg, accountInfo);
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}
	}
}
