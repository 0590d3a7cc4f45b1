package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import java.util.HashMap;

public class NewsReportDataUtil {

    /**
     * The report of one event on one content item: the event code and type, and the content's
     * keys taken from the bean (none when the bean is null).
     */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean, String eventType) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("event_code", code);
        datas.put("event_type", eventType);
        if (bean != null) {
            datas.put("content_type", bean.getContent_type());
            datas.put("module_id", bean.getModule_id());
            datas.put("data_content_id", bean.getId());
            datas.put("data_title", bean.getTitle());
            datas.put("data_column_id", bean.getColumn_id());
            datas.put("data_column_name", bean.getColumn_name());
        }
        return datas;
    }
}
