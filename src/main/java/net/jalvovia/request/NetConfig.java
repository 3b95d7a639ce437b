/*
 * Sends a JSON report to a collector host, choosing UDP or TCP by the current network type and
 * sampling each send by a percentage set per type. sendReport first reloads the static settings
 * through loadConfig and stops if no host is set. It then maps ConnectivityUtil.getNetworkType to
 * a type label and a protocol, and sends only when shouldSend passes.
 */
package net.jalvovia.request;

import android.content.Context;

import org.json.JSONObject;

public class NetConfig {

	static protected final String KEY_HOST = "m_".trim() + "host";
	static protected final String KEY_PORT = "m_".trim() + "port";
	static protected final String KEY_WIFI_TYPE = "m_".trim() + "wifi_type";
	static protected final String KEY_WIFI_RATE = "m_".trim() + "wifi_rate";
	static protected final String KEY_3G_TYPE = "m_".trim() + "3g_type";
	static protected final String KEY_3G_RATE = "m_".trim() + "3g_rate";
	static protected final String KEY_2G_TYPE = "m_".trim() + "2g_type";
	static protected final String KEY_2G_RATE = "m_".trim() + "2g_rate";

	static public String serverHost = "";
	static protected int serverPort = 0;
	static protected String wifiProtocol = "";
	static protected int wifiRate = 0;
	static protected String threeGProtocol = "";
	static protected int threeGRate = 0;
	static protected String twoGProtocol = "";
	static protected int twoGRate = 0;

	public static long lastUpdateTime = 0;

	/**
	 * Overwrites every setting on each call: the host from HostProvider, port 5002, TCP for all
	 * three network types and a rate of 3 for each.
	 */
	private static void loadConfig() {

		serverHost = net.zenvenix.core.lib.base.HostProvider.getHost();
		serverPort = 5002;
		wifiProtocol = "tcp";
		wifiRate = 3;
		twoGProtocol = "tcp";
		twoGRate = 3;
		threeGProtocol = "tcp";
		threeGRate = 3;
	}

	public static void sendReport(Context context, JSONObject o) {

		try {
			loadConfig();
		} catch (Throwable e) {

		}

		// A null or empty host means no report is sent at all.
		if (serverHost == null || serverHost.equals("")) {
			return;
		}

		try {

			int ntype = ConnectivityUtil.getNetworkType(context);
			String proto = "";
			String type = "";

			switch (ntype) {
			case ConnectivityUtil.TYPE_WIFI:
				type = "wifi";
				proto = wifiProtocol;
				break;
			case ConnectivityUtil.TYPE_2G:
				type = "2g";
				proto = twoGProtocol;
				break;
			case ConnectivityUtil.TYPE_3G:
			// 4G shares the 3G label and settings.
			case ConnectivityUtil.TYPE_4G:
				type = "3g";
				proto = threeGProtocol;
				break;
			default:
				// Unknown networks choose UDP but keep an empty type label, so shouldSend returns
				// false for them.
				proto = "udp";
				break;
			}

			if (shouldSend(type)) {
				// A protocol other than udp or tcp sends nothing.
				if (proto.equals("udp")) {
					UdpSender.sendUdp(context, o, serverHost, serverPort);
				} else if (proto.equals("tcp")) {
					TcpSender.sendTcp(context, o, serverHost, serverPort);
				}
			}

		} catch (Throwable e) {
		}

	}

	// samples reports by a percentage rate per network type
	protected static boolean shouldSend(String type) {

		// With the rates set in loadConfig, a draw below 3 passes: r = 2 sends and r = 3 does not.
		int r = net.zenvenix.core.lib.base.common.RandomSampler.sample(100);
		if (type.equals("wifi") && r < wifiRate) {
			return true;
		} else if (type.equals("3g") && r < threeGRate) {
			return true;
		} else if (type.equals("2g") && r < twoGRate) {
			return true;
		}

		return false;
	}
}
