/*
 * Exercises sharing, detail opening, report recording and Parcel copying of the short-video list
 * in Robolectric, against a local HTTP server that startServer launches for each test. The tap
 * helper clicks a view in a laid-out row and returns the activity start that Robolectric recorded,
 * and share checks the chooser built from that. Reports sent under TAG are gathered into reports,
 * so tests can assert on them in send order. tearDown stops the server and resets the static share
 * links, the extra data and the TAG entry in HGLNewsReport's private plats map, so no test leaks
 * static state into the next.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.adapter.ModShortVideo5Adapter;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import java.lang.reflect.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDetailTest {
    static final String TAG = "TianMuYun";
    /**
     * JUnit creates a new test instance per test, so this list starts empty each time and index 0
     * is always the first report of the current test.
     */
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        recordReports(TAG, reports);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // shareLinkRulesAndReport sets both links, and they are static, so leaving them set would
        // change the share text seen by later tests in the same run.
        Variable.SHARE_Default_Link = Variable.SHARE_URL_DEFAULT = "";
        HGLNewsReport.setExtraDatas(null);
        // plats is private, so reflection reads the static map and drops TAG, which stops later
        // sends under TAG from still landing in an old test's list.
        Field f = HGLNewsReport.class.getDeclaredField("plats");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).remove(TAG);
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition returns null
     * otherwise and the chain fails with a NullPointerException; the result is null when the click
     * started no activity.
     */
    static Intent tap(ShortVideoActivity a, int row, int id) {
        list(a).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Always taps row 0, so the shared text must hold row 0's title and end with the expected
     * link.
     */
    static void share(ShortVideoActivity a, String link) {
        Intent c = tap(a, 0, R.id.short_video5_share_gray);
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = s.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(asList(Intent.ACTION_CHOOSER, Intent.ACTION_SEND), asList(c.getAction(), s.getAction()));
        assertTrue(text, text.contains("清晨的西湖") && text.endsWith(link));
    }

    @Test
    public void shareLinkRulesAndReport() {
        var a = launch();
        var bean = ((ModShortVideo5Adapter) list(a).getAdapter()).getItemByPosition(0);
        String url = bean.getContentUrl();
        // With an unchanged content URL the suffix starts with "?", and 101 is row 0's id.
        share(a, url + "?_hgOutLink=vod/VideoDetail&id=101");
        var r = reports.get(0);
        assertEquals(asList("300001", "101", "点击分享标识", "C01"), asList(r.get("event_code"),
                r.get("data_content_id"), r.get("trs_action_name"), r.get("trs_event_code")));
        // A URL that already has a query gets the suffix joined with "&", so "url?a=1" becomes
        // "url?a=1&_hgOutLink=vod/VideoDetail&id=101".
        bean.setContentUrl(url + "?a=1");
        share(a, url + "?a=1&_hgOutLink=vod/VideoDetail&id=101");
        bean.setContentUrl("");
        Variable.SHARE_URL_DEFAULT = "http://d/";
        share(a, " http://d/");
        // Once SHARE_Default_Link is set it is used instead of SHARE_URL_DEFAULT, with
        // "pages/news/index.html?id=" and the row id appended.
        Variable.SHARE_Default_Link = "http://s/";
        share(a, " http://s/pages/news/index.html?id=101");
    }

    @Test
    public void commentAndBriefOpenDetail() {
        var a = launch();
        // Both the comment area and the brief of row 1 must open the same detail.
        for (int id : new int[] {R.id.short_video5_comment_ll, R.id.short_video5_brief}) {
            var i = tap(a, 1, id);
            var u = i.getData();
            var q = new HashMap<String, String>();
            // All query parameters are copied into a map so that exact equality below also rules
            // out any extra parameter.
            for (String k : u.getQueryParameterNames()) q.put(k, u.getQueryParameter(k));
            assertEquals(asList(Intent.ACTION_VIEW, "vod"), asList(i.getAction(), u.getPath()));
            assertEquals(Map.of("title", "城市夜跑记录", "site_id", "1", "content_fromid", "102", "id", "102"), q);
            var items = (List<?>) i.getSerializableExtra("VIDEO_LIST");
            // VIDEO_LIST carries the whole first page of 20 beans, whose last id is 120, and
            // CURRENT_INDEX is the tapped row 1.
            assertEquals(asList(20, "120", 1), asList(items.size(),
                    ((ShortVideo5Bean) items.get(19)).getId(), i.getIntExtra("CURRENT_INDEX", -1)));
            assertEquals(asList(1, "300013"), asList(reports.size(), reports.get(0).get("event_code")));
        }
    }

    @Test
    public void extrasOnlyInNextReportAndUnknownTagDropped() {
        HashMap<String, Object> extras = new HashMap<>(Map.of("k", "v"));
        HGLNewsReport.setExtraDatas(extras);
        // The expected list [extras, {}] shows the extras join only the first report and are then
        // cleared; the third send, under an unregistered tag, adds nothing even with data in it.
        HGLNewsReport.sendNewsReportByPlat(new HashMap<>(), TAG);
        HGLNewsReport.sendNewsReportByPlat(new HashMap<>(), TAG);
        HGLNewsReport.sendNewsReportByPlat(new HashMap<>(extras), "NoSuchPlat");
        assertEquals(asList(extras, Map.of()), reports);
    }

    @Test
    public void beanParcelRoundTrip() throws Exception {
        var bean = new ShortVideo5Bean();
        Method[] ms = ShortVideo5Bean.class.getMethods();
        // Each setter gets its own property name as value, for example "Title" for setTitle, so
        // any field dropped or swapped by the Parcel code shows as a mismatch; a setter whose
        // single parameter isn't String-compatible would make invoke throw.
        for (Method m : ms) if (m.getName().startsWith("set")) m.invoke(bean, m.getName().substring(3));
        var p = Parcel.obtain();
        bean.writeToParcel(p, 0);
        // Writing leaves the position at the end, so it must be rewound before CREATOR reads.
        p.setDataPosition(0);
        var copy = ShortVideo5Bean.CREATOR.createFromParcel(p);
        for (Method m : ms) {
            // The String return type excludes getters such as getClass from the comparison.
            if (m.getName().startsWith("get") && m.getReturnType() == String.class) {
                assertEquals(m.getName().substring(3), m.invoke(copy));
            }
        }
    }
}
