/*
 * Account record for one login, filled through constructors and setters, stored as a Cacheable
 * through serialize and deserialize, and identified in that cache by getCacheKey. serialize writes
 * twelve fields to a JSON string and deserialize reads the same twelve keys back, so the two key
 * lists must stay in step. Session id, user object, cache key, the bind flags, the force flags and
 * the newly-registered mark are not written, so they come back at their defaults after a cache
 * reload. getLoginType turns authType into a label.
 */
package net.calvatro.android.push;

import net.zenvenix.core.base.util.cache.Cacheable;
import net.codec.crypto.Md5Utils;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.log.Logger;

import org.json.JSONObject;

public class AccountInfo implements Cacheable {
	private int id;
	private String username;
	private String password;
	private String phone;
	private boolean rememberPassword;
	private String sessionId;
	private long lastLogin;

	private int expire;
	private String openId;
	private int authType;
	private String token;
	private String cacheKey;
	
	private GameUserInfo user;
	
	/**
	 * Declared defaults that a null copy source keeps. deserialize never overwrites the bind
	 * flags, the force flags or newlyRegistered, so these keep whatever value the object already
	 * had.
	 */
	private int bindMobile = 0;
	private int bindOauth = 0;
	private int forceBindOauth = 1;
	private int registerRealname = 0;
	private int forceRegisterRealname = 1;
	private boolean showBoard = true;
	private boolean newlyRegistered = false;

	/**
	 * Copies field by field, and a null source leaves every field at its declared default. The
	 * user reference is assigned, so both instances share one GameUserInfo object. cacheKey is
	 * read through getCacheKey, which derives and stores a key on the source if it had none, so
	 * both end up with the same key.
	 */
	public AccountInfo(AccountInfo other) {
	    if (other == null) return;
		id = other.getId();
		sessionId = other.getSessionId();
		username = other.getUsername();
		password = other.getPassword();
		phone = other.getPhone();
		rememberPassword = other.isRememberPassword();
		lastLogin = other.getLastLogin();
		expire = other.getExpire();
		openId = other.getOpenId();
		authType = other.getAuthType();
		token = other.getToken();
		cacheKey = other.getCacheKey();
		user = other.getUser();
		bindMobile = other.getBindMobile();
		bindOauth = other.getBindOauth();
		forceBindOauth = other.getForceBindOauth();
		registerRealname = other.getRegisterRealname();
		forceRegisterRealname = other.getForceRegisterRealname();
		showBoard = other.isShowBoard();
		newlyRegistered = other.isNewlyRegistered();
	}

	/**
	 * Password login. rememberPassword starts true and authType stays 0, so getCacheKey uses the
	 * account_username form.
	 */
	public AccountInfo(String username, String password) {
		this.username = username;
		this.password = password;
		rememberPassword = true;
	}

	/**
	 * Token login. With authType 1 or 2 the cache key is derived from openId instead of username.
	 */
	public AccountInfo(String openId, String token, int authType) {
		this.openId = openId;
		this.token = token;
		this.authType = authType;
	}
	
