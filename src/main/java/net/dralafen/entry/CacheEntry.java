/*
 * Holds one cached record, addressed by the MD5 hash of its normalised key, and converts it to and
 * from a JSON string for the cache store. serialize writes the key, path and checksum in encoded
 * form alongside plain fields, credentials and an optional nested state. deserialize reads them
 * back only when the stored key decodes to this entry's own key. Nested state is rebuilt through
 * the StateProvider given to the constructor, so an entry built without one ignores stored state.
 */
package net.dralafen.entry;

import net.zenvenix.lib.core.app.remote.auth.Credentials;
import net.codec.crypto.Md5Utils;
import net.zenvenix.core.base.util.cache.Cacheable;
import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.base.util.StringUtil;
import net.talrolor.task.cipher.StringDecoder;

import org.json.JSONObject;

public class CacheEntry implements Cacheable {
	
	private String key, cacheKey;
	
	private JsonState state;
	
	private String path, checksum, tag, origin;
	
	private Credentials credentials;
	
	private String version;
	
	private long timestamp;
	
	private boolean stale = false;
	
	/**
	 * Eight minutes in milliseconds, 8 * 60 * 1000 = 480000, returned as the entry's cache
	 * lifetime.
	 */
	private long validCacheTime = 8*60*1000;
	
	private boolean enabled = true;
	
	private long expires = 0;
	
	private StateProvider stateProvider;
	
	/**
	 * A key that normalises to null throws NullPointerException, so every entry has a non-null key
	 * and cache key.
	 */
	public CacheEntry(String key, StateProvider stateProvider) {
		this.key = StringUtil.normalize(key);
		if (this.key == null)
			throw new NullPointerException("");
		cacheKey = Md5Utils.md5String(this.key);
		this.stateProvider = stateProvider;
	}
	
	public void setExpires(long expires) {
		this.expires = expires;
	}
	
	/**
	 * Blank or whitespace-only paths are stored as null, so serialize leaves them out; "  a/b "
	 * becomes "a/b".
	 */
	public void setPath(String path) {
		
		if (path != null) {
			path = path.trim();
			if (path.length() == 0)
				path = null;
		}
		this.path = path;
	}
	
	public void setState(JsonState state) {
		this.state = state;
	}
	
	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	public void setStale(boolean stale) {
		this.stale = stale;
	}
	
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Returns false and changes nothing when the data isn't JSON, lacks the key or holds another
	 * key. Once the key matches, each other field is read on its own, and a failure there only
	 * skips that field.
	 */
	@Override
	
	public boolean deserialize(String data) {
		
		JSONObject jo;
		try {
			jo = JsonUtil.parse(data);
			if (jo == null) return false;
			
        			data = JsonUtil.getString(jo, "key", null);
        			if (data == null)
        				return false;
        			data = StringDecoder.decode(data, "dRaLfEn7");
        			if (data == null)
        				return false;
        			
        			// stored data of another key is rejected
        			boolean equ = data.equals(key);
        			if (!equ)
        				return false;
		
		} catch (Throwable t) {
			
			return false;
		}
		
		try {
			String _path = JsonUtil.getString(jo, "path", null);
			if (_path != null) {
				_path = StringDecoder.decode(_path, "dRaLfEn7");
				if (_path != null)
					this.setPath(_path);
			}
		} catch (Throwable t) {}
		
		try {
			String _checksum = JsonUtil.getString(jo, "checksum", null);
			if (_checksum != null) {
				_checksum = StringDecoder.decode(_checksum, "dRaLfEn7");
				if (_checksum != null)
					this.checksum = _checksum;
			}
		} catch (Throwable t) {};
		
		try {
			// Missing version, stale, enabled and timestamp values keep their current values,
			// while a missing tag or origin becomes null and a missing expires becomes 0.
			this.version = JsonUtil.getString(jo, "version", this.version);
		} catch (Throwable t) {}
		
		try {
			this.stale = JsonUtil.getBoolean(jo, "stale", this.stale);
		} catch (Throwable t) {}
		
		try {
			this.enabled = JsonUtil.getBoolean(jo, "enabled", this.enabled);
		} catch (Throwable t) {}
		
		try {
			this.timestamp = JsonUtil.getLong(jo, "timestamp", this.timestamp);
		} catch (Throwable t) {}
		
		try {
			this.tag = JsonUtil.getString(jo, "tag", null);
		} catch (Throwable t) {}
		
		try {
			this.origin = JsonUtil.getString(jo, "origin", null);
		} catch (Throwable t) {}
		try {
			expires = JsonUtil.getLong(jo, "expires", 0L);
		} catch (Throwable t) {}
		
		
		// The rebuilt credentials replace the current ones only when they report themselves valid;
		// otherwise the old credentials stay.
		try {
			String host = JsonUtil.getString(jo, "host", null);
			String user = JsonUtil.getString(jo, "user", null);
			String pwd = JsonUtil.getString(jo, "password", null);
			String realm = JsonUtil.getString(jo, "realm", null);
			
			Credentials c = new Credentials();
			c.setHost(host);
			c.setPassword(pwd);
			c.setUser(user);
			c.setRealm(realm);
			
			if (c.isValid())
				this.credentials = c;
			
		} catch (Throwable t) {}
		
		// State that fails to parse leaves the current state in place, because resolveState
		// returns the default it is given.
		try {
			if (this.stateProvider != null) {
				JSONObject jstate = JsonUtil.getJSONObject(jo, "state", null);
				if (jstate != null)
					this.state = this.stateProvider.resolveState(jstate, this.state);
			}
		} catch (Throwable t) {};
		
		return true;
	}

	@Override
	public String getCacheKey() {
		return cacheKey;
	}

	@Override
	public long getValidCacheTime_ms() {
		return validCacheTime;
	}

	@Override
	public String serialize() {
		
		String ret;
		try {
			JSONObject jo = new JSONObject();
			// The key is written first so that deserialize can match it; both methods must use the
			// same encoding string, or stored entries will be rejected.
			jo.put("key", StringDecoder.encode(key, "dRaLfEn7"));
			
			if (path != null)
				jo.put("path", StringDecoder.encode(path, "dRaLfEn7"));
			
			if (checksum != null)
				jo.put("checksum", StringDecoder.encode(checksum, "dRaLfEn7"));
			
			if (version != null)
				jo.put("version", version);
			
			jo.put("stale", stale);
			
			jo.put("timestamp", timestamp);
			
			// A state whose toJson fails or returns null is left out rather than failing the whole
			// record.
			if (state != null)
				try {
					JSONObject s = state.toJson();
					if (s != null)
						jo.put("state", s);
				} catch (Throwable t) {}
			
			if (credentials != null && credentials.isValid()) {				
				try {
					jo.put("host", credentials.getHost());
					jo.put("user", credentials.getUser());
					jo.put("password", credentials.getPassword());
					jo.put("realm", credentials.getRealm());
				} catch (Throwable t) {}
			}
			
			
			jo.put("enabled", enabled);
			
			// origin is put even when null; org.json's put removes the name for a null value.
			jo.put("origin", origin);
			jo.put("expires", expires);
			
			if (tag != null)
				jo.put("tag", tag);
			
			ret = jo.toString();
			
		} catch (Throwable t) {
			ret = null;
		}
		
		return ret;
	}
	
}
