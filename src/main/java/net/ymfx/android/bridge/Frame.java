package net.ymfx.android.bridge;

public class Frame {

	private final int code;
	private final String message;
	private final byte[] body;

	Frame(int code, String message, byte[] body) {
		this.code = code;
		this.message = message;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public byte[] getBody() {
		return body;
	}
}
