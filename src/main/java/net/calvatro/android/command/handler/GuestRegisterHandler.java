/*
 * Handles the reply to a guest registration, where the username and password come from the server
 * rather than the user. parseResponse decodes a GuestRegisterResult, and checkAndProcess drops
 * code 3 and swaps empty results for code 14 before calling handle. process needs no args. On code
 * 0 it builds a fresh account from the reply, marks it new, current and logged in, and stores the
 * full login in SessionManager; the register listener then gets type 11.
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
import net.calvatro.android.push.command.GuestRegisterData;
import net.calvatro.android.push.command.GuestRegisterResult;
import net.pt.utils.appsflyer.Util_AppsFlyer;

public class GuestRegisterHandler extends BaseHandler<GuestRegisterResult> {

	public GuestRegisterHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public GuestRegisterResult newResponse(int code, String msg) {
		return new GuestRegisterResult(appContext, code, msg, null);
	}

	@Override
	public GuestRegisterResult parseResponse(String data) {
		// Code 14 is kept as the result if decoding throws or Gson returns null.
		GuestRegisterResult response = newResponse(14, null);
		try {
			GuestRegisterResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, GuestRegisterResult.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(GuestRegisterResult response, Bundle... args) {
		if (response.getCode() == 3) {
			return;
		}
		GuestRegisterResult _response = response;
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, GuestRegisterResult response,
			Bundle... args) {
		// Ignores args: every value used comes from the reply.
		int rs = response.getCode();
		String rmsg = response.getMsg();
		AccountInfo accountInfo = null;
		GuestRegisterData data = response.getData();

		if (rs == 0) {
			if(Util_AppsFlyer.isSupport()){
				Util_AppsFlyer.onRegister();
			}
			// A new AccountInfo is built with no lookup of a stored account by this name, unlike
			// the password login and register paths.
			accountInfo = new AccountInfo(data.getUsername(), data.getPassword());

			GameUserInfo userInfo = new GameUserInfo();
			userInfo.setOpenId(data.getOpenid());
			userInfo.setSign(data.getSign());
			userInfo.setTimestamp_s(data.getTs());
			accountInfo.setUser(userInfo);

			accountInfo.setId(data.getUid());
			accountInfo.setSessionId(data.getSession());
			accountInfo.setBindMobile(0);
			accountInfo.setLastLogin(System.currentTimeMillis());
			// Remembered is forced to true, so the check below takes the saveLogin branch and the
			// server-issued password is stored.
			accountInfo.setRememberPassword(true);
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
			// 11 marks guest registration to the shared register listener; on failure accountInfo
			// is still null. Listener errors are only logged.
			ResultDispatcher.getRegisterListener().onRegisterResult(11, rs, rmsg,
					accountInfo);
		} catch (Throwable throwable) {
			Logger.error(throwable);
		}
	}
}
