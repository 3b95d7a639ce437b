/*
 * Sends a JSON object's string form as one UDP datagram to the given host and port, using a new
 * socket on each call.
 */
package net.jalvovia.request;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpSender {

	public static void sendUdp(Context context, JSONObject object, String host, int port) {

		DatagramSocket socket = null;

		try {
			socket = new DatagramSocket();
			InetAddress addr = InetAddress.getByName(host);
			byte[] data = object.toString().getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length, addr, port);

			socket.send(packet);
		} catch (Throwable e) {
			// Any failure, including host lookup, is printed and not rethrown.
			e.printStackTrace();
		} finally {
			// Null if the socket constructor threw, leaving nothing to close.
			if (socket != null) {
				socket.close();
			}
		}
	}
}
