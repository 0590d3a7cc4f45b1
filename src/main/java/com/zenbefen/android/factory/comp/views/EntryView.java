/*
 * Builds a column-bar entry from the entry_view layout that shows either up to two tag labels,
 * each with an underline cursor, or a single image, chosen by showText at construction. init reads
 * the underline height and the selected and unselected label colors from moduleData, then sets
 * text mode or image mode. setTagBeanArrayList later supplies the one or two TagBean names that
 * the labels show. Taps on the label rows or images go to onClick, which bolds the tapped label
 * and reports its name and index, or null and -1 for an image, to the IViewItemCheck callback.
 * setChecked and reSetChecked restyle labels by comparing a name with the stored tags, and both do
 * nothing before a tag list is set.
 */
package com.zenbefen.android.factory.comp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compcolumnbarbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

public class EntryView extends ConstraintLayout implements View.OnClickListener{
    private Context context;
    private TextView textView1,textView2;
    private ImageView imgView,imgView1;
    private ConstraintLayout entry_view;
    private LinearLayout topLayout, bottomLayout;
    private String text;
    private View tab_item_cursor1, tab_item_cursor2;//下划线
    private int img;
    /**
     * The initial 1.5 dp value is replaced in init by the configured underline height.
     */
    protected int cursorLineHeight  = Util.dip2px(1.5f);
    /**
     * Text color for a selected label, configured in init with #333333 as the fallback.
     */
    protected int columnSelectColor;//选中的Item里标题的颜色
    /**
     * Applied as the text color of unselected labels, configured with #666666 as the fallback.
     */
    protected int unSelectItemBgColor;
    /**
     * Stays null until setTagBeanArrayList; its first one or two names fill the labels and drive
     * all selection matching.
     */
    private List<TagBean> mTagBeanArrayList;
    /**
     * Receives selections from onClick; while it is null, taps still restyle the labels but report
     * nothing.
     */
    private IViewItemCheck mIViewItemCheck;

    /**
     * Reports a tapped entry: a tag name with index 0 or 1 for a label row, or null with -1 for an
     * image.
     */
    public interface IViewItemCheck{
        public void callback(String columnName, int index);
    }

    /**
     * Expects one or two tags. Exactly two fill both labels; any other size fills only the top
     * label from element 0 and hides the bottom row, so the list must hold at least one element.
     */
    public void setTagBeanArrayList(List<TagBean> tagBeanArrayList){
        mTagBeanArrayList=tagBeanArrayList;
        if (tagBeanArrayList.size() == 2) {
            textView1.setText(mTagBeanArrayList.get(0).getName());
            textView2.setText(mTagBeanArrayList.get(1).getName());
            // The bottom row follows the top one, so a row hidden by an earlier one-tag list
            // shows again.
            bottomLayout.setVisibility(topLayout.getVisibility());
        } else {
            textView1.setText(mTagBeanArrayList.get(0).getName());
            bottomLayout.setVisibility(GONE);
        }
    }

    public void setCallback(IViewItemCheck mICallback){
        mIViewItemCheck=mICallback;
    }

    /**
     * These convenience constructors pass null attrs and default style 0, so styled attributes
     * fall back to their defaults.
     */
    public EntryView(Context context, Map<String, String> moduleData, boolean showText) {
        this(context, null, moduleData, showText);
    }

    public EntryView(Context context, AttributeSet attrs, Map<String, String> moduleData, boolean showText) {
        this(context, attrs, 0, moduleData, showText);
    }

