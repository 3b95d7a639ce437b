/*
 * Reversibly masks text with a key derived from a passphrase. Encode XORs the UTF-8 bytes with a
 * repeating key and writes each result as two lowercase hex digits. Decode parses the hex pairs
 * and XORs them with the same key. Both methods rebuild the key the same way, so a string only
 * round-trips when the same passphrase is used.
 */
package net.talrolor.task.cipher;

import java.io.ByteArrayOutputStream;

import net.codec.crypto.Md5Utils;
import net.talrolor.sdk.core.base.util.HexUtils;

/**
 * 混淆工具类
 */
public class StringDecoder {

    /**
     * 混淆
     * 
     * @param c 需要混淆的文本
     * @param md5 加密使用的密钥
     * @return 混淆后的文本
     */
    public static String encode(String c, final String md5) {
        // Encode returns an empty string for null, blank or unusable input, while decode returns
        // null in the same cases.
        if (c == null)
            return "";
        try {
            // Trimming means leading and trailing whitespace is lost and does not come back after
            // decode.
            c = c.trim();
            if (c.length() == 0) {
                return "";
            }
        } catch (Throwable t) {
        }
        if (md5 == null)
            return "";
        if (md5.length() == 0) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        try {
            // The key is the concatenated digests of two overlapping slices of the passphrase
            // digest; decode must derive it identically.
            String md5String = Md5Utils.md5String(md5);
            String tempStart = Md5Utils.md5String(md5String.substring(12));
            String tempEnd = Md5Utils.md5String(md5String.substring(0, 20));
            StringBuilder sb = new StringBuilder();
            sb.append(tempStart);
            sb.append(tempEnd);
            String codec = sb.toString();
            byte[] codecBytes = codec.getBytes("UTF-8");
            byte[] bytes = c.getBytes("UTF-8");
            int len = codecBytes.length;

            int i = 0;
            for (byte b : bytes) {
                // Masking with 0xFF stops a negative XOR result from sign-extending into
                // "ffffff.." hex.
                int n = (b ^ codecBytes[i++]) & 0xFF;
                String hex = Integer.toHexString(n);
                if (hex != null) {
                    hex = hex.trim();
                    // Single digits are zero-padded so every byte is exactly two characters. For
                    // example, text byte 0x35 with key byte 0x30 gives 0x05, which toHexString
                    // renders as "5" and is written as "05".
                    if (hex.length() == 1) {
                        buffer.append("0");
                        buffer.append(hex);
                    } else if (hex.length() == 0) {
                        buffer.append("00");
                    } else {
                        buffer.append(hex);
                    }
                } else {
                    buffer.append("00");
                }
                // The index wraps so a text longer than the key reuses the key from its start.
                i %= len;
            }
        } catch (Throwable t) {
        }

        return buffer.toString();
    }

    /**
     * 解析
     * 
     * @param c 需要解析的文本
     * @param md5 加密使用的密钥
     * @return 解析后的文本
     */
    public static String decode(String c, final String md5) {
        if (c == null)
            return null;
        try {
            c = c.trim();
            if (c.length() == 0) {
                return null;
            }
        } catch (Throwable t) {
        }
        if (md5 == null)
            return null;
        if (md5.length() == 0) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            String md5String = Md5Utils.md5String(md5);
            String tempStart = Md5Utils.md5String(md5String.substring(12));
            String tempEnd = Md5Utils.md5String(md5String.substring(0, 20));
            StringBuilder sb = new StringBuilder();
            sb.append(tempStart);
            sb.append(tempEnd);
            String codec = sb.toString();
            byte[] codecBytes = codec.getBytes("UTF-8");
            int keyLen = codecBytes.length;

            int i = 0;
            // The input must have an even length. With an odd length, the second charAt reads past
            // the end, the exception is caught, and null is returned.
            int len = c.length();

            // 每两个十六进制字符还原为一个字节, 再与密钥循环异或
            for (int k = 0; k < len; ++k) {
                char iHelp1 = c.charAt(k++);
                char iHelp2 = c.charAt(k);
                // The high nibble comes from the first character and the low nibble from the
                // second, reversing encode's two-digit output.
                byte bHelp = (byte) ((HexUtils.hexValue(iHelp1) << 4) | HexUtils.hexValue(iHelp2));
                bHelp = (byte) (bHelp ^ codecBytes[i]);
                output.write(bHelp);
                i++;
                i %= keyLen;
            }

            // The bytes are decoded as UTF-8 to match encode. Any failure during hex parsing or
            // decoding falls through to the null return.
            String str = new String(output.toByteArray(), "UTF-8");

            return str;
        } catch (Throwable t) {
        }

        return null;
    }
}
