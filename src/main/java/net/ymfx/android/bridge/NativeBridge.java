package net.ymfx.android.bridge;

import org.json.JSONObject;

import net.codec.crypto.Md5Utils;

/**
 * 请求帧的打包与解包：帧是 UTF-8 的 JSON，
 * 请求 {id, auth, cv, pf, appid, sid, params, sign}，sign = md5(appid + id + sid + params + appkey)；
 * 应答 {id, code, msg, data}，data 是服务器的 {c, m, d}。
 */
public class NativeBridge {

	public static Frame pack(int auth, int clientCode, int platform, String appId, String appKey, String sid,
			String json, int reqId) {
		try {
			// A null sid is both sent and signed as the empty string, so the two match.
			String session = sid == null ? "" : sid;
			JSONObject frame = new JSONObject();
			frame.put("id", reqId);
			frame.put("auth", auth);
			frame.put("cv", clientCode);
			frame.put("pf", platform);
			frame.put("appid", appId);
			frame.put("sid", session);
			frame.put("params", json);
			// The sign input order is appid, id, sid, params, appkey. The key itself never goes
			// into the frame.
			frame.put("sign", Md5Utils.md5String(appId + reqId + session + json + appKey));
			return new Frame(0, null, frame.toString().getBytes("UTF-8"));
		} catch (Throwable e) {
			// Failures come back as code 1 with the message and no bytes, never as an exception.
			return new Frame(1, String.valueOf(e.getMessage()), null);
		}
	}

	public static Response unpack(int auth, int clientCode, int platform, String appId, String appKey, String sid,
			byte[] body, int reqId) {
		try {
			JSONObject reply = new JSONObject(new String(body, "UTF-8"));
			// A reply for another request id is dropped as null, the same as a malformed reply.
			if (reply.getInt("id") != reqId) {
				return null;
			}
			JSONObject data = reply.optJSONObject("data");
			// Only code and data pass on, and msg is not read. Missing data gives null.
			return new Response(reply.getInt("code"), data == null ? null : data.toString());
		} catch (Throwable e) {
			return null;
		}
	}
}
