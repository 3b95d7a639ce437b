package net.ymfx.android.bridge;

public class Response {

	private final int code;
	private final String data;

	Response(int code, String data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
