/*
 * Static entry point of a game SDK that covers startup, login, web pages, analytics events and
 * in-app payment. initSDK registers the listeners, checks the bundled asset's version and may
 * start CalvatroActivity to ask for storage permission; otherwise it calls initGame directly.
 * initGame resolves channel ids, saves the parameters, loads modules and starts services, and its
 * failures reach the game through ResultDispatcher.notifyInitFinished. State is shared through
 * static fields: the application context and parameters set by initSDK, the login context and one
 * loading dialog. Instance methods reached through getInstance forward activity lifecycle calls to
 * BillingClientManager and run the pay flow, which hands the created order to GooglePayFlow.
 */
package net.calvatro.android.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.base.util.StringUtil;
import net.zenvenix.android.core.common.util.ThreadPoolHelper;
import net.talrolor.task.cipher.StringDecoder;
import net.zenvenix.base.lib.app.info.AppInfoProvider;
import net.calvatro.android.util.AssetUtil;
import net.calvatro.android.util.MetaDataUtil;
import net.calvatro.android.util.ModuleLoader;
import net.calvatro.android.util.ResourceUtil;
import net.calvatro.android.config.SdkConstants;
import net.calvatro.android.config.UrlConstants;
import net.calvatro.android.http.RequestParamBuilder;
import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ChannelManager;
import net.calvatro.android.account.GameRoleManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.account.SdkServiceStarter;
import net.calvatro.android.widget.ConfirmDialog;
import net.calvatro.android.widget.LoadingDialog;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.pt.utils.appsflyer.Util_AppsFlyer;
import net.pt.utils.google.billing.BillingClientManager;
import net.pt.utils.google.billing.BillingPayInfo;
import net.pt.utils.google.billing.LocalBillingCacheManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CalvatroSDKManager
{
	/**
	 * Set by initSDK only after its argument checks pass, so it is null before that; initGame
	 * reads manifest meta-data and ChannelManager through it.
	 */
	private static Context appContext;
	/**
	 * Assigned by showLoginView before its null check, so it can hold null.
	 */
	private static Context showLoginViewContext;
	
	/**
	 * Created lazily by getInstance. The instance methods use only the static fields, so the
	 * object itself carries no state.
	 */
	private static CalvatroSDKManager instance_;
	/**
	 * The parameters passed to initSDK. initGame overwrites their channel and sub-channel ids with
	 * the resolved values.
	 */
	private static GameParamInfo gameParamInfo;

	/**
	 * One dialog shared by showLoadingDialog and hideLoadingDialog. Hiding clears the field, so
	 * the next show builds a fresh dialog for the given activity.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * getLackPermissions and requestStoragePermission both work from this one-entry array.
	 */
	private static final String[] storagePermissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Returns the entries of storagePermissions that are not yet granted. The list is always empty
	 * below API 23, because checkPermissions only checks from M onward.
	 */
	protected  static ArrayList<String> getLackPermissions(Context context)
	{
		return checkPermissions(context, storagePermissions);
	}

	/**
	 * Below API 23 nothing is requested, because runtime permission requests only exist from M
	 * onward.
	 */
	protected static void requestStoragePermission(Activity activity, int request_code)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			requestPermissions(activity, storagePermissions, request_code);
		}
	}

	/**
	 * Opens the system app-details settings page for this package. Request code 105 is the same
	 * code onRequestPermissionsResult acts on, and any failure to start the page is only logged.
	 */
	protected static void openAppSettings(Activity activity){
		if (activity==null)
			return;
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivityForResult(intent,105);
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
	/**
	 * Acts only on request code 105. The first denied entry ends the loop and init then reports
	 * -12. If the system would no longer show a rationale, a dialog offers a route to settings;
	 * otherwise the activity is finished.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	protected static void onRequestPermissionsResult(@NonNull final Activity activity, int requestCode,
													 @NonNull String[] permissions, @NonNull int[] grantResults) {
		// 判断requestCode是否为本SDK请求权限的requestCode
		if (requestCode == 105) {
			for (int i = 0; i < grantResults.length; i++) {
				// 判断用户之前是否勾选了"Never ask again"
				boolean showRequestPermission = activity.
						shouldShowRequestPermissionRationale(permissions[i]);
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					// 如果用户之前勾选了"Never ask again"就引导用户去设置中打开相关权限
					if (!showRequestPermission) {

						String title = ResourceUtil.getString(activity, "calvatro_error_msg_init", "init fail");
						String hints = ResourceUtil.getString(activity, "calvatro_error_msg_lack_permissions_hints", "lack permissions");

						String button = ResourceUtil.getString(activity, "calvatro_goto_setting", "goto_setting");

						ConfirmDialog settingsDialog = new ConfirmDialog(activity, title, hints, button, new GotoSettingListener(activity));

						settingsDialog.show();
					} else activity.finish();

					// sdk权限申请失败，执行init的回调
					ResultDispatcher.notifyInitFinished(
							-12,
							ResourceUtil.getString(activity, "calvatro_error_msg_lack_sdk_permissions",
									"lack sdk permissions"));
					return;
				}
			}
			// Reached when no result was denied, including an empty array. Init then continues
			// with the stored application context rather than the activity that asked.
			activity.finish();
			initGame(appContext);

			BillingClientManager.getInstance(activity).report(activity);
		}
	}

	/**
	 * Shows a short toast centred on screen; showAccountManagerView uses it for the not-logged-in
	 * hint.
	 */
	private static void showToast(Context context, String hints)
	{
		Toast toast = Toast.makeText(context, hints, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * ActivityPermissionRequester runs the request as a task on ThreadPoolHelper's pool, so the
	 * method always returns true at once whatever the outcome. The answer arrives later through
	 * the activity's permission callback.
	 */
	protected static boolean requestPermissions(final Activity activity, final String[] permissions,
												final int request_code)
	{

		ThreadPoolHelper.getInstance().execute(new ActivityPermissionRequester(activity, permissions,
				request_code));
		return true;
	}

	public static void appAttachBaseContext(Context base)
	{

	}

	/**
	 * Starts AppsFlyer from the host Application. The event methods below send nothing while
	 * Util_AppsFlyer.isSupport() is false.
	 */
	public static void appOnCreate(Application application,Context context)
	{
		Util_AppsFlyer.init(application, context);
	}

	/**
	 * Second half of init, called either straight from initSDK or after every permission is
	 * granted. It re-checks the parameters and reports -1 when they are missing.
	 */
	private static void initGame(Context context) {

		try {
			if ((context == null) || (gameParamInfo == null) || TextUtils.isEmpty(gameParamInfo.getAppId()) || TextUtils.isEmpty(gameParamInfo.getAppSecret()))
			{
				ResultDispatcher.notifyInitFinished(-1, null);
				return;
			}

			String channelid = gameParamInfo.getChannelId();

			String subChannelId = gameParamInfo.getSubChannelId();

			// The billing client's debug flag follows the test-mode flag of the game parameters.
			BillingClientManager.setDebug(gameParamInfo.isTestMode());

			try
			{

				// An empty channel id falls back to the CALVATRO_CHANNEL manifest meta-data with
				// "0" as default. The "" + prefix turns whatever getMetaData returns into a
				// String.
				if (TextUtils.isEmpty(channelid)) {
					channelid = "" + MetaDataUtil.getMetaData(appContext, "CALVATRO_CHANNEL", "0");
				}
				// Tests the sub-channel on the parameters, not the local copy, then falls back to
				// CALVATRO_SUBCHANNEL with "0" as default.
				if (TextUtils.isEmpty(gameParamInfo.getSubChannelId())) {
					subChannelId = "" + MetaDataUtil.getMetaData(appContext, "CALVATRO_SUBCHANNEL", "0");
				}

			}
			catch (Exception e)
			{
				// A failure while reading meta-data shows a toast with the error text, reports -10
				// and stops init.
				Logger.error(e);
				//渠道号不合法/不存在
				String errorMsg = ResourceUtil.getString(context, "calvatro_error_msg_init_channelid_exception", "channelid exception");

				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				ResultDispatcher.notifyInitFinished(-10, errorMsg);

				return;
			}

			ChannelManager channelManager = ChannelManager.getInstance(appContext);

			// A channel of "0" means none was supplied, so the pair stored by ChannelManager is
			// used instead, each falling back to "0" when empty. Example: stored username "12" and
			// empty password give channel "12" and sub-channel "0".
			if (channelid.equals("0")) {
				channelid = channelManager.getUsername();
				subChannelId = channelManager.getPassword();

				if (TextUtils.isEmpty(channelid))
					channelid = "0";

				if (TextUtils.isEmpty(subChannelId))
					subChannelId = "0";
			}

			// Persists the resolved pair, so a later start that again resolves to "0" reads it
			// back in the branch above.
			channelManager.save(channelid, subChannelId);

			// channel 和 subchannel 确定
			gameParamInfo.setChannelId(channelid);
			gameParamInfo.setSubChannelId(subChannelId);
			// Copies the parameters into the GameParamInfo instance for this context and saves it;
			// doH5Pay later reads them through GameParamInfo.getInstance.
			GameParamInfo.copy(context, gameParamInfo);
			GameParamInfo.getInstance(context).save();

			AppInfoProvider.setAppId(appContext, gameParamInfo.getAppId());
			AppInfoProvider.setAppSecret(appContext, gameParamInfo.getAppSecret());

			// Each entry of SdkConstants.modules is passed through StringDecoder and then loaded.
			// The first load that fails reports -4 and returns, so the calls after the loop run
			// only once every module has loaded.
			String[] sdk_modules = SdkConstants.modules;
			int count = sdk_modules.length;
			for (int i = 0; i < count; i++) {
				String moduleName = sdk_modules[i];
				moduleName = StringDecoder.decode(moduleName, "ONRuxMnz");

				boolean loaded = ModuleLoader.load(context, moduleName);
				if (!loaded) {
					ResultDispatcher.notifyInitFinished(-4, null);
					return;
				}
			}
			GameRoleManager.getInstance(context).fetchDeviceInfo();
			CalvatroService.init(context);
			SdkServiceStarter.getInstance(context).start();
		}
		catch (Throwable e)
		{
			// Any other exception in init is only logged, and no init result is dispatched for it.
			Logger.error(e);
		}
	}

	/**
	 * 检查指定的权限是否获得，返回检查后所得的尚为获得的权限。
	 *
	 * @param context
	 *            基于此对象检查权限
	 *
	 * @param permissions
	 *            要检查的权限
	 * @return 返回尚为获得的权限
	 */
	public static ArrayList<String> checkPermissions(Context context,
			String permissions[]) {
		// The list stays empty below API 23. If a check throws partway, it holds only the missing
		// permissions found before the exception.
		ArrayList<String> lackedPermissions = new ArrayList<String>();
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (int index = 0; index < permissions.length; index++) {
					String permission = permissions[index];

					if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
						lackedPermissions.add(permission);
					}
				}
			}

			return lackedPermissions;

		} catch (Throwable e) {

			Logger.error(e);
		}
		return lackedPermissions;

	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Synchronized lazy singleton; the lifecycle and pay methods are reached through it.
	 */
	public static synchronized CalvatroSDKManager getInstance()
	{
		if (instance_ == null) {
			instance_ = new CalvatroSDKManager();
		}
		return instance_;
	}


	public static Context getShowLoginViewContext() {
		return showLoginViewContext;
	}

	/**
	 * Same as the full overload with permission asking allowed.
	 */
	public static void initSDK(Context context, GameParamInfo gameParamInfo, InitCallbackListener initCallbackListener, AccountCallbackListener accountCallbackListener) {
			initSDK(context, gameParamInfo, initCallbackListener, accountCallbackListener, true);
	}
	public static void initSDK(Context context, GameParamInfo gameParamInfo, InitCallbackListener initCallbackListener, AccountCallbackListener accountCallbackListener,boolean askPermissions)
	{
		try {
			// Listeners are registered before validation so that the -1 failure below can reach
			// them.
			ResultDispatcher.setInitListener(initCallbackListener);
			ResultDispatcher.setAccountListener(accountCallbackListener);

			if ((context == null) || (gameParamInfo == null) || TextUtils.isEmpty(gameParamInfo.getAppId()) || TextUtils.isEmpty(gameParamInfo.getAppSecret()) || (initCallbackListener == null)|| (accountCallbackListener == null))
			{
				ResultDispatcher.notifyInitFinished(-1, null);
				return;
			}


			// Stores the application context, not the caller's context, so the field does not hold
			// onto an activity.
			appContext = context.getApplicationContext();
			CalvatroSDKManager.gameParamInfo = gameParamInfo;

			try
			{
			// The "sdkversion" field of the bundled JSON asset must equal the string form of the
			// number below. A mismatch reports -9 with the version-error text, and a missing or
			// unparsable asset reports -9 with the exception text.
			JSONObject jSONObject = new JSONObject(AssetUtil.readText(appContext, "boltfishsdkinfo.json"));

			String sdkVersion = Integer.toString(418);

			if (!sdkVersion.equals(JsonUtil.optString(jSONObject, "sdkversion", "")))
			{
				//SDK初始化失败，sdk的版本有错
				ResultDispatcher.notifyInitFinished(-9, ResourceUtil.getString(context, "calvatro_error_msg_init_version_error", "version exception"));
				return;
			}

			}
			catch (Throwable e)
			{
				Logger.error(e);
				ResultDispatcher.notifyInitFinished(-9, ResourceUtil.getString(context, "calvatro_error_msg_init_version_exception", "version exception"));
				//SDK初始化失败，没有找到指定的资源。
				return;
			}

			// On API 23 and up, when asking is allowed, the parameters request it and a permission
			// is missing, CalvatroActivity starts in a new task with this action and init stops
			// here. In that case initGame runs only from onRequestPermissionsResult once every
			// result is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// 如果需要请求权限
				if (askPermissions &&(getLackPermissions(context).size() > 0) && gameParamInfo.isRequestPermission()) {

					Intent intent = new Intent(context, CalvatroActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("show_requset_permission");
					context.startActivity(intent);
					return;
				}
			}

			initGame(context);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}

	}

	/**
	 * Clears the login flags and the current account before posting message 1025 with the caller's
	 * callback, so whoever handles it sees the logged-out state. The WebView session cookies are
	 * dropped afterwards.
	 */
	public static void logoutAccount(Context context, Object callback)
	{
		try
		{
			AccountManager.getInstance(context).setLoggedIn(false);

			AccountManager.getInstance(context).setLogout(true);
			AccountManager.getInstance(context).setCurrentAccount(null);
			
			ResultDispatcher.postMessage(1025, callback);

			CookieManager.getInstance().removeSessionCookie();
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

	/**
	 * Sends the given event name with the level under af_level; nothing is sent when AppsFlyer is
	 * unsupported.
	 */
	public static void onLevelAchieved(String eventName, int level)
	{
		try {
			if (Util_AppsFlyer.isSupport()) {
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_level", level);
				Util_AppsFlyer.traceEvent(eventName, eventValue);
			}
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}


	/**
	 * Sends af_tutorial_completion with a success flag and the given id and content.
	 */
	public static void onTutorialCompletion(String tutorialId, String content)
	{
		try {
			if (Util_AppsFlyer.isSupport()) {
				Map<String, Object> eventValue = new HashMap<String, Object>();

				eventValue.put("af_success", true);
				eventValue.put("af_tutorial_id", tutorialId);
				eventValue.put("af_content", content);
				Util_AppsFlyer.traceEvent("af_tutorial_completion", eventValue);
			}
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

		/**
		 * Returns silently without role info or without a logged-in account. Otherwise it records
		 * the info as current and uploads it with the action type, and only then parses the level
		 * for AppsFlyer. A non-numeric level such as "10a" throws there and is logged, after the
		 * upload has already run.
		 */
		public  static  void setGameRolerInfo(Context context, int ActionType, GameRolerInfo gameRolerInfo) {

			try
			{
			if ((gameRolerInfo == null) || (AccountManager.getInstance(context).getAccount() == null))
			{// 暂未登录,不能setgamerole
				return;
			}

			GameRolerInfo.setCurrentGameRolerInfo(gameRolerInfo);

			// 上报游戏角色信息
			GameRoleManager.getInstance(context).uploadRoleInfo(ActionType, gameRolerInfo);


			int gameRoleLevel=Integer.valueOf(gameRolerInfo.getRoleLevel());//上报角色等级到AF
			if (Util_AppsFlyer.isSupport())
			{
				Util_AppsFlyer.onLevelUp(gameRoleLevel);
			}
			}
			catch (Throwable e)
			{
				Logger.error(e);
			}
			}


	public static void showAccountManagerView(Context context, GameRolerInfo gameRolerInfo)
	{
		try
		{
			if (!AccountManager.getInstance(context).isLoggedIn())
			{
				showToast(context, ResourceUtil.getString(context, "calvatro_error_msg_unlogin_hints", ""));
				return;
			}

			// Starts from the common request parameters for the account-centre path, then appends
			// the current server and role fields.
			List<NameValuePair> params = RequestParamBuilder.build(context, UrlConstants.getAccountCenterPath(context));

			params.add(new BasicNameValuePair("from", "1"));
			params.add(new BasicNameValuePair("svrid", gameRolerInfo.getServerId()));
			params.add(new BasicNameValuePair("svrname", gameRolerInfo.getServerName()));
			params.add(new BasicNameValuePair("rid", gameRolerInfo.getRoleId()));
			params.add(new BasicNameValuePair("rname", gameRolerInfo.getRoleName()));
			params.add(new BasicNameValuePair("rgrade", gameRolerInfo.getRoleLevel()));
			params.add(new BasicNameValuePair("balance", String.valueOf(gameRolerInfo.getBalance())));
			params.add(new BasicNameValuePair("vip", gameRolerInfo.getVip()));

			// Posts the parameters to the shared post URL in CalvatroBrowser, titled with the
			// account-centre string.
			CalvatroBrowser.postUrl(context, ResourceUtil.getString(context, "calvatro_account_center", ""), 
					UrlConstants.getPostUrl(context), params, 5, null, null, 0);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

	public static void showAgreementView(Context context)
	{
		try
		{
			// Loads the privacy URL in CalvatroBrowser, titled with the privacy string.
			CalvatroBrowser.loadUrl(context, ResourceUtil.getString(context, "calvatro_privacy_text", ""), UrlConstants.getPrivacyUrl(context), 5, null, null);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

	/**
	 * A null context reports onLogin(1, null). A call made while a login is in progress is dropped
	 * with only a debug log.
	 */
	public static void showLoginView(Context context) {

		showLoginViewContext = context;
		try {
			if (context == null) {
				Logger.debug("ShowLoginView failed : "
						+ CalvatroSDKStatusCode.handlerMessage(
						-1, null));

				ResultDispatcher.getAccountListener().onLogin(1, null);
				return;
			}

			if ((AccountManager.getInstance(context).isLogining()))
			{
				Logger.debug("ShowLoginView failed : "
						+ CalvatroSDKStatusCode.handlerMessage(
						-11, null));

				return;
			}


			// 设置登录状态为登录中
			AccountManager.getInstance(context).setLogining(true);

			Intent intent = new Intent(context, CalvatroActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);

			// The logout flag is cleared only after the login screen has been launched.
			AccountManager.getInstance(context).setLogout(false);
		} catch (Throwable e) {
			Logger.error(e);
		}

	}

	/**
	 * Opens the password-retrieval page through the same post pattern, without role parameters.
	 */
	public static void showRegetPswView(Context context) {
		try {
			List<NameValuePair> list = RequestParamBuilder.build(context,  UrlConstants.getRegetPswPath(context));

			CalvatroBrowser.postUrl(context, ResourceUtil.getString(context, "calvatro_password_retrieve", ""), 
					UrlConstants.getPostUrl(context), list, 5, null, null, 0);
		} catch (Throwable e) {
			Logger.error(e);
		}
	}

	/**
	 * Forwards any event unchanged; it is dropped when AppsFlyer is unsupported.
	 */
	public static void traceEvent(String eventName, Map<String, Object> eventValue)
	{
		try {
			if (Util_AppsFlyer.isSupport()) {
				Util_AppsFlyer.traceEvent(eventName, eventValue);
			}
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

	/**
	 * Does nothing when no dialog is showing; cancel errors are logged.
	 */
	protected  void hideLoadingDialog(){
		if(loadingDialog!=null)
		{
			try
			{
				loadingDialog.cancel();
				loadingDialog=null;
			} catch (Throwable e) {
				Logger.error(e);
			}
		}
	}
	protected void showLoadingDialog(Activity activity)
	{
		try
		{
			// The condition covers only the create line, so show runs on every call, on the
			// existing dialog if there is one.
			if(loadingDialog==null)
			loadingDialog = LoadingDialog.create(activity,"Loading");
				loadingDialog.show();
		} catch (Throwable e) {
			Logger.error(e);
		}
	}

	/**
	 * Of the lifecycle hooks, only onCreate and onResume do anything, and both go to
	 * BillingClientManager; the rest have empty bodies.
	 */
	public  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{

	}

	public  void onBackPressed(Activity activity)
	{

	}

	public  void onConfigurationChanged(Configuration newConfig)
	{

	}

	public void onCreate(Activity activity) {
		// Sets up the billing client when the host activity is created.
		BillingClientManager.getInstance(activity).init();
	}

	public  void onDestroy(Activity activity)
	{

	}

	public  void onNewIntent(Activity activity, Intent intent)
	{

	}

	public  void onPause(Activity activity)
	{

	}

	public  void onRestart(Activity activity)
	{

	}

	public  void onResume(Activity activity)
	{
		// Queries the billing client each time the host activity resumes.
		BillingClientManager.getInstance(activity).query();
	}

	public  void onStart(Activity activity)
	{
		
	}

	public  void onStop(Activity activity)
	{

	}

	/**
	 * Without a listener the method returns with no callback at all. Each failing check below
	 * calls onPay with status 2 and a message, and the earlier ones also hide the loading dialog.
	 */
	public void doH5Pay(Activity activity, BoltfishmentInfo boltfishmentInfo, H5PayCallbackListener h5PayCallbackListener)
	{
		if (h5PayCallbackListener == null)
		{
			Logger.debug("Show PayView failed， PayCallbackListener is null");
			hideLoadingDialog();
			return;
		}
		// Registered before the checks, so ResultDispatcher holds this listener even when the call
		// fails.
		ResultDispatcher.setH5PayListener(h5PayCallbackListener);

		String sku = boltfishmentInfo.getSku();
		if (TextUtils.isEmpty(sku))
		{
			h5PayCallbackListener.onPay(sku, 2, "sku is empty", null);
			hideLoadingDialog();
			return;
		}
		if (!AccountManager.getInstance(activity).isLoggedIn())
		{
			Logger.debug("Show PayView failed， please login first");

			h5PayCallbackListener.onPay(sku, 2, "please login first", null);
			hideLoadingDialog();
			return;
		}

		if (activity == null)
		{
			Logger.debug("Show PayView failed，context == null");

			h5PayCallbackListener.onPay(sku, 2, "context == null", null);
			hideLoadingDialog();
			return;
		}


		if (boltfishmentInfo == null)
		{
			Logger.debug("Show PayView failed，PayInfo == null");
			
			h5PayCallbackListener.onPay(sku, 2, "PayInfo == null", null);
			hideLoadingDialog();
			return;
		}
		AccountInfo account = AccountManager.getInstance(activity.getApplicationContext()).getAccount();
		if (account == null)
		{
			Logger.debug("Show PayView failed，Account == null");

			h5PayCallbackListener.onPay(sku, 2, "Account == null", null);
			return;
		}

		GameUserInfo user = account.getUser();
		if (user == null)
		{
			Logger.debug("Show PayView failed，UserInfo == null");

			h5PayCallbackListener.onPay(sku, 2, "UserInfo == null", null);
			return;
		}


		GameParamInfo paramInfo = GameParamInfo.getInstance(activity);
		if (paramInfo == null)
		{
			Logger.debug("Show PayView failed，GameParamInfo == null");

			h5PayCallbackListener.onPay(sku, 2, "GameParamInfo == null", null);
			return;
		}


		String userId = user.getOpenId();
		String token = account.getSessionId();
		paramInfo.getAppId();
		String serverId = boltfishmentInfo.getServerId();
		String customInfo = boltfishmentInfo.getCustomInfo();
		String roleId = boltfishmentInfo.getRoleId();
		String roleName = boltfishmentInfo.getRoleName();
		String roleLevel = boltfishmentInfo.getRoleGrade();
		boltfishmentInfo.getBalance();
		boltfishmentInfo.getDesc();
		String cpOrderId = boltfishmentInfo.getCpOrderId();
		// 本地有未完成的订单时先上报
		BillingPayInfo localPayInfo = LocalBillingCacheManager.
				getInstance(activity).getLocalPayInfo(sku, 2);
		if (localPayInfo != null) {
			BillingClientManager.getInstance(activity).report(localPayInfo);
			h5PayCallbackListener.onPay(sku, 2, "last orders is not finish", localPayInfo.getCalvatroOrderId());
			return;
		}

		// Both the user's open id and the session id must be non-empty. Otherwise the caller gets
		// status 2 with "login first".
		if (!StringUtil.isEmpty(userId)&&!StringUtil.isEmpty(token)) {
			// GooglePayFlow is installed as the order listener before the order request, so the
			// created order is delivered to it; the loading dialog stays up until a hide call
			// clears it.
			ResultDispatcher.setOrderListener(new GooglePayFlow(this, activity, userId, sku, account, h5PayCallbackListener));
			GameRoleManager.getInstance(activity).createPayOrder(activity, sku, serverId, cpOrderId, customInfo, roleId, roleName, roleLevel);
			showLoadingDialog(activity);
			return;
		}
		String hints = ResourceUtil.getString(activity,
				"calvatro_error_msg_pay_userinfo_miss",
				"channelid exception");
		Logger.debug(hints);

		h5PayCallbackListener.onPay(sku, 2, "login first", null);
	}

	public void doPay(Activity activity, BoltfishmentInfo boltfishmentInfo, PayCallbackListener payCallbackListener)
	{
		// Wraps the plain pay listener in H5PayAdapter, so doPay runs exactly the checks and flow
		// of doH5Pay.
		H5PayCallbackListener h5PayCallbackListener = new H5PayAdapter(this, payCallbackListener);
		doH5Pay(activity,boltfishmentInfo,h5PayCallbackListener);
	}
}
