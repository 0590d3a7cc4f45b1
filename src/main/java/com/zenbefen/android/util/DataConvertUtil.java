package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DataConvertUtil {

    /**
     * The date text read with the pattern, in milliseconds; 0 when it does not match.
     */
    public static long stringToTimestamp(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The timestamp text as a number; 0 when it is not one.
     */
    public static long timestampToLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
