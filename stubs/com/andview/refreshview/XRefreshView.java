// Stand-in for com.andview.refreshview.XRefreshView, the open-source pull-to-refresh container (not served by any registry).
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * A container whose content follows the finger downwards (damped by half) while the content is at
 * its top. Releasing past the threshold enters the refreshing state and calls the refresh listener.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();
    }

    private final int threshold;
    private final int touchSlop;
    private final ProgressBar header;
    private View content;
    private XRefreshViewListener refreshListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private int offsetY;

    public XRefreshView(Context context) {
        super(context);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(threshold, threshold, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header) {
            content = child;
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    /** This stand-in has no pull-up loading: there is nothing to turn on or off. */
    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state: the header is shown and the content rests below it. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        moveContent(threshold);
    }

    /** Ends the refreshing state: the content returns to its rest position. */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setVisibility(GONE);
        moveContent(0);
    }

    private boolean canPull() {
        return pullRefreshEnable && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling
                && ev.getY() - downY > touchSlop && canPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture so a pull can start.
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                if (pulling) {
                    moveContent(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offsetY >= threshold && pullRefreshEnable) {
                        startRefresh();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        moveContent(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveContent(int offset) {
        offsetY = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(offset * 1d / threshold, offset);
        }
    }
}
