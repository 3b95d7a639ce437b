package net.talrolor.sdk.core.base.util;

public class HexUtils {

    public static int hexValue(char c) {
        return Character.digit(c, 16);
    }
}
