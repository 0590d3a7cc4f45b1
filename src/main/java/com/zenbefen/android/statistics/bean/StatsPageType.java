/*
 * Enum of two page names, news_detail and news_detail_from_push, with nothing else.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsPageType {
    news_detail, news_detail_from_push
}
