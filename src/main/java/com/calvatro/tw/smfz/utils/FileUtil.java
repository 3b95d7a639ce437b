/*
 * Reads a whole file into a String in the platform default charset, sizing the buffer from the
 * stream's available() count.
 */
package com.calvatro.tw.smfz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {
    public static String readFile(File file) {
        /**
         * 读取文件
         */
        byte[] by = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            by = new byte[fileInputStream.available()];
            fileInputStream.read(by);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When opening the file or sizing the buffer throws, by is still null, so an empty array
        // makes the method return an empty string rather than null.
        if (by == null) {

            by = new byte[0];
        }
        return new String(by);
    }
}
