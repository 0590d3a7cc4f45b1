package com.zenbefen.android.factory.variable;

public class Variable {
    /** The module sign that handles the back key while its video is open. */
    public static String InterceptSystemBackSign;
    /** Rows asked for in one page. */
    public static int DEFAULT_COUNT = 20;
    /** Screen width in px, set at application start. */
    public static int WIDTH;
    /** The signed-in user's token, empty when nobody is signed in. */
    public static String SETTING_USER_TOKEN = "";
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
}