    public EntryView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, String> moduleData, boolean showText) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, moduleData, showText);
    }

    /**
     * Order matters here: the layout must be inflated and its views found before the cursor
     * heights and visibilities are set on them.
     */
    private void init(Context context, AttributeSet attrs, Map<String, String> moduleData, boolean showText) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.entry_view, this);
        textView1 = findViewById(R.id.textView1);
        textView2= findViewById(R.id.textView2);
        imgView = findViewById(R.id.imgView);
        imgView1 = findViewById(R.id.imgView1);
        tab_item_cursor1 = findViewById(R.id.tab_item_cursor1);
        tab_item_cursor2 = findViewById(R.id.tab_item_cursor2);
        entry_view = findViewById(R.id.entry_view);
        topLayout = findViewById(R.id.topLayout);
        bottomLayout = findViewById(R.id.bottomLayout);

        // The underline height comes from the configured dp value, with "2" as the default,
        // converted to pixels.
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(moduleData,"attrs/CompColumnBar/columnUnderLineHeight","2")));
        columnSelectColor=ConfigureUtils.getMultiColor(moduleData,"attrs/CompColumnBar/selectItemTitleColor","#333333");
        unSelectItemBgColor=ConfigureUtils.getMultiColor(moduleData,"attrs/CompColumnBar/unSelectItemBgColor","#666666");
        // Heights are written straight into the existing layout params during construction, before
        // the first layout pass, which then uses them.
        tab_item_cursor1.getLayoutParams().height=cursorLineHeight;
        tab_item_cursor2.getLayoutParams().height=cursorLineHeight;

        // With null attrs the array yields no text and the select_column drawable as the default;
        // recycle must follow the reads.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EntryView);
        text = array.getString(R.styleable.EntryView_entryText);
        img = array.getResourceId(R.styleable.EntryView_img, R.drawable.select_column);
        array.recycle();
        // Text mode shows both rows with the same attribute text until setTagBeanArrayList
        // replaces it. Image mode hides both rows and loads the drawable resource through Glide.
        if(showText) {
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            textView1.setText(text);
            textView2.setText(text);
            imgView.setVisibility(GONE);
        } else {
            topLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
            imgView.setVisibility(VISIBLE);
            Glide.with(this).load(img).into(imgView);
        }

        // The root view is registered too, but its id matches no branch in onClick, so taps on it
        // do nothing.
        entry_view.setOnClickListener(this);
        imgView.setOnClickListener(this);
        imgView1.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A tapped label is bolded in a fixed #333333 while the other label is left as it is. The
        // callback needs a listener and a non-empty tag list. A bottom-row tap reads the second
        // tag, and that row is visible only after a two-tag list is set.
        int viewId = v.getId();
        if (viewId == R.id.topLayout) {
            textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView1.setTextColor(Color.parseColor("#333333"));
            if (mIViewItemCheck != null&&mTagBeanArrayList.size()!=0) {
                mIViewItemCheck.callback(mTagBeanArrayList.get(0).getName(),0);
            }
        } else if (viewId == R.id.bottomLayout) {
            textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView2.setTextColor(Color.parseColor("#333333"));
            if (mIViewItemCheck != null&&mTagBeanArrayList.size()!=0) {
                mIViewItemCheck.callback(mTagBeanArrayList.get(1).getName(),1);
            }
        } else if (viewId == R.id.imgView || viewId == R.id.imgView1) {
            if (mIViewItemCheck != null) {
                mIViewItemCheck.callback(null,-1);
            }
        }
    }

    /**
     * Dims only the label that lost selection and leaves the cursors untouched. With two tags, a
     * name matching neither tag dims both labels; a matching name dims textView2 when lastindex is
     * 0 and textView1 for any other index. With one tag, the label is bolded or dimmed by name and
     * imgView1 is shown.
     */
    public void reSetChecked(String name,int lastindex){
        if(mTagBeanArrayList==null){
            return;
        }
        if (mTagBeanArrayList.size() == 2) {
            if (!TextUtils.equals(mTagBeanArrayList.get(0).getName(), name)&&!TextUtils.equals(mTagBeanArrayList.get(1).getName(), name)) {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView1.setTextColor(unSelectItemBgColor);
                textView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView2.setTextColor(unSelectItemBgColor);
            } else {
                if(lastindex==0){
                    textView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView2.setTextColor(unSelectItemBgColor);
                }else {
                    textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView1.setTextColor(unSelectItemBgColor);
                }
            }
        } else {
            if (TextUtils.equals(mTagBeanArrayList.get(0).getName(), name)) {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView1.setTextColor(columnSelectColor);
            } else {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView1.setTextColor(unSelectItemBgColor);
            }
            imgView1.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies a full selection state to labels and cursors. Example with tags A and B:
     * setChecked("B") bolds textView2 in columnSelectColor, shows cursor2 and hides cursor1, while
     * setChecked("C") dims both labels and hides both cursors.
     */
    public void setChecked(String name) {
        if(mTagBeanArrayList==null){
            return;
        }
        if (mTagBeanArrayList.size() == 2) {
            if (!TextUtils.equals(mTagBeanArrayList.get(0).getName(), name)&&!TextUtils.equals(mTagBeanArrayList.get(1).getName(), name)) {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView1.setTextColor(unSelectItemBgColor);
                textView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView2.setTextColor(unSelectItemBgColor);
                // INVISIBLE rather than GONE keeps the space each cursor takes in the layout.
                tab_item_cursor1.setVisibility(INVISIBLE);
                tab_item_cursor2.setVisibility(INVISIBLE);
            } else {
                if (TextUtils.equals(mTagBeanArrayList.get(0).getName(), name)) {
                    textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView1.setTextColor(columnSelectColor);
                    textView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView2.setTextColor(unSelectItemBgColor);
                    tab_item_cursor1.setVisibility(VISIBLE);
                    tab_item_cursor2.setVisibility(INVISIBLE);
                }else {
                    textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView2.setTextColor(columnSelectColor);
                    textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView1.setTextColor(unSelectItemBgColor);
                    tab_item_cursor2.setVisibility(VISIBLE);
                    tab_item_cursor1.setVisibility(INVISIBLE);
                }
            }
        } else {
            // In one-tag mode the single label is bolded and underlined only when its name
            // matches, and imgView1 is made visible in either case.
            if (TextUtils.equals(mTagBeanArrayList.get(0).getName(), name)) {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView1.setTextColor(columnSelectColor);
                tab_item_cursor1.setVisibility(VISIBLE);
            } else {
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView1.setTextColor(unSelectItemBgColor);
                tab_item_cursor1.setVisibility(INVISIBLE);
            }
            imgView1.setVisibility(VISIBLE);
        }
    }
}
