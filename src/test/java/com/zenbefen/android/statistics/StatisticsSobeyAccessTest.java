/*
 * Checks how report maps sent under "SobeyTracker" are turned into tracker calls, which are read
 * back as log messages under "FCMobTracker" via ShadowLog. send builds the map, clears the log,
 * sends and joins the messages with "; ", so "" means no call was made. op prefills a content
 * event on content 9 titled "T" in module "news"; the trailing number in most calls is a page-type
 * code taken from module_id, then from the module sign. For page and app durations, assertSeconds
 * accepts any whole-second value the clock readings taken around start and end allow.
 */
package com.zenbefen.android.statistics;

import static com.zenbefen.android.factory.ModuleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StatisticsSobeyAccessTest {

    /** Sends the key/value pairs to the registered platform; returns the tracker calls it made. */
    private static String send(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        ShadowLog.clear();
        HGLNewsReport.sendNewsReportByPlat(map, "SobeyTracker");
        return ShadowLog.getLogsForTag("FCMobTracker").stream().map(l -> l.msg).collect(Collectors.joining("; "));
    }

    /** An event on content 9 "T" of the news module; later pairs override. */
    private static String op(String event, Object... kv) {
        // The ten default entries come first, so a later put with the same key replaces its value,
        // as in op("like", "content_type", "subject").
        Object[] all = new Object[10 + kv.length];
        System.arraycopy(new Object[]{"event_type", event, "content_type", "content", "data_content_id", "9",
                "data_title", "T", "module_id", "news"}, 0, all, 0, 10);
        System.arraycopy(kv, 0, all, 10, kv.length);
        return send(all);
    }

    /** Asserts the call is the expected one with, at {s}, the whole seconds from a start in [s0, s1] to an end in [e0, e1]. */
    private static void assertSeconds(String expected, String call, long s0, long s1, long e0, long e1) {
        // Both strings share the prefix, so at is also where the digits start in the call; with
        // "onPageOut [c1, Col, {s}, true, 4, c1]" the text between "Col, " and ", true" is parsed.
        int at = expected.indexOf("{s}");
        String tail = expected.substring(at + 3);
        assertTrue(call, call.startsWith(expected.substring(0, at)) && call.endsWith(tail));
        long seconds = Long.parseLong(call.substring(at, call.length() - tail.length()));
        // The shortest possible duration is e0 - s1 and the longest e1 - s0, each truncated to
        // whole seconds: s0 1000, s1 1010, e0 2600 and e1 2610 allow only 1.
        assertTrue(call, seconds >= (e0 - s1) / 1000 && seconds <= (e1 - s0) / 1000);
    }

    @Test
    public void contentOperationsReachTheirTrackerCalls() {
        // Comments and replies reach onComment only on a detail page and with comment text; 4 is
        // the code for module "news".
        assertEquals("onComment [9, T, hi, 4]", op("comment", "data_comment_content", "hi", "page_type", "news_detail"));
        assertEquals("onComment [9, T, hi, 4]", op("comment_reply", "data_comment_content", "hi", "page_type", "news_detail_from_push"));
        assertEquals("", op("comment", "page_type", "news_detail"));
        assertEquals("", op("comment", "data_comment_content", "hi", "page_type", "list"));
        assertEquals("onThumbsUp [9, T, 4]", op("like"));
        assertEquals("onCancelThumbsUp [9, T, 4]", op("like_cancel", "content_type", "subject"));
        assertEquals("onFavor [9, T, 4]", op("collect"));
        assertEquals("onCancelFavor [9, T, 4]", op("collect_cancel"));
        // The share type becomes a channel code: 微信好友 0, sina 1, qq 2, 钉钉 3; without a share type
        // nothing is sent.
        assertEquals("onShare [9, T, 0, 4]", op("share", "share_type", "微信好友"));
        assertEquals("onShare [9, T, 1, 4]", op("share", "share_type", "sina"));
        assertEquals("onShare [9, T, 2, 4]", op("share", "share_type", "qq"));
        assertEquals("onShare [9, T, 3, 4]", op("share", "share_type", "钉钉"));
        assertEquals("", op("share"));
        assertEquals("onReport [9, img, T]", op("publish", "content_type", "contribute", "data_content", "img"));
        assertEquals("onSearch [T]", op("click", "content_type", "search"));
        assertEquals("onNewsDetailIn [9, T, k, c1, 4, b]", op("click", "keywords", "k", "data_column_id", "c1", "brief", "b"));
        // The stay is (25500 - 10000) / 1000 = 15.5, truncated to 15, and the leave time is passed
        // on as is.
        assertEquals("onNewsDetailOut [9, T, , , 15, 4, 25500, ]",
                op("click", "content_type", "live", "data_enter_page_time", 10000L, "data_leave_page_time", 25500L));
        assertEquals("", op("click", "page_type", "news_detail_from_push"));
        assertEquals("", op("click", "data_content_id", ""));
        assertEquals("", op("like", "module_sign", "general"));
    }

    @Test
    public void pageTypeCodeComesFromModuleIdThenModuleSign() {
        // "vod" gives 0; an unknown module_id falls back to the module sign, so mybbs gives 10,
        // shortvideo5 gives 0 and an unknown sign gives 12.
        assertEquals("onThumbsUp [9, T, 0]", op("like", "module_id", "vod"));
        assertEquals("onThumbsUp [9, T, 10]", op("like", "module_id", "x", "data_module_sign", "mybbs"));
        assertEquals("onThumbsUp [9, T, 0]", op("like", "module_id", "", "data_module_sign", "shortvideo5"));
        assertEquals("onThumbsUp [9, T, 12]", op("like", "module_id", "x", "data_module_sign", "y"));
    }

    @Test
    public void pagesReportInAndOutWithSecondsSinceTheirStart() {
        long s0 = System.currentTimeMillis();
        // is_home_page "1" becomes true; without data_column_* fields the second page uses id and
        // page_name, and with no module it gets 12.
        assertEquals("onPageIn [c1, Col, true, 4, c1]", send("event_type", "page_start", "data_column_id", "c1",
                "data_column_name", "Col", "is_home_page", "1", "module_id", "news"));
        assertEquals("onPageIn [c2, P, false, 12, c2]", send("event_type", "page_start", "id", "c2", "page_name", "P"));
        long s1 = System.currentTimeMillis();
        // At least 1.5 s must pass so that the measured duration is at least one whole second.
        waitFor(() -> System.currentTimeMillis() >= s1 + 1500);
        long e0 = System.currentTimeMillis();
        String c1 = send("event_type", "page_end", "id", "c1",
                "data_column_name", "Col", "is_home_page", "1", "module_id", "news");
        String c2 = send("event_type", "page_end", "id", "c2", "page_name", "P");
        long e1 = System.currentTimeMillis();
        assertSeconds("onPageOut [c1, Col, {s}, true, 4, c1]", c1, s0, s1, e0, e1);
        assertSeconds("onPageOut [c2, P, {s}, false, 12, c2]", c2, s0, s1, e0, e1);
        // A page tagged newsDetail produces no onPageIn.
        assertEquals("", send("event_type", "page_start", "id", "c3", "page_tag", "newsDetail"));
    }

    @Test
    public void appLoginAndPlayEvents() {
        long s0 = System.currentTimeMillis();
        assertEquals("onAppStart []", send("event_type", "app_launch"));
        long s1 = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() >= s1 + 1500);
        long e0 = System.currentTimeMillis();
        String stop = send("event_type", "app_terminate");
        long e1 = System.currentTimeMillis();
        // The first number in the call is the launch time in seconds, which the expected string is
        // then built around.
        long start = Long.parseLong(stop.replaceAll("\\D*(\\d+).*", "$1"));
        assertSeconds("onAppStop [" + start + ", {s}]", stop, s0, s1, e0, e1);
        assertTrue(start >= s0 / 1000 && start <= s1 / 1000);
        assertEquals("onLogin [u1, 138]", send("event_type", "login", "user_id", "u1", "user_phone", "138"));
        assertEquals("onLogin [u2, ]", send("event_type", "register", "user_id", "u2"));
        assertEquals("onVideoPlay [9, T, 120, true]", op("exit_play", "content_type", "vod",
                "data_video_duration", "120", "data_video_play_over", "1"));
        assertEquals("onLivePlay [9, T, 30, 5000]", op("exit_play", "content_type", "channel_live",
                "data_video_duration", "30", "data_leave_page_time", "5000"));
        assertEquals("", send("event_type", "app_launch", "module_sign", "general"));
    }

    @Test
    public void aPlatformThatCannotStartForwardsNothing() {
        // After the access is added with a context whose package manager throws, neither content
        // events nor app launches reach the tracker.
        HGLNewsReport.addPlat(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public PackageManager getPackageManager() {
                throw new IllegalStateException("no package manager");
            }
        }, new StatisticsSobeyAccess());
        assertEquals("", op("like"));
        assertEquals("", send("event_type", "app_launch"));
    }
}
