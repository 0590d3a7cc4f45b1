package com.zenbefen.android.statistics.bean;

public enum StatsEventType {
    app_launch, app_terminate, comment, comment_reply, like, like_cancel, collect, collect_cancel, share,
    publish, click, page_start, page_end, exit_play;

    /**
     * The constant's name, the same text as String.valueOf(this).
     */
    public String getValue() {
        return name();
    }
}
