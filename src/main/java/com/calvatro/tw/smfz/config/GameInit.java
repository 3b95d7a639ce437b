/*
 * Integer codes naming HTTP error, forced update, resource check, resource update, game entry and
 * resource error.
 */
package com.calvatro.tw.smfz.config;

public class GameInit {
    public static int HTTP_ERROR = 0x00;
    public static int FORCE_UPDATE = 0x01;
    public static int RES_CHECK = 0x02;
    public static int RES_UPDATE = 0x03;
    public static int ENTER_GAME = 0x04;
    public static int RES_ERROR = 100;
}
