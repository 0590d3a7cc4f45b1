package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Marks the list view that a {@link RecyclerDataLoadListener} is asked to load data for.
 */
public interface RecyclerListener {
}
