package com.zenbefen.android.statistics.bean;

public enum StatsContentType {
    content, subject, contribute, search, live, vod, channel_live, activity_live;

    /**
     * The constant's name, the same text as String.valueOf(this).
     */
    public String getValue() {
        return name();
    }
}
