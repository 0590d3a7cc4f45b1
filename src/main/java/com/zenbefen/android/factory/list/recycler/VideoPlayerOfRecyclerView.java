/*
 * Floats one list video over its row. startMoveFloatContainer adds the player to parent at the
 * cover's position and can start playback. The listeners from getScrollListener and
 * getHeaderMoveListener then move it as the list scrolls or is pulled down, and remove it once its
 * row is scrolled out of view. Full screen resizes both the player and parent, and the lifecycle
 * methods pause, resume and release playback. setParams and initVideoView must both run before
 * startMoveFloatContainer, and setPlayInfo must supply a bean with a URL.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;

import java.util.Map;

/**
 * Plays a list row's video in a player that floats in a container over the row's cover, follows
 * the list while it scrolls or is pulled down, and stops once the row leaves the screen.
 */
public class VideoPlayerOfRecyclerView {
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Created by initVideoView; null until then, which the lifecycle methods check.
     */
    private ListVideoPlayerView playerView;
    private ViewGroup parent;
    private LinearLayoutManager layoutManager;
    private ListVideoBean videoBean;
    private int videoWidth;
    private int videoHeight;
    /** the player's left and top in parent with the pulled content at rest */
    private int left;
    private int baseTop;
    /** how far the list content is pulled down now */
    private int headerOffset;
    /**
     * The adapter row of the cover, kept so scrolling can tell when that row leaves the screen.
     */
    private int rowPosition = RecyclerView.NO_POSITION;
    private boolean full;
    private int parentWidth;
    private int parentHeight;
    /**
     * True only if the video was playing when onPause ran.
     */
    private boolean resumeAfterPause;

    public void initVideoView(Context context, Map<String, String> moduleData, int width, int height) {
        playerView = new ListVideoPlayerView(context);
        videoWidth = width;
        videoHeight = height;
        rowPosition = RecyclerView.NO_POSITION;
        full = false;
        resumeAfterPause = false;
    }

    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        this.parent = parent;
        this.layoutManager = layoutManager;
    }

    public void setVideoTitle(String title) {
        playerView.titleView.setText(title);
    }

    public void setPlayInfo(ListVideoBean videoBean, String sign) {
        this.videoBean = videoBean;
    }

    /** Puts the player in parent exactly over the cover and plays the video (when play is true). */
    public void startMoveFloatContainer(View coverView, boolean play) {
        int[] coverLocation = new int[2];
        int[] parentLocation = new int[2];
        coverView.getLocationInWindow(coverLocation);
        parent.getLocationInWindow(parentLocation);
        // Both positions are in window coordinates, so the difference gives the cover's offset
        // inside parent.
        left = coverLocation[0] - parentLocation[0];
        // The window location includes the current pull-down, which the header offset adds back.
        baseTop = coverLocation[1] - parentLocation[1] - headerOffset;
        rowPosition = getRowPosition(coverView);
        // A view can have only one parent, so the player is detached from any earlier container
        // before it is added again.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // layoutPlayer casts these parameters to FrameLayout.LayoutParams, so parent needs to be a
        // FrameLayout.
        parent.addView(playerView, new FrameLayout.LayoutParams(videoWidth, videoHeight));
        layoutPlayer();
        playerView.videoView.setVideoURI(Uri.parse(videoBean.getUrl()));
        if (play) {
            playerView.videoView.start();
        }
    }

    /** The layout position of the list row that holds the view, or NO_POSITION. */
    private int getRowPosition(View view) {
        // Walks up to the row view that is a direct child of the RecyclerView and asks the layout
        // manager for its position; a cover outside any RecyclerView gets NO_POSITION.
        while (view.getParent() instanceof View) {
            if (view.getParent() instanceof RecyclerView) {
                return layoutManager.getPosition(view);
            }
            view = (View) view.getParent();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The player counts as floating while it is attached; scrolling it out of view removes it.
     */
    private boolean isFloating() {
        return playerView != null && playerView.getParent() != null;
    }

    private void layoutPlayer() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        lp.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : videoWidth;
        lp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
        lp.leftMargin = full ? 0 : left;
        // The top is the resting position plus the current pull. For example, a cover 300 px down
        // in parent under a 50 px pull gives baseTop 250: the player sits at 300 while pulled and
        // at 250 after release.
        lp.topMargin = full ? 0 : baseTop + headerOffset;
        playerView.setLayoutParams(lp);
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isFloating() || full) {
                    return;
                }
                // Content scrolling up by dy moves the cover up by the same amount, so baseTop 400
                // with dy 120 becomes 280. While in full screen, scrolls are not added.
                baseTop -= dy;
                layoutPlayer();
                // The visible range includes partly visible rows, so the player is removed only
                // once its row is entirely off screen. A NO_POSITION cover is never removed here.
                if (rowPosition != RecyclerView.NO_POSITION
                        && (rowPosition < layoutManager.findFirstVisibleItemPosition()
                        || rowPosition > layoutManager.findLastVisibleItemPosition())) {
                    playerView.videoView.stopPlayback();
                    parent.removeView(playerView);
                }
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                // Stored even while not floating, so the next startMoveFloatContainer subtracts
                // the current pull.
                headerOffset = offsetY;
                if (isFloating() && !full) {
                    layoutPlayer();
                }
            }
        };
    }

    public ListVideoPlayerView getVideoPlayer() {
        return playerView;
    }

    /** The player fills parent, and parent fills its own container. */
    public void updateVericalFull() {
        if (!isFloating() || full) {
            return;
        }
        full = true;
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        // Saves parent's own size parameters so updatePortraitVideo can restore them. The full
        // guard above stops a second call from overwriting them with MATCH_PARENT.
        parentWidth = parentParams.width;
        parentHeight = parentParams.height;
        parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.setLayoutParams(parentParams);
        layoutPlayer();
    }

    /** The player goes back to its size over its row. */
    public void updatePortraitVideo() {
        // Cleared before the guard, so the next tap on the full screen text always reports true.
        playerView.verticalFull = false;
        if (!isFloating() || !full) {
            return;
        }
        full = false;
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        parentParams.width = parentWidth;
        parentParams.height = parentHeight;
        parent.setLayoutParams(parentParams);
        layoutPlayer();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape turns full screen on; any other orientation turns it off.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateVericalFull();
        } else {
            updatePortraitVideo();
        }
    }

    public void onPause() {
        if (playerView != null) {
            // Records whether the video was playing, so onResume restarts only a video that was
            // playing.
            resumeAfterPause = playerView.videoView.isPlaying();
            playerView.videoView.pause();
        }
    }

    public void onResume() {
        if (playerView != null && resumeAfterPause) {
            playerView.videoView.start();
        }
        // Cleared so a later onResume without a pause does not start the video.
        resumeAfterPause = false;
    }

    public void onStop() {
        if (playerView != null) {
            playerView.videoView.stopPlayback();
        }
    }

    public void onDestroy() {
        if (playerView == null) {
            return;
        }
        // Stops playback, restores parent's size and then detaches the player, in that order.
        playerView.videoView.stopPlayback();
        updatePortraitVideo();
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
    }
}
