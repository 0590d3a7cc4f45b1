package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

public class NewsReportExtraUtil {

    /**
     * The extra report params of the TRS platform: the page, the action on it, the kind of
     * content (may be "") and the event code (such as "C01", may be "").
     */
    public static HashMap<String, Object> getTRSExtraParams(String pageName, String actionName, String contentKind, String eventCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trs_page_name", pageName);
        params.put("trs_action_name", actionName);
        params.put("trs_content_kind", contentKind);
        params.put("trs_event_code", eventCode);
        return params;
    }
}
