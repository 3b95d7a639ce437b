/*
 * Holds a download's session id and numeric state, and converts them to and from JSON under the
 * keys "sessionId" and "state". The session id starts as a random int seeded with the current
 * time; state starts at 0.
 */
package net.a.a.a.c.cache.download;

import java.util.Random;

import net.dralafen.entry.JsonState;
import net.zenvenix.mobile.core.base.util.JsonUtil;

import org.json.JSONObject;

public class DownloadState implements JsonState{
    private int state;
    private int sessionId;
    public DownloadState() {
        try {
            sessionId = new Random(System.currentTimeMillis()).nextInt();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null if building the JSON fails.
     */
    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("sessionId", this.sessionId);
            result.put("state", this.state);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Missing keys keep the current values because those are passed as defaults; the method
     * returns true even for null or unreadable input.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null){
            try {
                sessionId = JsonUtil.getInt(json, "sessionId", sessionId);
                state = JsonUtil.getInt(json, "state", state);
            }catch (Throwable e){}
        }
        return true;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
