package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A RecyclerView inside a pull-down refresh container. A pull-down release past the threshold asks
 * the load listener for a refresh.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private RecyclerDataLoadListener listLoadCall;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        xRefreshView = new XRefreshView(context);
        xRefreshView.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(xRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public XRefreshView getxRefreshRecycleView() {
        return xRefreshView;
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setPullRefreshEnable(boolean enable) {
        xRefreshView.setPullRefreshEnable(enable);
    }

    /** Shows the refreshing state; the caller starts the load itself. */
    public void startRefresh() {
        xRefreshView.startRefresh();
    }

    /** Called when a load ends, answered or failed: ends the refreshing state whether or not it held rows. */
    public void showData(boolean hasData) {
        xRefreshView.stopRefresh();
    }
}
