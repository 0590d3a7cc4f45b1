/*
 * Forwards app statistics events to a tracking SDK class that is loaded by name and reached only
 * through reflection. initPlat calls the SDK's static sdkInit once and stores the outcome in
 * isInit. onEvent drops every event until that has succeeded, then routes each event by event
 * type, operation type and content type to a single private track method. Each track method reads
 * string fields from the event map, often adds a page-type code from getPageType, and hands the
 * values to onTrack, which invokes a static SDK method by name. The app start time and a map of
 * page start times are kept between calls, so that stop and page-end events can report durations
 * in whole seconds.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.EventPageActionUtil;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StatisticsSobeyAccess extends StatisticsAccess {

    /**
     * Every reflective call targets static methods on this class, so if it cannot be loaded,
     * sdkInit fails and isInit stays false.
     */
    private static final String platClass = "com.zenbefen.android.factory.FCMobTrackerUtil";
    /**
     * Milliseconds set by trackAppStart; it keeps its default of 0 if app_terminate arrives
     * without an earlier app_launch.
     */
    private long appStartTime;
    /**
     * Static, so it is shared by all instances and replaced by a new empty map on each initPlat
     * call. Keys are "moduleId-columnName" and values are start milliseconds. A repeated start
     * overwrites the entry, and a page end does not remove it.
     */
    private static HashMap<String, Long> pageStartTime;


    @Override
    protected void initPlat() {
        // This is false when loading or invoking sdkInit threw, and onEvent then ignores every
        // event.
        isInit = trackSdkInit(mContext);
        // The map is created even when init failed, so trackPageEnd never sees it null after
        // initPlat.
        pageStartTime = new HashMap<>();
    }

    @Override
    public String getPlatTag() {
        return "SobeyTracker";
    }

    /**
     * App start is tracked from the app_launch event in onEvent instead, so this callback does
     * nothing.
     */
    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {
        // Logging happens before the init check, so events are logged even when they are dropped.
        LogUtil.i(platTag, "onEvent" + datas.toString());
        if (!isInit) return;

        // Events whose module sign is "general" are never forwarded.
        if (TextUtils.equals(getModuleSign(datas), "general")) {
            return;
        }

        String eventType = NewsReportUtil.getParamString(datas, "event_type");
        if (TextUtils.equals(eventType, StatsEventType.app_launch.getValue())) {
            trackAppStart();
            return;
        } else if (TextUtils.equals(eventType, StatsEventType.app_terminate.getValue())) {
            trackAppStop();
            return;
        }

        // Login and register events both go to the same onLogin SDK call.
        if (TextUtils.equals(eventType, String.valueOf(StatsActionType.login))
                || TextUtils.equals(eventType, String.valueOf(StatsActionType.register))) {
            trackLogin(datas);
            return;
        }

        String opType = getOpType(datas);
        String contType = NewsReportUtil.getParamString(datas, "content_type");


        // Comment, like, collect and share are forwarded only for content or subject items. Other
        // operations on these items fall through to the click and page checks below.
        if (TextUtils.equals(contType, String.valueOf(StatsContentType.content))
                || TextUtils.equals(contType, String.valueOf(StatsContentType.subject))) {
            if (TextUtils.equals(opType, String.valueOf(StatsEventType.comment))
                    || TextUtils.equals(opType, String.valueOf(StatsEventType.comment_reply))) {
                String commentContent = NewsReportUtil.getParamString(datas, "data_comment_content");
                String pageType = EventPageActionUtil.getPageType(datas);
                // A comment is sent only when its text is non-empty and the page is a news detail
                // page or one opened from a push. Otherwise the event is consumed and nothing is
                // sent.
                if (!TextUtils.isEmpty(commentContent) && (TextUtils.equals(pageType, String.valueOf(StatsPageType.news_detail))
                        || TextUtils.equals(pageType, String.valueOf(StatsPageType.news_detail_from_push)))) {
                    trackNewsComment(datas);
                }
                return;
            } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.like))) {
                trackNewsLike(datas, false);
                return;
            } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.like_cancel))) {
                trackNewsLike(datas, true);
                return;
            } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) {
                trackNewsCollect(datas, false);
                return;
            } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect_cancel))) {
                trackNewsCollect(datas, true);
                return;
            } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.share))) {
                String shareType = NewsReportUtil.getParamString(datas, "share_type");
                // Without a share_type, the share cannot be classified, so nothing is sent.
                if (TextUtils.isEmpty(shareType)) return;
                trackNewsShare(shareType, datas);
                return;
            }
        }

        // A publish operation on a contribution is reported through onReport.
        if (TextUtils.equals(contType, String.valueOf(StatsContentType.contribute))) {
            if (TextUtils.equals(opType, StatsEventType.publish.getValue())) {
                trackReport(datas);
                return;
            }
        }


        // A click becomes a search when the content type is search. A click on content, live or
        // subject items becomes a news-detail event.
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.click))) {
            String dataTitle = NewsReportUtil.getParamString(datas, "data_title");
            if (TextUtils.equals(contType, String.valueOf(StatsContentType.search))) {
                trackSearch(dataTitle);
            } else if (TextUtils.equals(contType, String.valueOf(StatsContentType.content))
                    || TextUtils.equals(contType, String.valueOf(StatsContentType.live))
                    || TextUtils.equals(contType, String.valueOf(StatsContentType.subject))) {
                String pageType = EventPageActionUtil.getPageType(datas);
                // Clicks on a detail page opened from a push are skipped.
                if (TextUtils.equals(pageType, String.valueOf(StatsPageType.news_detail_from_push))) {
                    return;
                }

                String id = NewsReportUtil.getParamString(datas, "data_content_id");
                // A news event needs a content id, so clicks without one are dropped.
                if (TextUtils.isEmpty(id)) return;
                trackNews(datas);
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.page_start))
                || TextUtils.equals(opType, String.valueOf(StatsEventType.page_end))) {
            // Page start and end are not reported for news detail pages, which are tracked through
            // the click path instead.
            if (getPageTag(datas) == EventTrackNameUtil.EventTrackPageTag.newsDetail) {
                return;
            }

            // This is read once here and captured by the callbacks below, because an anonymous
            // class can only use effectively final locals.
            final boolean isHomePage = ConvertUtils.toBoolean(NewsReportUtil.getParamString(datas, "is_home_page"));

            // dealPageStartEnd chooses which callback to run for opType and supplies the page name
            // and page data.
            EventPageActionUtil.dealPageStartEnd(opType, datas, new EventPageActionUtil.OnPageAction() {
                @Override
                public void onPageStart(String pageName, HashMap<String, Object> pageDatas) {
                    trackPageStart(pageName, pageDatas, isHomePage);
                }

                @Override
                public void onPageEnd(String pageName, HashMap<String, Object> pageDatas) {
                    trackPageEnd(pageName, pageDatas, isHomePage);
                }
            });
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.exit_play))) {
            if (TextUtils.equals(contType, StatsContentType.vod.getValue())) {
                trackVideoStop(datas);
            } else if (TextUtils.equals(contType, StatsContentType.channel_live.getValue())
                    || TextUtils.equals(contType, StatsContentType.activity_live.getValue())) {
                trackLiveStop(datas);
            }
        }
    }


    /**
     * Passes the app version name and a network code ("1" on Wi-Fi, "2" otherwise) to the static
     * sdkInit(Context, String, String), using a null receiver. Any exception, such as a missing
     * class or method, is printed and turns into false.
     */
    private boolean trackSdkInit(Context context) {
        try {
            String version = NewsReportUtil.getVersionName(context);
            String networkType = NetworkUtils.isWifiConnected() ? "1" : "2";
            Class.forName(platClass).getMethod("sdkInit",
                    Context.class, String.class, String.class)
                    .invoke(null, context, version, networkType);

            LogUtil.i(platTag, "trackSdkInit");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void trackAppStart() {
        // Stored so that trackAppStop can compute the session length.
        appStartTime = System.currentTimeMillis();
        StatsReflectUtil.invokeByStaticMethod(platClass, "onAppStart", null, null);
        LogUtil.i(platTag, "onAppStart");
    }

    private void trackAppStop() {
        long endTime = System.currentTimeMillis();
        // The start is whole seconds since the epoch, and the second value is elapsed seconds,
        // truncated. For example, a start at 10,000 ms and a stop at 75,500 ms give an elapsed
        // value of 65,500 / 1000 = 65.
        int start = Long.valueOf(appStartTime / 1000).intValue();
        int end = Long.valueOf((endTime - appStartTime) / 1000).intValue();
        // This calls the reflection helper directly rather than through onTrack, with an (int,
        // int) signature.
        StatsReflectUtil.invokeByStaticMethod(platClass,
                "onAppStop",
                new Class[]{int.class, int.class},
                new Object[]{start, end});

        LogUtil.i(platTag, "onAppStop，参数：startTime-" + appStartTime + ",endTime-" + endTime);
    }

    private void trackLogin(HashMap<String, Object> datas) {
        String userId = NewsReportUtil.getParamString(datas, "user_id");
        // The phone field is what fills the second, user-name argument of onLogin.
        String userName = NewsReportUtil.getParamString(datas, "user_phone");
        onTrack("onLogin", new Class[]{String.class, String.class}, new Object[]{userId, userName});
    }

    private void trackNewsComment(Map<String, Object> datas) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        String newsTitle = NewsReportUtil.getParamString(datas, "data_title");
        String commentContent = NewsReportUtil.getParamString(datas, "data_comment_content");
        String pageType = getPageType(datas);
        // The argument order must match the SDK's onComment(id, title, content, pageType)
        // parameter list exactly.
        onTrack("onComment", new Class[]{String.class, String.class, String.class, String.class}, new Object[]{newsId, newsTitle, commentContent, pageType});
    }

    private void trackNewsLike(Map<String, Object> datas, boolean isCancel) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        String newsTitle = NewsReportUtil.getParamString(datas, "data_title");
        String pageType = getPageType(datas);
        // Like and cancel-like send the same three arguments and differ only in the SDK method
        // name.
        if (isCancel) {
            onTrack("onCancelThumbsUp", new Class[]{String.class, String.class, String.class}, new Object[]{newsId, newsTitle, pageType});
        } else {
            onTrack("onThumbsUp", new Class[]{String.class, String.class, String.class}, new Object[]{newsId, newsTitle, pageType});
        }
    }

    private void trackNewsCollect(Map<String, Object> datas, boolean isCancel) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        String newsTitle = NewsReportUtil.getParamString(datas, "data_title");
        String pageType = getPageType(datas);
        if (isCancel) {
            onTrack("onCancelFavor", new Class[]{String.class, String.class, String.class}, new Object[]{newsId, newsTitle, pageType});
        } else {
            onTrack("onFavor", new Class[]{String.class, String.class, String.class}, new Object[]{newsId, newsTitle, pageType});
        }
    }

    private void trackNewsShare(String shareOption, Map<String, Object> datas) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        String newsTitle = NewsReportUtil.getParamString(datas, "data_title");

        String shareType;
        // shareOption is non-empty here because onEvent returns on an empty share_type, and a
        // switch on a null String would throw. The listed labels fall into codes "0", "1" and "2".
        // Any other label, such as a spelling not in the list, becomes "3".
        switch (shareOption) {
            case "微信朋友圈":
            case "朋友圈":
            case "微信好友":
            case "weiXinFriend":
            case "weiXinTimeline":
                shareType = "0";
                break;
            case "新浪微博":
            case "微博":
            case "sina":
                shareType = "1";
                break;
            case "QQ空间":
            case "QQ":
            case "qq":
            case "qqZone":
                shareType = "2";
                break;
            default:
                shareType = "3";
                break;
        }

        String pageType = getPageType(datas);
        onTrack("onShare", new Class[]{String.class, String.class, String.class, String.class}, new Object[]{newsId, newsTitle, shareType, pageType});
    }

    /**
     * The keyword comes from the event's data_title field.
     */
    private void trackSearch(String keyword) {
        onTrack("onSearch", new Class[]{String.class}, new Object[]{keyword});
    }

    private void trackReport(Map<String, Object> datas) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        // The data_content field fills the second argument of onReport.
        String image = NewsReportUtil.getParamString(datas, "data_content");
        String title = NewsReportUtil.getParamString(datas, "data_title");
        onTrack("onReport", new Class[]{String.class, String.class, String.class}, new Object[]{newsId, image, title});
    }

    private void trackNews(Map<String, Object> datas) {
        String newsId = NewsReportUtil.getParamString(datas, "data_content_id");
        String title = NewsReportUtil.getParamString(datas, "data_title");
        String keyword = NewsReportUtil.getParamString(datas, "keywords");
        String sectionId = NewsReportUtil.getParamString(datas, "data_column_id");
        String summary = NewsReportUtil.getParamString(datas, "brief");
        String pageType = getPageType(datas);
        // -1 marks a missing time, and such values never make a pair.
        long startTime = -1;
        long endTime = -1;
        boolean isPair = false;
        Object startTimeObj = datas.get("data_enter_page_time");
        Object endTimeObj = datas.get("data_leave_page_time");
        // Both times must be present and positive for an exit report. The objects are cast to
        // Long, so they must be stored as Long values in the map.
        if (startTimeObj != null && endTimeObj != null) {
            startTime = (Long) startTimeObj;
            endTime = (Long) endTimeObj;

            isPair = startTime > 0 && endTime > 0;
        }

        if (isPair) {
            // Duration is truncated whole seconds. For example, an enter time of 120,000 and a
            // leave time of 185,900 give 65,900 / 1000 = 65. viewTime is the leave time in
            // milliseconds, as text.
            int duration = Long.valueOf((endTime - startTime) / 1000).intValue();
            String viewTime = String.valueOf(endTime);
            // The reflective lookup needs the declared parameter types exactly, so duration is
            // declared as Integer here but as int in trackVideoStop.
            onTrack("onNewsDetailOut", new Class[]{String.class, String.class, String.class, String.class, Integer.class, String.class, String.class, String.class},
                    new Object[]{newsId, title, keyword, sectionId, duration, pageType, viewTime, summary});
        } else {
            // Without a complete time pair, the click is reported as entering the detail page.
            onTrack("onNewsDetailIn", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class},
                    new Object[]{newsId, title, keyword, sectionId, pageType, summary});
        }
    }

    private void trackPageStart(String pageName, Map<String, Object> datas, boolean isHomePage) {
        if (datas == null) {
            return;
        }
        String id = NewsReportUtil.getParamString(datas, "id");
        String moduleId = NewsReportUtil.getParamString(datas, "data_column_id");
        // moduleId comes from data_column_id and id through outFirstNotEmpty. If the result is
        // empty, no start time is stored and nothing is sent.
        moduleId = ConvertUtils.outFirstNotEmpty(moduleId, id);
        if (TextUtils.isEmpty(moduleId)) return;

        String columnName = NewsReportUtil.getParamString(datas, "data_column_name");
        columnName = ConvertUtils.outFirstNotEmpty(columnName, pageName);
        String pageType = getPageType(datas);
        // trackPageEnd must build this key the same way, or it will not find the start time.
        String tag = moduleId + "-" + columnName;
        pageStartTime.put(tag, System.currentTimeMillis());
        // moduleId is passed twice, as the first and the last argument.
        onTrack("onPageIn", new Class[]{String.class, String.class, boolean.class, String.class, String.class},
                new Object[]{moduleId, columnName, isHomePage, pageType, moduleId});
    }


    private void trackPageEnd(String pageName, Map<String, Object> datas, boolean isHomePage) {
        if (datas == null) {
            return;
        }
        // As in trackPageStart, data_column_id is preferred, with "id" as the fallback, so the
        // page finds the start time recorded under the same key.
        String moduleId = NewsReportUtil.getParamString(datas, "data_column_id");
        moduleId = ConvertUtils.outFirstNotEmpty(moduleId, NewsReportUtil.getParamString(datas, "id"));
        String columnName = NewsReportUtil.getParamString(datas, "data_column_name");
        columnName = ConvertUtils.outFirstNotEmpty(columnName, pageName);
        String pageType = getPageType(datas);
        // Duration stays 0 when no start was recorded under the same key, but onPageOut is still
        // sent.
        int duration = 0;
        String tag = moduleId + "-" + columnName;
        if (pageStartTime != null && pageStartTime.containsKey(tag)) {
            Long startTime = pageStartTime.get(tag);
            if (startTime != null) {
                long endTime = System.currentTimeMillis();
                // For example, a start at 40,000 ms and an end at 52,999 ms give 12 seconds.
                duration = Long.valueOf((endTime - startTime) / 1000).intValue();
            }
        }
        onTrack("onPageOut", new Class[]{String.class, String.class, Integer.class, boolean.class, String.class, String.class},
                new Object[]{moduleId, columnName, duration, isHomePage, pageType, moduleId});
    }

    private void trackVideoStop(Map<String, Object> datas) {
        String vodId = NewsReportUtil.getParamString(datas, "data_content_id");
        String videoName = NewsReportUtil.getParamString(datas, "data_title");

        // An empty duration leaves 0. Otherwise ConvertUtils.toInt converts the text.
        String durationStr = NewsReportUtil.getParamString(datas, "data_video_duration");
        int playDuration = 0;
        if (!TextUtils.isEmpty(durationStr)) playDuration = ConvertUtils.toInt(durationStr);

        String overStr = NewsReportUtil.getParamString(datas, "data_video_play_over");
        // playOver is whatever ConvertUtils.toBoolean makes of the data_video_play_over text.
        boolean playOver = ConvertUtils.toBoolean(overStr);

        onTrack("onVideoPlay", new Class[]{String.class, String.class, int.class, boolean.class},
                new Object[]{vodId, videoName, playDuration, playOver});
    }

    private void trackLiveStop(Map<String, Object> datas) {
        String liveId = NewsReportUtil.getParamString(datas, "data_content_id");
        String liveChannelName = NewsReportUtil.getParamString(datas, "data_title");

        String durationStr = NewsReportUtil.getParamString(datas, "data_video_duration");
        int duration = 0;
        if (!TextUtils.isEmpty(durationStr)) duration = ConvertUtils.toInt(durationStr);

        // The leave time is passed to the SDK as raw text, without conversion.
        String viewTime = NewsReportUtil.getParamString(datas, "data_leave_page_time");

        onTrack("onLivePlay", new Class[]{String.class, String.class, int.class, String.class},
                new Object[]{liveId, liveChannelName, duration, viewTime});
    }

    /**
     * An exact match on module_id decides first. Only if that gives nothing are substring checks
     * run on the module sign, in fixed order, so a sign containing both "spot" and "bbs" yields
     * "2". Anything else gets "12", and codes 5, 7, 8 and 9 are never produced here.
     */
    private String getPageType(Map<String, Object> datas) {
        //类型(0：直播；1：专题；2：互动；3：融媒；4：资讯；5：本地号；6：投稿；7：个人卡包；
        // 8：系统消息：；9：物业消息；10：论坛；11：广告；12：其他；
        String pageType = "";
        String moduleId = NewsReportUtil.getParamString(datas, "module_id");
        String moduleSign = NewsReportUtil.getParamString(datas, "data_module_sign");
        switch (moduleId) {
            case "vod":
            case "shortvideo":
                pageType = "0";
                break;
            case "special":
                pageType = "1";
                break;
            case "hotlive":
                pageType = "2";
                break;
            case "live":
                pageType = "3";
                break;
            case "news":
            case "tuji":
                pageType = "4";
                break;
            case "contribute":
                pageType = "6";
                break;
            case "bbs":
                pageType = "10";
                break;
            case "ad":
                pageType = "11";
                break;
        }

        if (TextUtils.isEmpty(pageType) && !TextUtils.isEmpty(moduleSign)) {
            if (moduleSign.contains("spot")) {
                pageType = "2";
            } else if (moduleSign.contains("mixmedia")) {
                pageType = "3";
            } else if (moduleSign.contains("contribute")) {
                pageType = "6";
            } else if (moduleSign.contains("bbs") || moduleSign.contains("community")) {
                pageType = "10";
            } else if (moduleSign.contains("shortvideo")) {
                pageType = "0";
            }
        }

        if (TextUtils.isEmpty(pageType)) {
            pageType = "12";
        }

        return pageType;
    }

    /**
     * Exceptions from the reflective call are printed and swallowed, so one failed SDK call does
     * not stop event handling. The log line is written only after a call returns normally.
     */
    private void onTrack(String method, Class[] parameterClasses, Object[] values) {
        try {
            StatsReflectUtil.invokeByStaticMethod(platClass, method, parameterClasses, values);
            LogUtil.i(platTag, "trackEvent：method:" + method + "--params:" + Arrays.toString(values));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
