/*
 * Reads a named file from the app's bundled assets into one UTF-8 string, returning null when
 * opening fails or the asset is empty.
 */
package com.calvatro.tw.smfz.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetUtil {
    public static String getOriginalFundData(String filename, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(filename);
            return AssetUtil.convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    convert stream to string
     */
    private static String convertStreamToString(InputStream inputStream) {
        String resultString = null;
        try {
            // The \\A delimiter matches only the start of input, so a single next() call returns
            // the whole stream as one token.
            Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            resultString = s.hasNext() ? s.next() : null;
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
