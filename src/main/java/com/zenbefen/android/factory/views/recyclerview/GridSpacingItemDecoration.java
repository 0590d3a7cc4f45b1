/*
 * Adds a fixed bottom gap under list items through RecyclerView item offsets.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves {@code space} px below each row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, top and right stay 0. Each item gets the bottom gap, so every cell of a grid row
        // is pushed down equally.
        outRect.set(0, 0, 0, space);
    }
}
