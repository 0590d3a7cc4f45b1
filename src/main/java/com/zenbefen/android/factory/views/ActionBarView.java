/*
 * A text view styled as a 48 dp title bar, with centred white 18 sp text on a solid background,
 * which callers can collapse.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The module's title bar.
 */
public class ActionBarView extends TextView {

    public ActionBarView(Context context, String title) {
        super(context);
        setText(title);
        setTextColor(Color.WHITE);
        setTextSize(18);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#F9345C"));
        setHeight(Util.dip2px(48));
    }

    public void setHide_actionBar(boolean hide) {
        // GONE, not INVISIBLE, so a hidden bar also gives up its height.
        setVisibility(hide ? GONE : VISIBLE);
    }
}
