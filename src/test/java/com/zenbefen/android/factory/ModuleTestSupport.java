/*
 * Helpers for the module's Robolectric tests. startServer serves stub video rows on a fixed port,
 * and launch builds ShortVideoActivity, then waits until its list holds rows. The finder methods
 * reach the fragment, the list layout and its RecyclerView. recordReports plugs a capturing
 * platform into HGLNewsReport. waitFor pumps the main looper so callbacks from background requests
 * get delivered. The server has to be running before launch, or the first page never arrives and
 * the wait fails.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsAccess;

import org.robolectric.Robolectric;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/** Starts the content server and the launcher activity, and waits for answers. */
public final class ModuleTestSupport {

    public static HttpServer startServer() throws Exception {
        // The port is fixed, so a second server started while one is still bound to it fails.
        return ContentServer.start(8765, Paths.get("stubs/server/videos.tsv"));
    }

    public static ShortVideoActivity launch() {
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
        // Blocks until the first page is in the adapter, and fails after about 5 s if it stays
        // empty.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    public static ModShortVideoStyle5Fragment fragment(ShortVideoActivity activity) {
        // Takes the first fragment the activity holds to be the module fragment.
        return (ModShortVideoStyle5Fragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    public static RecyclerViewLayout listLayout(ShortVideoActivity activity) {
        return activity.findViewById(R.id.short_recycler_view_layout);
    }

    public static RecyclerView list(ShortVideoActivity activity) {
        return listLayout(activity).getRecyclerview();
    }

    /** Registers a platform under the tag that keeps the reports sent to it. */
    public static void recordReports(String tag, List<? super HashMap<String, Object>> reports) {
        // The platform map is static and keyed by tag, so a later call with the same tag replaces
        // the earlier recorder for all following reports.
        HGLNewsReport.addPlat(BaseApplication.getInstance(), new StatisticsAccess() {
            protected void initPlat() { }
            public String getPlatTag() { return tag; }
            public void onAppStart(HashMap<String, Object> d) { }
            public void onModuleReset() { }
            // Stores the map it is handed, with any extra params HGLNewsReport merged in before
            // sending.
            public void onEvent(HashMap<String, Object> d) { reports.add(d); }
        });
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep give the 5 s limit in the failure message, plus the time
        // spent idling.
        for (int i = 0; i < 500; i++) {
            // Runs tasks posted to the main thread, such as response callbacks, before each check
            // of the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }
}
