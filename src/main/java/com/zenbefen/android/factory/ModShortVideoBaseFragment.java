/*
 * Builds the common frame of a module screen. onCreateView first calls getModuleData to read the
 * arguments and the sign's configuration. It then stacks into one RelativeLayout an optional
 * action bar, the subclass content from getContentView and a centered ProgressBar. Subclasses can
 * read sign, module_data, api_data and column_id only once onCreateView has started; before that
 * they are null. The action bar is built only when isFromListContainer is 0, so inside a list
 * container actionBar stays null.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ActionBarView;

import java.util.Map;

/**
 * A module screen: the module's action bar (when not inside a list container), the content of the
 * subclass and a loading view over it.
 */
public abstract class ModShortVideoBaseFragment extends Fragment {
    protected Context mContext;
    protected String sign;
    protected String containerSign;
    protected String column_id;
    protected int isFromListContainer;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected View mContentView;
    protected RelativeLayout layout_4;
    protected View mRequestLayout;
    protected ActionBarView actionBar;

    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * Returning true places the content below the action bar. With false the content starts at the
     * top of the layout, in the same area as the bar.
     */
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Reads the arguments and the configuration of the module's sign.
     */
    protected void getModuleData() {
        // A missing arguments bundle becomes an empty one, so each string reads as null and
        // isFromListContainer as 0, which shows the action bar.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        sign = arguments.getString("sign");
        containerSign = arguments.getString("containerSign");
        isFromListContainer = arguments.getInt("isFromListContainer");
        module_data = ConfigureUtils.getModuleData(sign);
        // A column_id passed in the arguments wins; without one, the module configuration's
        // column_id is used.
        column_id = arguments.getString("column_id", module_data.get("column_id"));
        // The api entry is JSON text, and jsonToMap turns anything that is not an object into an
        // empty map.
        api_data = ConfigureUtils.jsonToMap(module_data.get("api"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        getModuleData();
        layout_4 = new RelativeLayout(mContext);
        mRequestLayout = new ProgressBar(mContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isFromListContainer == 0) {
            actionBar = new ActionBarView(mContext, module_data.get("name"));
            actionBar.setId(View.generateViewId());
            layout_4.addView(actionBar, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (isBelowActionBar()) {
                contentParams.addRule(RelativeLayout.BELOW, actionBar.getId());
            }
        }
        // Content is added after the action bar and before the loading view, so the ProgressBar
        // draws above it.
        layout_4.addView(getContentView(inflater), contentParams);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_4.addView(mRequestLayout, loadingParams);
        return layout_4;
    }

    protected void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
