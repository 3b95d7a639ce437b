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

	private int status;
	private String openId;
	private int authType;
	private String token;
	private String cacheKey;
	
	private GameUserInfo user;
	
	private int hintCount = 0;
	private int flags = 0;
	private int level = 1;
	private int registerRealname = 0;
	private int forceRegisterRealname = 1;
	private boolean enabled = true;
	private boolean visible = false;

	public AccountInfo(AccountInfo other) {
	    if (other == null) return;
		id = other.getId();
		sessionId = other.getSessionId();
		username = other.getUsername();
		password = other.getPassword();
		phone = other.getPhone();
		rememberPassword = other.isRememberPassword();
		lastLogin = other.getLastLogin();
		status = other.getStatus();
		openId = other.getOpenId();
		authType = other.getAuthType();
		token = other.getToken();
		cacheKey = other.getCacheKey();
		user = other.getUser();
		hintCount = other.getHintCount();
		flags = other.getFlags();
		level = other.getLevel();
		registerRealname = other.getRegisterRealname();
		forceRegisterRealname = other.getForceRegisterRealname();
		enabled = other.isEnabled();
		visible = other.isVisible();
	}

	public AccountInfo(String username, String password) {
		this.username = username;
		this.password = password;
		rememberPassword = true;
	}

	public AccountInfo(String openId, String token, int authType) {
		this.openId = openId;
		this.token = token;
		this.authType = authType;
	}
	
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

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setHintCount(int hintCount) {
		this.hintCount = hintCount;
	}

	public String getPassword() {
		return password;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getPhone() {
		return phone;
	}

	public void setLevel(int level) {
		this.level = level;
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
	
	public int getStatus() {
		return status;
	}
	
	public String getToken() {
		return token;
	}
	
	public GameUserInfo getUser() {
		return user;
	}
	
	public int getHintCount() {
		return hintCount;
	}

	public int getFlags() {
		return flags;
	}

	public int getLevel() {
		return level;
	}

	public int getRegisterRealname() {
		return registerRealname;
	}

	public int getForceRegisterRealname() {
		return forceRegisterRealname;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean deserialize(String source) {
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
				status = JsonUtil.get(json, "ss", status);
				token = JsonUtil.get(json, "token", token);
				registerRealname = JsonUtil.get(json, "pos", registerRealname);
				enabled = JsonUtil.get(json, "enabled", enabled);
			}
			return true;
		} catch (Throwable e) {
		    Logger.error(e);
			return false;
		}
	}

	@Override
	public String serialize() {
		JSONObject json = new JSONObject();
		
		JsonUtil.put(json, "id", id);
		JsonUtil.put(json, "aa", username);
		JsonUtil.put(json, "email", password);
		JsonUtil.put(json, "phone", phone);
		JsonUtil.put(json, "verified", rememberPassword);
		JsonUtil.put(json, "lastLogin", lastLogin);
		JsonUtil.put(json, "serverUrl", openId);
		JsonUtil.put(json, "kind", authType);
		JsonUtil.put(json, "ss", status);
		JsonUtil.put(json, "token", token);
		JsonUtil.put(json, "pos", registerRealname);
		JsonUtil.put(json, "enabled", enabled);
		
		return json.toString();
	}

	@Override
	public String getCacheKey() {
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
