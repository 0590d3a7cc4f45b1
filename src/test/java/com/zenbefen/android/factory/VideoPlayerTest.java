/*
 * Tests the inline video player of the short-video fragment, which is added into parent, the last
 * child of layout_4, sized 16:9 and placed over the tapped row's cover. Robolectric's
 * ShadowVideoView states (START, PAUSE, STOP) show what the player does on taps, switching rows,
 * autoplay, pulling and scrolling, full-screen toggles, rotation and lifecycle changes. start
 * launches the activity through a kept controller so that tests can later pause, resume, stop,
 * destroy or rotate it. The autoplay flag is written into the shared module config before start
 * and reset to "0" in tearDown.
 */
package com.zenbefen.android.factory;

import static android.view.MotionEvent.*;
import static com.zenbefen.android.factory.ModuleTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private HttpServer server;
    /**
     * Kept so that tests can drive lifecycle steps and configuration changes on the same activity.
     */
    private ActivityController<ShortVideoActivity> c;
    private ShortVideoActivity a;
    /**
     * Empty while nothing plays; its child 0 is the player.
     */
    private ViewGroup parent;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The config object is shared static state, and autoPlayPlaysFirstFullyVisibleRow sets the
        // flag to "1".
        autoPlay("0");
        server.stop(0);
    }

    /**
     * The flag is read at launch, so it must be written before start().
     */
    private static void autoPlay(String v) throws Exception {
        ConfigureUtils.getConfig().getJSONObject("modules").getJSONObject("ModShortVideoStyle5")
                .getJSONObject("attrs").put("isAutoPlayVideo", v);
    }

    /** Launches and lets the 300 ms autoplay post run. */
    private void start() {
        c = Robolectric.buildActivity(ShortVideoActivity.class).setup();
        a = c.get();
        // The list has to show its first page before layout_4's children are read.
        waitFor(() -> list(a).getAdapter().getItemCount() > 0);
        ViewGroup l4 = fragment(a).layout_4;
        parent = (ViewGroup) l4.getChildAt(l4.getChildCount() - 1);
        idle(400);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View cover(int pos) {
        return list(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.short_video5_pic);
    }

    private ViewGroup player() {
        // Its children are the VideoView at 0, the title at 1 and the full-screen toggle at 2.
        return (ViewGroup) parent.getChildAt(0);
    }

    private VideoView video() {
        return (VideoView) player().getChildAt(0);
    }

    private void assertPlays(String file, VideoView v) {
        // The URI ends with the row's file, for example "/v101.mp4" for id 101.
        assertTrue(shadowOf(v).getVideoURIString().endsWith(file));
        assertEquals(START, shadowOf(v).getCurrentVideoState());
    }

    private void assertOver(View cover) {
        // Equal window coordinates mean the player's top-left corner sits exactly on the cover's.
        int[] p = new int[2], q = new int[2];
        player().getLocationInWindow(p);
        cover.getLocationInWindow(q);
        assertArrayEquals(q, p);
    }

    private void assertSize(int w, int h) {
        assertEquals(w, player().getWidth());
        assertEquals(h, player().getHeight());
    }

    @Test
    public void tapPlaysRowOverCoverSwitchesDropsRepeatAndToastsNoVideo() {
        start();
        assertEquals(0, parent.getChildCount());
        View cover = cover(0);
        cover.performClick();
        idle(0);
        // The width is the cover's measured width rounded to a multiple of 16 and the height is
        // nine sixteenths of it: 470 gives 29 units, so 464 by 261.
        int w = Math.round(cover.getMeasuredWidth() / 16f) * 16;
        assertSize(w, Math.round(w / 16f) * 9);
        assertOver(cover);
        assertEquals("清晨的西湖", ((TextView) player().getChildAt(1)).getText().toString());
        VideoView first = video();
        assertPlays("/v101.mp4", first);
        // A tap right after the previous one is dropped, so the same VideoView remains; after 600
        // ms of looper time a tap switches to row 1 and stops the first video.
        cover(1).performClick();
        assertSame(first, video());
        idle(600);
        cover(1).performClick();
        assertPlays("/v102.mp4", video());
        assertEquals(STOP, shadowOf(first).getCurrentVideoState());
        // Row 4 has no video, so its tap shows the no_video toast and removes the player.
        list(a).scrollToPosition(4);
        idle(600);
        cover(4).performClick();
        assertEquals(a.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void autoPlayPlaysFirstFullyVisibleRow() throws Exception {
        // Must run before start(), because the flag is read at launch.
        autoPlay("1");
        start();
        assertPlays("/v101.mp4", video());
    }

    @Test
    public void playerFollowsPullAndScrollAndStopsOffScreen() {
        start();
        View cover = cover(0), x = listLayout(a).getxRefreshRecycleView();
        cover.performClick();
        VideoView v = video();
        // A 100 px pull that is not released yet; the player must move along with the content and
        // stay over the cover.
        for (int[] e : new int[][] {{ACTION_DOWN, 100}, {ACTION_MOVE, 160}, {ACTION_MOVE, 200}}) {
            x.dispatchTouchEvent(obtain(0, 0, e[0], 100, e[1], 0));
        }
        idle(0);
        assertOver(cover);
        // After release, a 40 px scroll must also be followed, and a 1000 px scroll that moves row
        // 0 off screen removes and stops the player.
        x.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 100, 200, 0));
        list(a).scrollBy(0, 40);
        idle(0);
        assertOver(cover);
        list(a).scrollBy(0, 1000);
        assertEquals(0, parent.getChildCount());
        assertEquals(STOP, shadowOf(v).getCurrentVideoState());
    }

    @Test
    public void fullToggleAndRotationFillTheScreen() {
        start();
        cover(0).performClick();
        View list = listLayout(a), l4 = fragment(a).layout_4, bar = fragment(a).actionBar;
        idle(0);
        int w = player().getWidth(), h = player().getHeight();
        // Steps 0 and 1 use the toggle to enter and leave full screen, steps 2 and 3 do the same
        // by rotating to landscape and back to portrait; full screen hides the list, makes the
        // player fill layout_4, and on rotation also hides the action bar.
        for (int i = 0; i < 4; i++) {
            boolean full = i % 2 == 0;
            if (i < 2) {
                player().getChildAt(2).performClick();
            } else {
                RuntimeEnvironment.setQualifiers(full ? "+land" : "+port");
                c.configurationChange();
                assertEquals(full ? View.GONE : View.VISIBLE, bar.getVisibility());
            }
            idle(0);
            assertEquals(full ? View.GONE : View.VISIBLE, list.getVisibility());
            assertSize(full ? l4.getWidth() : w, full ? l4.getHeight() : h);
        }
    }

    @Test
    public void lifecyclePausesResumesStopsAndReleases() {
        start();
        cover(0).performClick();
        VideoView v = video();
        c.pause();
        assertEquals(PAUSE, shadowOf(v).getCurrentVideoState());
        c.resume();
        assertPlays("/v101.mp4", v);
        // Becoming invisible to the user stops playback just as stopping the activity does.
        fragment(a).setUserVisibleHint(false);
        assertEquals(STOP, shadowOf(v).getCurrentVideoState());
        // Waits out the window in which a new tap would be dropped.
        idle(600);
        cover(0).performClick();
        v = video();
        c.pause().stop();
        assertEquals(STOP, shadowOf(v).getCurrentVideoState());
        c.destroy();
        assertEquals(0, parent.getChildCount());
    }
}
