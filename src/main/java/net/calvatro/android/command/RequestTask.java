/*
 * Performs one authenticated API request on a background thread and reports the outcome to a
 * ResultListener. doInBackground loads the app id, key and account session, gathers device
 * identifiers into a JSON object and lets the subclass add its own fields to that same object
 * through appendParams. sendRequest then packs everything through a native bridge, posts the
 * packed body over HTTP with an APPID header and unpacks the reply. Each step runs only while the
 * task is not cancelled, and each failure is recorded as a numeric code in the TaskResult rather
 * than thrown.
 */
package net.calvatro.android.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.corelib.android.sdk.util.device.DeviceInfo;
import net.jalvovia.request.DefaultHttpClientFactory;
import net.jalvovia.request.HttpRequestConfig;
import net.jalvovia.request.HttpResult;
import net.talrolor.task.cipher.StringDecoder;
import net.zenvenix.base.lib.app.info.AppInfoProvider;
import net.kit.common.lib.support.app.DeviceIdProvider;
import net.talrolor.task.http.HttpRequester;
import net.calvatro.android.util.ModuleLoader;
import net.calvatro.android.util.PackageInfoProvider;
import net.calvatro.android.util.SslSocketFactory;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.account.AccountManager;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.ymfx.android.bridge.Frame;
import net.ymfx.android.bridge.NativeBridge;
import net.ymfx.android.bridge.Response;

import org.apache.http.Header;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.json.JSONObject;

public abstract class RequestTask extends CommandTask<Void, TaskResult> {

	private Context context;
	private String url;

	private int requestId;
	private ResultListener listener;
	private Bundle[] extras;

	private int authType;
	private int clientCode;
	private int platform;
	String appId;
	private String appKey;
	private String sessionId;
	private JSONObject deviceInfo;

	public RequestTask(Context paramContext, int paramInt, ResultListener paramResultListener,
			Bundle... paramVarArgs) {
		this.context = paramContext;
		this.requestId = paramInt;
		this.listener = paramResultListener;

		boolean bool = GameParamInfo.getInstance(paramContext).isTestMode();
		// The endpoint is fixed here; the extras are kept only to be handed back to the listener
		// with the result.
		this.url = UrlConstants.SERVER_URL + "sdk/api";
		this.extras = paramVarArgs;
	}

