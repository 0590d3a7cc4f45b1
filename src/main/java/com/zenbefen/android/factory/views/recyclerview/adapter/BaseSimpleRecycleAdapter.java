/*
 * Base adapter whose RecyclerView callbacks forward to abstract variants that take a fromSticky
 * flag, and these overrides pass false. The item count comes from the subclass, not from the
 * shared items list. clearData and appendData change that list and redraw everything.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Subclasses read rows from here, but getItemCount never looks at it, so getAdapterItemCount
     * has to follow its size.
     */
    protected ArrayList<Object> items = new ArrayList<>();

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    public abstract int getAdapterItemCount();

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean fromSticky);

    public abstract void onBindViewHolder(VH holder, int position, boolean fromSticky);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, false);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<?> data) {
        items.addAll(data);
        // notifyDataSetChanged rebinds every visible row, with no per-item change events.
        notifyDataSetChanged();
    }
}
