/*
 * Routes page events. dealPageStartEnd compares the event type with the page_start and page_end
 * names, then calls the matching OnPageAction method with the event's page_name. getPageType reads
 * page_type. Both methods read values through NewsReportUtil.getParamString, so a missing key
 * comes back as "".
 */
package com.zenbefen.android.statistics.util;

import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;
import java.util.Map;

public class EventPageActionUtil {

    public interface OnPageAction {
        void onPageStart(String pageName, HashMap<String, Object> datas);

        void onPageEnd(String pageName, HashMap<String, Object> datas);
    }

    /**
     * The "page_type" value of the event, "" when absent.
     */
    public static String getPageType(Map<String, Object> datas) {
        return NewsReportUtil.getParamString(datas, "page_type");
    }

    /**
     * Calls onPageStart for page_start and onPageEnd for page_end, with the event's "page_name".
     */
    public static void dealPageStartEnd(String opType, HashMap<String, Object> datas, OnPageAction onPageAction) {
        // Read before the type check, so an absent page_name reaches the callback as "".
        String pageName = NewsReportUtil.getParamString(datas, "page_name");
        // Any other type, including "" or null, calls neither method.
        if (StatsEventType.page_start.getValue().equals(opType)) {
            onPageAction.onPageStart(pageName, datas);
        } else if (StatsEventType.page_end.getValue().equals(opType)) {
            onPageAction.onPageEnd(pageName, datas);
        }
    }
}