	/**
	 * Fills the result with the server's code and data, or with a local error code: 11 empty
	 * device info, -4 library load failed, -5 second pack failed, 12 bad frame, 15 no HTTP body,
	 * 13 unpack failed, -998 any other throwable.
	 */
	private void sendRequest(TaskResult paramTaskResult) {
		try {
			// deviceInfo also carries whatever appendParams added, so the subclass's fields travel
			// inside this packed string.
			if ((this.deviceInfo == null) || (this.deviceInfo.length() == 0)) {
				paramTaskResult.setCode(11);
				return;
			}

			boolean bool = false;

			Frame localFrame1 = null;
			try {

				localFrame1 = NativeBridge.pack(this.authType, this.clientCode, this.platform, this.appId, this.appKey, this.sessionId,
						this.deviceInfo.toString(), this.requestId);

			} catch (UnsatisfiedLinkError e) {
				// Only a missing native method triggers the load and retry; any other error from
				// pack falls to the outer catch as -998.
				bool = true;
			}
			// Native library not loaded yet: load it and try once more
			if (bool) {
				String str12 = StringDecoder.decode("", "");
				if (!ModuleLoader.loadLibrary(context, str12)) {
					paramTaskResult.setCode(-4);
					return;
				}

				try {

					localFrame1 = NativeBridge.pack(this.authType, this.clientCode, this.platform, this.appId, this.appKey,
							this.sessionId, this.deviceInfo.toString(), this.requestId);

				} catch (Throwable e) {
					paramTaskResult.setCode(-5);
					return;
				}

			}

			if (null == localFrame1) {
				paramTaskResult.setCode(12);
				return;
			}

			// A frame with code 7 and message "bad" gives result code 12 with message "7-bad".
			if (localFrame1.getCode() != 0) {
				paramTaskResult.setCode(12);
				paramTaskResult.setMessage(new StringBuilder().append(localFrame1.getCode()).append("-")
						.append(localFrame1.getMessage()).toString());
				return;
			}

			HttpRequestConfig config = new HttpRequestConfig();
			config.setCharset("UTF-8");
			config.setUrl(this.url);
			config.setGetMethod(false);
			config.setBody(localFrame1.getBody());
			ArrayList localArrayList = new ArrayList();
			config.setHeaders(localArrayList);
			// The header reads appId when the request is built, after loadAppConfig has set it.
			Header localObject3 = new AppIdHeader(this);
			config.getHeaders().add(localObject3);

			HttpRequester httpRequester = new HttpRequester(this.context, config);

			// The requester's own client is kept when present; a default client is created only
			// when it has none.
			if (httpRequester.getClient() == null) {
				httpRequester.setClient(DefaultHttpClientFactory.create(this.context));
			}
			SchemeRegistry localSchemeRegistry = httpRequester.getClient().getConnectionManager().getSchemeRegistry();
			// Registering under "https" replaces any scheme of that name already in the client's
			// registry, so every https call on port 443 uses SslSocketFactory.
			Scheme scheme = new Scheme("https", new SslSocketFactory(), 443);
			localSchemeRegistry.register(scheme);
			HttpResult httpResult = new HttpResult();
			httpRequester.setStats(httpResult);
			httpRequester.perform();
			byte[] byteArray = httpRequester.getBody();
			// A missing body gets one retry on the same requester after prepareRetry; a second
			// failure falls through to code 15.
			if (byteArray == null) {
				Logger.debug(config.getRequestInfo());
				config.prepareRetry();
				httpRequester.setConfig(config);
				httpRequester.perform();
				byteArray = httpRequester.getBody();
			}

			if (null == byteArray) {
				String errString = "";
				// Error code 0 means the server answered without a usable body, so the status line
				// is used, such as 500 with "Internal Server Error" giving "500 Internal Server
				// Error"; codes not listed leave the message empty.
				switch (httpResult.getErrorCode()) {
				case 0:
					errString = new StringBuilder().append(httpResult.getStatusCode()).append(" ").append(httpResult.getReasonPhrase())
							.toString();
					break;
				case -104:
					errString = "HttpHostConnectException";
					break;
				case -103:
					errString = "UnknownHostException";
					break;
				case -102:
					errString = "SocketTimeoutException";
					break;
				case -101:
					errString = "ConnectionPoolTimeoutException";
					break;
				case -100:
					errString = "ConnectTimeoutException";
				}

				paramTaskResult.setCode(15);
				paramTaskResult.setMessage(errString);
				return;
			}

			// The same credentials and request id used for packing are passed again to unpack the
			// reply.
			Response localResponse = NativeBridge.unpack(this.authType, this.clientCode, this.platform, this.appId, this.appKey,
					this.sessionId, byteArray, this.requestId);
			if (null == localResponse) {
				paramTaskResult.setCode(13);
				return;
			}

			paramTaskResult.setCode(localResponse.getCode());
			// Code and data come from the unpacked reply as they are, so the listener must tell
			// success from server errors by the code alone.
			paramTaskResult.setData(JsonUtil.parse(localResponse.getData()));

		} catch (Throwable localThrowable) {
			Logger.error(localThrowable);
			paramTaskResult.setCode(-998);
			paramTaskResult.setMessage(localThrowable.getMessage());
		}
	}

