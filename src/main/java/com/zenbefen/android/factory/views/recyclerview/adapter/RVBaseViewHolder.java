/*
 * Row holder that caches child views by id so repeated binds skip findViewById. Its helpers set
 * text, text colour and a Glide-loaded image on those children.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by retrieveView and keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with that id in this row, or null. */
    public View retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A miss is not cached, so an absent id is searched for again on every call.
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * id is absent.
     */
    public void setTextView(int id, String text) {
        ((TextView) retrieveView(id)).setText(text);
    }

    public void setTexColor(int id, int color) {
        ((TextView) retrieveView(id)).setTextColor(color);
    }

    public void setImageView(int id, String url, int width, int height) {
        ImageView imageView = (ImageView) retrieveView(id);
        // override fixes the decoded size in px, for example 300 by 400, instead of sizing to the
        // view.
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }
}
