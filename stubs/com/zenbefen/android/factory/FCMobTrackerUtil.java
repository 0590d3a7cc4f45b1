// Stand-in for the outside tracker SDK wrapper (FCMobTrackerUtil), which no registry serves.
// StatisticsSobeyAccess finds it by name and calls these static methods by reflection with exactly
// these parameter types. Each call is recorded in the log under the tag "FCMobTracker" as
// "method [arg1, arg2, ...]".
package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

import java.util.Arrays;

public class FCMobTrackerUtil {

    private static final String TAG = "FCMobTracker";

    private static void record(String method, Object... args) {
        LogUtil.i(TAG, method + " " + Arrays.toString(args));
    }

    /** The context is not recorded, only the version and the network type. */
    public static void sdkInit(Context context, String version, String networkType) {
        record("sdkInit", version, networkType);
    }

    public static void onAppStart() {
        record("onAppStart");
    }

    public static void onAppStop(int startTime, int duration) {
        record("onAppStop", startTime, duration);
    }

    public static void onLogin(String userId, String userName) {
        record("onLogin", userId, userName);
    }

    public static void onComment(String newsId, String title, String content, String pageType) {
        record("onComment", newsId, title, content, pageType);
    }

    public static void onThumbsUp(String newsId, String title, String pageType) {
        record("onThumbsUp", newsId, title, pageType);
    }

    public static void onCancelThumbsUp(String newsId, String title, String pageType) {
        record("onCancelThumbsUp", newsId, title, pageType);
    }

    public static void onFavor(String newsId, String title, String pageType) {
        record("onFavor", newsId, title, pageType);
    }

    public static void onCancelFavor(String newsId, String title, String pageType) {
        record("onCancelFavor", newsId, title, pageType);
    }

    public static void onShare(String newsId, String title, String shareType, String pageType) {
        record("onShare", newsId, title, shareType, pageType);
    }

    public static void onSearch(String keyword) {
        record("onSearch", keyword);
    }

    public static void onReport(String newsId, String image, String title) {
        record("onReport", newsId, image, title);
    }

    public static void onNewsDetailIn(String newsId, String title, String keyword, String sectionId,
                                      String pageType, String summary) {
        record("onNewsDetailIn", newsId, title, keyword, sectionId, pageType, summary);
    }

    public static void onNewsDetailOut(String newsId, String title, String keyword, String sectionId,
                                       Integer duration, String pageType, String viewTime, String summary) {
        record("onNewsDetailOut", newsId, title, keyword, sectionId, duration, pageType, viewTime, summary);
    }

    public static void onPageIn(String moduleId, String columnName, boolean isHomePage, String pageType,
                                String pageId) {
        record("onPageIn", moduleId, columnName, isHomePage, pageType, pageId);
    }

    public static void onPageOut(String moduleId, String columnName, Integer duration, boolean isHomePage,
                                 String pageType, String pageId) {
        record("onPageOut", moduleId, columnName, duration, isHomePage, pageType, pageId);
    }

    public static void onVideoPlay(String vodId, String videoName, int duration, boolean playOver) {
        record("onVideoPlay", vodId, videoName, duration, playOver);
    }

    public static void onLivePlay(String liveId, String channelName, int duration, String viewTime) {
        record("onLivePlay", liveId, channelName, duration, viewTime);
    }
}