	/**
	 * Returns true only when both appId and appKey are non-empty; with no signed-in account the
	 * session id stays empty and the auth type stays 0.
	 */
	private boolean loadAppConfig() {

		this.appId = AppInfoProvider.getAppId(this.context);
		this.appKey = AppInfoProvider.getAppKey(this.context);
		this.sessionId = "";
		this.authType = 0;

		AccountInfo info = AccountManager.getInstance(this.context).getAccount();
		if (info != null) {
			this.sessionId = info.getSessionId();
			this.authType = info.getAuthType();
		}
		this.clientCode = 418;
		this.platform = 3;

		return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.appKey));
	}

	/**
	 * Every value is read before any key is put, so a failure in any read, such as a non-numeric
	 * channel id in Integer.valueOf, leaves deviceInfo empty and sendRequest later returns code 11
	 * unless appendParams added keys.
	 */
	private void collectDeviceInfo() {
		this.deviceInfo = new JSONObject();

		try {
			String str1 = DeviceInfo.getImei(this.context);
			String str2 = DeviceInfo.getImsi(this.context);
			String str3 = DeviceInfo.getAndroidId(this.context);
			String str4 = new DeviceIdProvider(this.context).getDeviceId();
			String str5 = DeviceInfo.getMac(this.context);
			String str7 = DeviceInfo.getBbsId(this.context);
			String str9 = PackageInfoProvider.getPackageInfo(this.context);
			String str10 = DeviceInfo.getGuid(this.context);
			String str11 = DeviceInfo.getGaid(this.context);

			String str12 = DeviceInfo.getAppsflyerUid(this.context);
			int i = Integer.valueOf(GameParamInfo.getInstance(this.context).getChannelId()).intValue();
			int j = Integer.valueOf(GameParamInfo.getInstance(this.context).getSubChannelId()).intValue();
			GameRolerInfo localGameRolerInfo = GameRolerInfo.getCurrentGameRolerInfo();
			// The game server id defaults to an empty string when no role is current or the role
			// has no server id.
			String str6 = "";
			if ((localGameRolerInfo != null) && (!TextUtils.isEmpty(localGameRolerInfo.getServerId())))
				str6 = localGameRolerInfo.getServerId();

			JsonUtil.put(this.deviceInfo, "imei", (Object) str1);
			JsonUtil.put(this.deviceInfo, "imsi", (Object) str2);
			JsonUtil.put(this.deviceInfo, "andid", (Object) str3);
			JsonUtil.put(this.deviceInfo, "did", (Object) str4);
			JsonUtil.put(this.deviceInfo, "mac", (Object) str5);
			JsonUtil.put(this.deviceInfo, "pkg", (Object) str9);
			JsonUtil.put(this.deviceInfo, "chn", Integer.valueOf(i));
			JsonUtil.put(this.deviceInfo, "subchn", Integer.valueOf(j));
			JsonUtil.put(this.deviceInfo, "gsid", (Object) str6);
			JsonUtil.put(this.deviceInfo, "bbsid", (Object) str7);
			JsonUtil.put(this.deviceInfo, "guid", (Object) str10);
			JsonUtil.put(this.deviceInfo, "gaid", (Object) str11);
			JsonUtil.put(this.deviceInfo, "appsflyeruid", (Object) str12);
		} catch (Throwable localThrowable) {
			Logger.error(localThrowable);
		}
	}

	@Override
	protected TaskResult doInBackground(Void... paramArrayOfVoid) {
		TaskResult taskResult = new TaskResult();
		taskResult.setTaskId(this.requestId);
		// If the task is already cancelled, every step is skipped and the result keeps code 0;
		// finish then routes it to onCancelled, which reports code 3 instead.
		if ((!isCancelled()) && (!loadAppConfig()))
			taskResult.setCode(10);
		else {
			if (!isCancelled()) {
				collectDeviceInfo();
			}

			if (!isCancelled()) {
				appendParams(deviceInfo);
			}

			if (!isCancelled()) {
				sendRequest(taskResult);
			}

		}

		return taskResult;
	}

	@Override
	protected void onCancelled() {
		// Code 3 marks a cancelled request and carries no data or message, only the request id.
		TaskResult v0 = new TaskResult(3, null, null, this.requestId);
		this.listener.onResult(v0, this.extras);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		this.listener.onResult(result, this.extras);
	}

	/**
	 * Subclasses add their request-specific fields to the device-info JSON object, which is packed
	 * and sent together with the device fields.
	 */
	public abstract void appendParams(JSONObject params);
}
