/*
 * Computes a file's MD5 digest by streaming it in 1024-byte chunks, then renders the digest bytes
 * as lowercase two-digit hex.
 */
package com.calvatro.tw.smfz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5 {
    /*
   获取一个文件的md5值
  */
    public static String getFileMD5(File file) {
        // Directories and missing paths are not files, so they yield null, as does any exception
        // while hashing.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 becomes 255 and
            // gives "ff", while 10 gives "a" and is padded to "0a" below.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
