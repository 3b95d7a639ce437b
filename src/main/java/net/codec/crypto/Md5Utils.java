package net.codec.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.calvatro.tw.smfz.utils.MD5;

/**
 * MD5 摘要，十六进制结果为小写
 */
public class Md5Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] md5Bytes(byte[] data) {
        try {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // rethrown unchecked instead of declared.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] md5Bytes(String text) {
        // Hashed as UTF-8 whatever the platform default charset is. Unlike md5String, null text is
        // not accepted here.
        return md5Bytes(text.getBytes(UTF8));
    }

    public static String md5Hex(byte[] data) {
        return MD5.bytesToHexString(md5Bytes(data));
    }

    public static String md5String(String text) {
        // A null input gives null.
        return text == null ? null : md5Hex(text.getBytes(UTF8));
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // For example, 3 + 2 bytes gives 5 bytes, with second starting at index 3.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