	/**
	 * Presets the key so getCacheKey returns it without deriving one. All other fields stay at
	 * their defaults until they are set or deserialized.
	 */
	public AccountInfo(String cacheKey){
		this.cacheKey = cacheKey;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUser(GameUserInfo user) {
		this.user = user;
	}
	
	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public void setShowBoard(boolean showBoard) {
		this.showBoard = showBoard;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewlyRegistered(boolean newlyRegistered) {
		this.newlyRegistered = newlyRegistered;
	}

	public void setBindMobile(int bindMobile) {
		this.bindMobile = bindMobile;
	}

	public String getPassword() {
		return password;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setBindOauth(int bindOauth) {
		this.bindOauth = bindOauth;
	}

	public String getPhone() {
		return phone;
	}

	public void setForceBindOauth(int forceBindOauth) {
		this.forceBindOauth = forceBindOauth;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRegisterRealname(int registerRealname) {
		this.registerRealname = registerRealname;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setForceRegisterRealname(int forceRegisterRealname) {
		this.forceRegisterRealname = forceRegisterRealname;
	}

	public int getAuthType() {
		return authType;
	}
	
	public String getOpenId() {
		return openId;
	}
	
	public int getExpire() {
		return expire;
	}
	
	public String getToken() {
		return token;
	}
	
	public GameUserInfo getUser() {
		return user;
	}
	
	public int getBindMobile() {
		return bindMobile;
	}

	public int getBindOauth() {
		return bindOauth;
	}

	public int getForceBindOauth() {
		return forceBindOauth;
	}

	public int getRegisterRealname() {
		return registerRealname;
	}

	public int getForceRegisterRealname() {
		return forceRegisterRealname;
	}

	public boolean isShowBoard() {
		return showBoard;
	}

	public boolean isNewlyRegistered() {
		return newlyRegistered;
	}

	@Override
	public boolean deserialize(String source) {
		// Each key is read with the current field value as fallback, so absent keys leave fields
		// unchanged. If parsing yields null, the method still returns true with nothing changed.
		// Only a thrown error gives false, and it is logged first.
		try {
			JSONObject json = JsonUtil.parse(source);
			if (json != null) {
				id = JsonUtil.get(json, "id", id);
				username = JsonUtil.get(json, "aa", username);
				password = JsonUtil.get(json, "email", password);
				phone = JsonUtil.get(json, "phone", phone);
				rememberPassword = JsonUtil.get(json, "verified", rememberPassword);
				lastLogin = JsonUtil.get(json, "lastLogin", lastLogin);
				openId = JsonUtil.get(json, "serverUrl", openId);
				authType = JsonUtil.get(json, "kind", authType);
				expire = JsonUtil.get(json, "ss", expire);
				token = JsonUtil.get(json, "token", token);
				registerRealname = JsonUtil.get(json, "pos", registerRealname);
				showBoard = JsonUtil.get(json, "enabled", showBoard);
			}
			return true;
		} catch (Throwable e) {
		    Logger.error(e);
			return false;
		}
	}

	@Override
	public String serialize() {
		// Must mirror the keys in deserialize: renaming a key here without renaming it there makes
		// reloaded accounts lose that field.
		JSONObject json = new JSONObject();
		
		JsonUtil.put(json, "id", id);
		JsonUtil.put(json, "aa", username);
		JsonUtil.put(json, "email", password);
		JsonUtil.put(json, "phone", phone);
		JsonUtil.put(json, "verified", rememberPassword);
		JsonUtil.put(json, "lastLogin", lastLogin);
		JsonUtil.put(json, "serverUrl", openId);
		JsonUtil.put(json, "kind", authType);
		JsonUtil.put(json, "ss", expire);
		JsonUtil.put(json, "token", token);
		JsonUtil.put(json, "pos", registerRealname);
		JsonUtil.put(json, "enabled", showBoard);
		
		return json.toString();
	}

	@Override
	public String getCacheKey() {
		// Derived lazily once and then kept, so later changes to authType, openId or username do
		// not change it. Example: authType 2 with openId "abc" gives the MD5 of "oauth_abc";
		// authType 0 with username "bob" gives the MD5 of "account_bob". A null name is formatted
		// as "null".
		if(cacheKey == null){
			if (authType == 1 || authType == 2) {
				cacheKey = String.format("%s_%s", "oauth", openId);
				cacheKey = Md5Utils.md5String(cacheKey);
			} else {
				cacheKey = String.format("%s_%s", "account", username);
				cacheKey = Md5Utils.md5String(cacheKey);
			}
		}
		return cacheKey;
	}

	@Override
	public long getValidCacheTime_ms() {
		return -1;
	}
	
	public String getLoginType() {
		// Types 0, 1 and 2 and any unlisted value all map to normal; only 3 and 9 get their own
		// labels.
		switch (authType) {
			case 0://正常登录
			case 1:
			case 2:
				return "normal";
				
			case 3://游客登录
				return "visitor";
				
			case 9://手机登录
				return "mobile";
			default:
				return "normal";
		}
	}
}
