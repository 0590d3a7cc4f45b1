package com.zenbefen.android.statistics.util;

public class EventTrackNameUtil {

    /**
     * Pages that are tracked in their own way.
     */
    public enum EventTrackPageTag {
        newsDetail
    }
}
