package com.zenbefen.android.statistics;

import android.content.Context;

import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A statistics platform: it is registered with HGLNewsReport under getPlatTag() and receives the
 * reports sent to that tag through onEvent.
 */
public abstract class StatisticsAccess {

    protected Context mContext;
    protected boolean isInit;
    protected String platTag;

    public void init(Context context) {
        mContext = context;
        platTag = getPlatTag();
        initPlat();
    }

    protected abstract void initPlat();

    public abstract String getPlatTag();

    public abstract void onAppStart(HashMap<String, Object> datas);

    public abstract void onModuleReset();

    public abstract void onEvent(HashMap<String, Object> datas);

    /**
     * The sign of the module that sent the event ("module_sign"), "" when absent.
     */
    protected String getModuleSign(Map<String, Object> datas) {
        return NewsReportUtil.getParamString(datas, "module_sign");
    }

    /**
     * The operation of the event: its "event_type" value, "" when absent.
     */
    protected String getOpType(Map<String, Object> datas) {
        return NewsReportUtil.getParamString(datas, "event_type");
    }

    /**
     * The page tag named by "page_tag" (the tag itself or its name), null when absent or unknown.
     */
    protected EventTrackNameUtil.EventTrackPageTag getPageTag(Map<String, Object> datas) {
        String tag = NewsReportUtil.getParamString(datas, "page_tag");
        for (EventTrackNameUtil.EventTrackPageTag pageTag : EventTrackNameUtil.EventTrackPageTag.values()) {
            if (pageTag.name().equals(tag)) {
                return pageTag;
            }
        }
        return null;
    }
}
