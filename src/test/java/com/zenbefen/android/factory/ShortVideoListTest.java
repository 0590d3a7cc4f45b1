package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModuleTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.modshortvideostyle5.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void launcherShowsTheModuleScreenWithTheFirstPage() {
        ShortVideoActivity activity = launch();
        ModShortVideoStyle5Fragment fragment = fragment(activity);
        assertEquals("短视频", fragment.actionBar.getText().toString());
        RecyclerView list = list(activity);
        assertEquals(20, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("", ((TextView) row.findViewById(R.id.short_video5_title)).getText().toString());
        assertEquals(View.GONE, fragment.mRequestLayout.getVisibility());
    }
}
