/*
 * Robolectric tests of the praise button in the short-video list, run against the stub server.
 * Each checks the count text, its colour, the button's selected state and the local praise row,
 * plus the like report or the server's praise count. Setup signs a user in and records reports
 * sent to the TianMuYun tag. Teardown stops the server, signs out and resets the isCloud attribute
 * that one test switches on.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PraiseTest {
    /**
     * Filled by the recorder registered in setUp, and the first report sent is get(0).
     */
    private final List<HashMap<String, Object>> reports = new ArrayList<>();
    private HttpServer server;
    private ShortVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // A non-empty token counts as signed in.
        Variable.SETTING_USER_TOKEN = "t";
        recordReports("TianMuYun", reports);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Variable.SETTING_USER_TOKEN = "";
        // The config is shared by the process, so an isCloud value set by one test would otherwise
        // carry into the next.
        attrs().put("isCloud", "0");
    }

    static org.json.JSONObject attrs() throws Exception {
        return ConfigureUtils.getConfig().getJSONObject("modules").getJSONObject("ModShortVideoStyle5").getJSONObject("attrs");
    }

    View btn(int pos) {
        // Only laid-out rows have a holder, and a position off screen gives a NullPointerException
        // here.
        return list(activity).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.short_video5_click_like_btn);
    }

    void assertRow(int pos, String count, boolean on) {
        TextView num = ((View) btn(pos).getParent()).findViewById(R.id.short_video5_click_like_num);
        assertEquals(count, num.getText().toString());
        assertEquals(Color.parseColor(on ? "#F9345C" : "#999999"), num.getCurrentTextColor());
        assertEquals(on, btn(pos).isSelected());
        // Stub content ids follow position from 101, all under tag vod. For example, row 2 is id
        // 103.
        assertEquals(on, CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "" + (101 + pos), "vod"));
    }

    int serverPraise() {
        try (Scanner s = new Scanner(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/video_show?").openStream(), "UTF-8")) {
            // Reads the whole answer and keeps the digits of the first praise_count value in it.
            return Integer.parseInt(s.useDelimiter("\\A").next().replaceFirst("(?s).*?\"praise_count\":\"(\\d+)\".*", "$1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void assertLikeReport() {
        String[] kv = {"event_code", "A0021", "event_type", "like", "data_content_id", "101", "trs_page_name", "短视频频道页",
                "trs_action_name", "点赞", "trs_content_kind", "视频", "trs_event_code", "C01"};
        // Only the first report is checked. The array alternates key and expected value, for
        // example event_code with A0021.
        for (int k = 0; k < kv.length; k += 2) assertEquals(kv[k], kv[k + 1], reports.get(0).get(kv[k]));
    }

    /**
     * Writes the row straight into the table, as though the praise had been made earlier on this
     * device.
     */
    static void praiseLocally(String id, String n) {
        CloudStatisticsShareBean b = new CloudStatisticsShareBean();
        b.setId(id);
        b.setModule_id("vod");
        b.setPraise_num(n);
        CommomLocalPraiseUtil.onPraiseAction(null, Util.getFinalDb(), b);
    }

    @Test
    public void signedOutTapOnlySignsIn() {
        Variable.SETTING_USER_TOKEN = "";
        activity = launch();
        btn(0).performClick();
        // With no token, the tap only leads to sign-in, which sets a token. The count stays 12 and
        // nothing is reported.
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertRow(0, "12", false);
        assertTrue(reports.isEmpty());
        // Now signed in, the same tap praises, and 12 becomes 13.
        btn(0).performClick();
        assertRow(0, "13", true);
    }

    @Test
    public void tapPraisesAndReportsTapAgainTakesBack() {
        activity = launch();
        btn(0).performClick();
        assertRow(0, "13", true);
        assertLikeReport();
        // The server count changes asynchronously, hence the polling: 12 becomes 13, then goes
        // back to 12 after the second tap.
        waitFor(() -> serverPraise() == 13);
        btn(0).performClick();
        assertRow(0, "12", false);
        waitFor(() -> serverPraise() == 12);
    }

    @Test
    public void rebindFollowsLocalTable() {
        praiseLocally("101", "20");
        praiseLocally("103", "7");
        activity = launch();
        // The stored row for 101 holds 20, and the bound count shows it instead of the server's
        // 12.
        assertRow(0, "20", true);
        btn(0).performClick();
        assertRow(0, "19", false);
        // Taking back lowers the server's 12 to 11, while the row shows the stored 20 minus one,
        // which is 19.
        waitFor(() -> serverPraise() == 11);
        CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), "101", "vod");
        praiseLocally("102", "5");
        // Rebinding follows the table. Row 0, whose row was deleted, shows the server's 12, and
        // row 1, praised just now with 5, shows 5.
        fragment(activity).onResume();
        waitFor(() -> !btn(0).isSelected());
        assertRow(0, "12", false);
        assertRow(1, "5", true);
        // Scrolled first, because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list(activity).scrollToPosition(2);
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(2) != null);
        assertRow(2, "1", true);
    }

    @Test
    public void cloudTapStoresServerPlusOneOnce() throws Exception {
        attrs().put("isCloud", "1");
        activity = launch();
        // The second tap has to change nothing: in cloud mode a praised row stays praised, storing
        // the server's 12 plus one.
        for (int i = 0; i < 2; i++) {
            btn(0).performClick();
            assertRow(0, "13", true);
            assertEquals("13", CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), "101", "vod").getPraiseNum());
        }
        // Only the first tap sends a report.
        assertEquals(1, reports.size());
        assertLikeReport();
    }
}
