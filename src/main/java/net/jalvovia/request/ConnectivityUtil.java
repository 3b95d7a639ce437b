/*
 * Reports whether the device has a usable network and classifies the active connection, combining
 * checks from NetworkState with the platform ConnectivityManager's active NetworkInfo.
 * isNetworkAvailable needs NetworkState.isOnline to pass before it consults hasActiveNetwork,
 * while getNetworkExtraInfo and getNetworkType both read the same active network info through
 * getActiveNetworkInfo. Failures inside these lookups are caught, so callers get an empty string,
 * false or TYPE_UNKNOWN instead of an exception.
 */
package net.jalvovia.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnectivityUtil {

	/**
	 * Returns false as soon as NetworkState.isOnline reports offline, so the active-network check
	 * runs only for an online device.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean online = net.zenvenix.core.lib.base.util.NetworkState.isOnline(context);
		if (!online) {
			return false;
		}

		return hasActiveNetwork(context);
	}

	/**
	 * Produces a short label for the active connection: the lower-cased extra info for mobile,
	 * "wifi" for Wi-Fi, and an empty string for any other type, an unavailable network, a null
	 * extra info or any thrown error.
	 */
	public static String getNetworkExtraInfo(Context context) {

		String ntype = "";

		try {

			boolean accessible = net.zenvenix.core.lib.base.util.NetworkState.isNetworkAccessible(context);
			if (accessible) {

				NetworkInfo info = getActiveNetworkInfo(context);
				if (info != null) {

					if (info.isAvailable()) {

						int type = info.getType();
						switch (type) {
						case ConnectivityManager.TYPE_MOBILE:
							String s = info.getExtraInfo();
							if (s != null) {
								// The value is trimmed and lower-cased, then cut to at most 25
								// characters; for example, a 30-character value keeps only its
								// first 25.
								s = s.trim().toLowerCase();

								int length = s.length();
								if (length > 25) {
									s = s.substring(0, 25);
								}

								ntype = s;
							}
							break;
						case ConnectivityManager.TYPE_WIFI:
							ntype = "wifi";
							break;
						default:
							break;
						}
					}
				}
			}

		} catch (Throwable e) {

		}

		return ntype;
	}

	/**
	 * These codes belong to getNetworkType and are kept apart from the platform's
	 * ConnectivityManager and TelephonyManager constants, so callers such as NetConfig can switch
	 * on one scale.
	 */
	public static final int TYPE_UNKNOWN = -1;

	public static final int TYPE_WIFI = 100;

	public static final int TYPE_2G = 101;

	public static final int TYPE_3G = 102;

	public static final int TYPE_4G = 103;

	/**
	 * Maps the active network to a TYPE_ constant: Wi-Fi gives TYPE_WIFI and mobile is bucketed by
	 * its telephony subtype. No info, an unavailable network, another connection type or any
	 * thrown error gives TYPE_UNKNOWN.
	 */
	public static int getNetworkType(Context context) {

		boolean online = net.zenvenix.core.lib.base.util.NetworkState.isOnline(context);
		boolean accessible = net.zenvenix.core.lib.base.util.NetworkState.isNetworkAccessible(context);

		boolean hasActiveNetwork = net.zenvenix.core.lib.base.util.NetworkState.checkNetworkState(context);

		try {

			int type = TYPE_UNKNOWN;

			NetworkInfo info = getActiveNetworkInfo(context);
			if (info != null) {

				boolean available = info.isAvailable();
				if (!available) {
					return type;
				}

				int conn_type = info.getType();
				int subtype;

				switch (conn_type) {
				case ConnectivityManager.TYPE_MOBILE:

					// If the subtype cannot be read, a mobile connection falls back to TYPE_3G.
					try {
						subtype = info.getSubtype();
					} catch (Exception e) {
						return TYPE_3G;
					}

					switch (subtype) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						type = TYPE_UNKNOWN;
						return type;
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						type = TYPE_2G;
						return type;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						type = TYPE_3G;
						return type;
					case TelephonyManager.NETWORK_TYPE_LTE:
						type = TYPE_4G;
						return type;
					// Subtypes not listed above are treated as 3G rather than unknown.
					default:
						type = TYPE_3G;
						return type;
					}
				case ConnectivityManager.TYPE_WIFI:
					type = TYPE_WIFI;
					return type;

				default:
					type = TYPE_UNKNOWN;
					return type;
				}
			} else {
				type = TYPE_UNKNOWN;
				return type;
			}
		} catch (Throwable e) {

			return TYPE_UNKNOWN;
		}
	}

	/**
	 * Once the accessibility check has passed, the result is true only when the active NetworkInfo
	 * exists and reports itself available; a lookup error leaves flag false.
	 */
	private static boolean hasActiveNetwork(Context context) {

		boolean flag = false;

		boolean b = net.zenvenix.core.lib.base.util.NetworkState.isNetworkAccessible(context);
		if (!b) {
			return true;
		}

		try {

			NetworkInfo info = getActiveNetworkInfo(context);
			if ((info != null) && (info.isAvailable())) {
				flag = true;
			}
		} catch (Throwable t) {
		}

		return flag;
	}

	/**
	 * Returns null rather than throwing when the service lookup or the query fails, so every
	 * caller must handle null.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {

		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return manager.getActiveNetworkInfo();
		} catch (Throwable e) {
		}

		return null;
	}
}
