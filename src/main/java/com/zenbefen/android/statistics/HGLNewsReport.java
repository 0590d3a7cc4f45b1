package com.zenbefen.android.statistics;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

/**
 * Keeps the registered statistics platforms by tag and hands reports to them.
 */
public class HGLNewsReport {

    private static final String TAG = "HGLNewsReport";
    private static final HashMap<String, StatisticsAccess> plats = new HashMap<>();
    private static HashMap<String, Object> extraDatas;

    public static void addPlat(Context context, StatisticsAccess plat) {
        plat.init(context);
        plats.put(plat.getPlatTag(), plat);
    }

    /**
     * The given map is added to the next report sent, then dropped.
     */
    public static void setExtraDatas(HashMap<String, Object> datas) {
        extraDatas = datas;
    }

    public static void sendNewsReportByPlat(HashMap<String, Object> datas, String platTag) {
        if (extraDatas != null) {
            datas.putAll(extraDatas);
            extraDatas = null;
        }
        StatisticsAccess plat = plats.get(platTag);
        if (plat == null) {
            LogUtil.i(TAG, "no platform " + platTag + ", report dropped: " + datas);
            return;
        }
        plat.onEvent(datas);
    }
}
