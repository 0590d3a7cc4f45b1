/*
 * Builds the floating list player as a black FrameLayout with three children added in a fixed
 * order: a centered VideoView, a white title of up to two lines at the top, and a full screen text
 * at the bottom end. A tap on that text flips verticalFull and reports the new value to the
 * listener set through setVideoVerticalFullListener. VideoPlayerOfRecyclerView uses videoView and
 * titleView directly and clears verticalFull when the player leaves full screen.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;

/**
 * The floating list player: a VideoView (child 0), the title (child 1) and the full screen
 * control (child 2) that toggles vertical full.
 */
public class ListVideoPlayerView extends FrameLayout {
    final VideoView videoView;
    final TextView titleView;
    /**
     * Package-visible so VideoPlayerOfRecyclerView can reset it; otherwise only taps change it.
     */
    boolean verticalFull;
    private VideoOrientationPortraitFullListener verticalFullListener;

    public ListVideoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // Converts 8 dp to pixels, for example 24 at density 3.0; the cast truncates.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxLines(2);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView fullView = new TextView(context);
        fullView.setText("全屏");
        fullView.setTextColor(Color.WHITE);
        fullView.setPadding(padding, padding, padding, padding);
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verticalFull = !verticalFull;
                // The flag flips even when no listener is set.
                if (verticalFullListener != null) {
                    verticalFullListener.verticalFull(verticalFull);
                }
            }
        });
        addView(fullView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener verticalFullListener) {
        this.verticalFullListener = verticalFullListener;
    }
}
