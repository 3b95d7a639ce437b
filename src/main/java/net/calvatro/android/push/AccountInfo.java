package net.calvatro.android.push;

import net.zenvenix.core.base.util.cache.Cacheable;
import net.codec.crypto.Md5Utils;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.log.Logger;

import org.json.JSONObject;

public class AccountInfo implements Cacheable {
	private int id;
	private String nickname;
	private String email;
	private String phone;
	private boolean verified;
	private String title;
	private long lastLogin;

	private int status;
	private String serverUrl;
	private int kind;
	private String token;
	private String cacheKey;
	
	private GameUserInfo user;
	
	private int hintCount = 0;
	private int flags = 0;
	private int level = 1;
	private int pos = 0;
	private int index = 1;
	private boolean enabled = true;
	private boolean visible = false;

	public AccountInfo(AccountInfo other) {
	    if (other == null) return;
		id = other.getId();
		title = other.getTitle();
		nickname = other.getNickname();
		email = other.getEmail();
		phone = other.getPhone();
		verified = other.isVerified();
		lastLogin = other.getLastLogin();
		status = other.getStatus();
		serverUrl = other.getServerUrl();
		kind = other.getKind();
		token = other.getToken();
		cacheKey = other.getCacheKey();
		user = other.getUser();
		hintCount = other.getHintCount();
		flags = other.getFlags();
		level = other.getLevel();
		pos = other.getPos();
		index = other.getIndex();
		enabled = other.isEnabled();
		visible = other.isVisible();
	}

	public AccountInfo(String nickname, String email) {
		this.nickname = nickname;
		this.email = email;
		verified = true;
	}

	public AccountInfo(String serverUrl, String token, int kind) {
		this.serverUrl = serverUrl;
		this.token = token;
		this.kind = kind;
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
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(GameUserInfo user) {
		this.user = user;
	}
	
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	public String getTitle() {
		return title;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getNickname() {
		return nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setHintCount(int hintCount) {
		this.hintCount = hintCount;
	}

	public String getEmail() {
		return email;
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

	public boolean isVerified() {
		return verified;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getKind() {
		return kind;
	}
	
	public String getServerUrl() {
		return serverUrl;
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

	public int getPos() {
		return pos;
	}

	public int getIndex() {
		return index;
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
				nickname = JsonUtil.get(json, "aa", nickname);
				email = JsonUtil.get(json, "email", email);
				phone = JsonUtil.get(json, "phone", phone);
				verified = JsonUtil.get(json, "verified", verified);
				lastLogin = JsonUtil.get(json, "lastLogin", lastLogin);
				serverUrl = JsonUtil.get(json, "serverUrl", serverUrl);
				kind = JsonUtil.get(json, "kind", kind);
				status = JsonUtil.get(json, "ss", status);
				token = JsonUtil.get(json, "token", token);
				pos = JsonUtil.get(json, "pos", pos);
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
		JsonUtil.put(json, "aa", nickname);
		JsonUtil.put(json, "email", email);
		JsonUtil.put(json, "phone", phone);
		JsonUtil.put(json, "verified", verified);
		JsonUtil.put(json, "lastLogin", lastLogin);
		JsonUtil.put(json, "serverUrl", serverUrl);
		JsonUtil.put(json, "kind", kind);
		JsonUtil.put(json, "ss", status);
		JsonUtil.put(json, "token", token);
		JsonUtil.put(json, "pos", pos);
		JsonUtil.put(json, "enabled", enabled);
		
		return json.toString();
	}

	@Override
	public String getCacheKey() {
		if(cacheKey == null){
			if (kind == 1 || kind == 2) {
				cacheKey = String.format("%s_%s", "oauth", serverUrl);
				cacheKey = Md5Utils.md5String(cacheKey);
			} else {
				cacheKey = String.format("%s_%s", "account", nickname);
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
		switch (kind) {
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
