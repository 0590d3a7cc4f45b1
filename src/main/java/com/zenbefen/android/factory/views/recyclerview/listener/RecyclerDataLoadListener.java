package com.zenbefen.android.factory.views.recyclerview.listener;

public interface RecyclerDataLoadListener {
    /**
     * @param recyclerListener the list that asks for data
     * @param isRefresh        true to reload from the start, false to load the next page
     */
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
