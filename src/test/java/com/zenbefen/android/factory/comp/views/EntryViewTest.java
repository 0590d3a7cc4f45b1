/*
 * Tests EntryView, which shows up to two tag rows with a cursor under each, or in image mode only
 * an image, and reports taps to a callback with a name and an index. view builds one on a fresh
 * Activity with the short-video module's config, records each callback into calls and sets any
 * given tags. The underline height comes from the shared config's CompColumnBar attrs, which
 * height changes before the view is built and tearDown restores to "2".
 */
package com.zenbefen.android.factory.comp.views;

import static android.view.View.*;
import static com.zenbefen.android.factory.compcolumnbarbase.R.id.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EntryViewTest {
    /**
     * Each callback appends "name index;", so the order and arguments of all taps are checked as
     * one string.
     */
    private final StringBuilder calls = new StringBuilder();

    /** Null removes the attr. */
    private static void height(String dp) throws Exception {
        // The config is shared and read when the view is built, so this must run before view().
        ConfigureUtils.getConfig().optJSONObject("modules").optJSONObject("ModShortVideoStyle5")
                .optJSONObject("attrs").optJSONObject("CompColumnBar").put("columnUnderLineHeight", dp);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the value the other tests rely on, since the config persists between tests.
        height("2");
    }

    private EntryView view(boolean showText, String... tags) {
        EntryView v = new EntryView(Robolectric.buildActivity(Activity.class).setup().get(),
                ConfigureUtils.getModuleData("ModShortVideoStyle5"), showText);
        v.setCallback((name, i) -> calls.append(name + " " + i + ";"));
        // Tags are set only when some are given, so view(true) has no tags at all.
        if (tags.length > 0) v.setTagBeanArrayList(Arrays.stream(tags).map(TagBean::new).collect(Collectors.toList()));
        return v;
    }

    private static TextView text(EntryView v, int id) {
        return v.findViewById(id);
    }

    private static int vis(EntryView v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private static boolean bold(EntryView v, int id) {
        return text(v, id).getTypeface().getStyle() == Typeface.BOLD;
    }

    private static void assertRow(EntryView v, int text, int cursor, boolean on) {
        assertEquals(on, bold(v, text));
        // A checked row is bold in 0xFFF9345C with a visible cursor; an unchecked one is
        // 0xFF666666 with an INVISIBLE cursor, which keeps its space in the layout.
        assertEquals(on ? 0xFFF9345C : 0xFF666666, text(v, text).getCurrentTextColor());
        assertEquals(on ? VISIBLE : INVISIBLE, vis(v, cursor));
    }

    @Test
    public void textRowsShowTagsAndTapsCallBack() {
        EntryView v = view(true, "A", "B");
        assertEquals("A B", text(v, textView1).getText() + " " + text(v, textView2).getText());
        // Tapping the bottom row and then the top row gives "B 1;A 0;", so the index is the tag's
        // position.
        v.findViewById(bottomLayout).performClick();
        v.findViewById(topLayout).performClick();
        assertEquals(true, bold(v, textView1) && bold(v, textView2));
        assertEquals("B 1;A 0;", calls.toString());
        // With a single tag the bottom row is hidden entirely.
        assertEquals(GONE, vis(view(true, "A"), bottomLayout));
    }

    @Test
    public void setCheckedMarksTheMatchingRowOnly() {
        EntryView v = view(true);
        // With no tags, setChecked changes nothing and does not throw.
        v.setChecked("A");
        assertEquals(INVISIBLE, vis(v, tab_item_cursor1));
        v.setTagBeanArrayList(Arrays.asList(new TagBean("A"), new TagBean("B")));
        // "Z" matches neither tag, so both rows show unchecked.
        for (String name : new String[]{"B", "A", "Z"}) {
            v.setChecked(name);
            assertRow(v, textView1, tab_item_cursor1, name.equals("A"));
            assertRow(v, textView2, tab_item_cursor2, name.equals("B"));
        }
    }

    @Test
    public void underlineHeightIsConfiguredDp() throws Exception {
        height("5");
        assertEquals(Util.dip2px(5), view(true).findViewById(tab_item_cursor1).getLayoutParams().height);
        // Without the attr the height falls back to 2 dp.
        height(null);
        assertEquals(Util.dip2px(2), view(true).findViewById(tab_item_cursor2).getLayoutParams().height);
    }

    @Test
    public void imageModeShowsTheImageThatCallsBack() {
        EntryView v = view(false);
        assertEquals(GONE, vis(v, topLayout));
        assertEquals(GONE, vis(v, bottomLayout));
        assertEquals(VISIBLE, vis(v, imgView));
        v.findViewById(imgView).performClick();
        // The image calls back with a null name and index -1.
        assertEquals("null -1;", calls.toString());
    }
}
