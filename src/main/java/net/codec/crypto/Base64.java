package net.codec.crypto;

import java.nio.charset.Charset;

/**
 * 文本的 Base64 编解码（UTF-8）
 */
public class Base64 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodeString(String text) {
        return android.util.Base64.encodeToString(text.getBytes(UTF8), android.util.Base64.NO_WRAP);
    }

    public static String decodeString(String text) {
        return new String(android.util.Base64.decode(text, android.util.Base64.NO_WRAP), UTF8);
    }
}
