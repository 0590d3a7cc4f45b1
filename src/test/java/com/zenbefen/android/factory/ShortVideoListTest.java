/*
 * Drives the short-video list fragment in Robolectric against a local HTTP server started and
 * stopped around each test, checking first-page rendering, pull-to-refresh, paging to the end of
 * the data, error answers and rebinding on resume. id reads beans from the adapter, text reads a
 * row's shown text, and scrollToEnd triggers loading of the next page. The tests wait on the main
 * looper with waitFor until the asynchronous loads have updated the list.
 */
package com.zenbefen.android.factory;

import static android.view.MotionEvent.*;
import static com.zenbefen.android.factory.ModuleTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.adapter.ModShortVideo5Adapter;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoListTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the adapter's data, so it works whether or not the row is laid out.
     */
    private static String id(RecyclerView list, int pos) {
        return ((ModShortVideo5Adapter) list.getAdapter()).getItemByPosition(pos).getId();
    }

    /**
     * Rows outside the viewport have no holder, so a fresh holder of view type 0 is created and
     * bound to get the text the adapter would show; this assumes every row uses view type 0.
     */
    private static String text(RecyclerView list, int pos, int viewId) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, pos);
        }
        return ((TextView) h.itemView.findViewById(viewId)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the last item and then scrolling one more pixel dispatches a scroll, and
        // idling the main looper for a second lets the posted load-more work run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launchShowsTheModuleNameAndTheFirstPage() {
        ShortVideoActivity activity = launch();
        ModShortVideoStyle5Fragment f = fragment(activity);
        assertEquals("短视频", f.actionBar.getText().toString());
        RecyclerView list = list(activity);
        // The first page holds exactly Variable.DEFAULT_COUNT rows, with ids 101 to 120.
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getItemCount());
        assertEquals("101", id(list, 0));
        assertEquals("120", id(list, 19));
        assertEquals("清晨的西湖", text(list, 0, R.id.short_video5_title));
        // A date in the current year is shown without its year, so y is "" when run in 2026 and
        // "2026-" otherwise; row 7, from 2024, always keeps its year.
        String y = Calendar.getInstance().get(Calendar.YEAR) == 2026 ? "" : "2026-";
        assertEquals(y + "12-16", text(list, 0, R.id.short_video5_time));
        assertEquals(y + "06-09", text(list, 5, R.id.short_video5_time));
        assertEquals("2024-05-20", text(list, 7, R.id.short_video5_time));
        assertEquals("19", text(list, 0, R.id.short_video5_comment_num));
        assertEquals("12", text(list, 0, R.id.short_video5_click_like_num));
        View pic = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.short_video5_pic);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The cover fills the screen width and its height is 0.56 of it, truncated: a width of 320
        // gives 179.
        assertEquals(width, pic.getLayoutParams().width);
        assertEquals((int) (0.56 * width), pic.getLayoutParams().height);
        assertEquals(View.GONE, f.mRequestLayout.getVisibility());
    }

    @Test
    public void pullDownReloadsTheFirstPageAndEndsRefreshing() throws Exception {
        ShortVideoActivity activity = launch();
        // The praise call for id 101 makes a refetched first page show 13 likes on row 0 instead
        // of the 12 seen at launch, so the wait below proves the page was really reloaded.
        new URL(ConfigureUtils.getUrl(fragment(activity).api_data, "dsp_praise") + "&id=101&type_id=1").openStream().close();
        RecyclerViewLayout layout = listLayout(activity);
        // The list must have a real height, or the touch sequence below has no laid-out content to
        // pull.
        assertTrue(list(activity).getHeight() > 100);
        // Down at y 100, then a move to 130 that passes the touch slop and starts the pull, then
        // to 300, and release; the content is offset by half the 200 px drag, 100 px.
        for (int[] e : new int[][] {{ACTION_DOWN, 100}, {ACTION_MOVE, 130}, {ACTION_MOVE, 300}, {ACTION_UP, 300}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // Refreshing starts on release, before the new data arrives.
        assertTrue(layout.getxRefreshRecycleView().isRefreshing());
        RecyclerView list = list(activity);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "13".equals(text(list, 0, R.id.short_video5_click_like_num)));
        assertEquals(20, list.getAdapter().getItemCount());
        // Refreshing ends once the reloaded page is shown.
        assertFalse(layout.getxRefreshRecycleView().isRefreshing());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilTheDataEnds() {
        ShortVideoActivity activity = launch();
        RecyclerView list = list(activity);
        scrollToEnd(list);
        // The second page adds 10 rows, ids 121 to 130, bringing the count from 20 to 30.
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("121", id(list, 20));
        assertEquals("130", id(list, 29));
        View loading = fragment(activity).mRequestLayout;
        // Showing the loading view by hand lets its hiding prove that the second load-more ran and
        // finished, while the count stays at 30 because the data ends at 130.
        loading.setVisibility(View.VISIBLE);
        scrollToEnd(list);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void invalidAnswerClearsOnRefreshKeepsOnLoadMoreAndFailureEndsLoading() {
        ShortVideoActivity activity = launch();
        ModShortVideoStyle5Fragment f = fragment(activity);
        RecyclerView list = list(activity);
        // An unknown column id makes the server answer with an error, shown as the "参数错误" toast.
        f.column_id = "x";
        // With false the call loads more, and an error answer keeps the 20 rows already shown.
        f.onLoadMore(listLayout(activity), false);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(20, list.getAdapter().getItemCount());
        // With true the call refreshes, and an error answer clears the list to 0 rows.
        f.onLoadMore(listLayout(activity), true);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // With the server gone the request fails; the loading view and the refresh state are set
        // first so that their reset proves the failure path ran.
        server.stop(0);
        f.mRequestLayout.setVisibility(View.VISIBLE);
        listLayout(activity).startRefresh();
        f.onLoadMore(listLayout(activity), true);
        waitFor(() -> f.mRequestLayout.getVisibility() == View.GONE);
        assertFalse(listLayout(activity).getxRefreshRecycleView().isRefreshing());
    }

    @Test
    public void resumeRebindsTheRows() {
        ShortVideoActivity activity = launch();
        RecyclerView list = list(activity);
        ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.short_video5_title)).setText("");
        fragment(activity).onResume();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "清晨的西湖".equals(text(list, 0, R.id.short_video5_title)));
    }
}
