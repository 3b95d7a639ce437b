package net.jalvovia.request;

import android.content.Context;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

public class TcpSender {

	public static void sendTcp(Context context, JSONObject object, String host, int port) {

		Socket socket = null;

		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 5000);
			OutputStream out = socket.getOutputStream();
			out.write(object.toString().getBytes());
			out.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Throwable e) {
				}
			}
		}
	}
}
