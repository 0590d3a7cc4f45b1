package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

public class NewsReportUtil {

    /**
     * The value under key as text; "" when the key or its value is missing.
     */
    public static String getParamString(Map<String, Object> datas, String key) {
        Object value = datas.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The app's versionName, "" when it has none.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
