/*
 * Shows a refreshable list of short videos fetched page by page from the configured "video_show"
 * URL, and plays one entry at a time in a floating player laid over the list. Building the content
 * view sets up the list, attaches scroll handling and requests the first page. When scrolling
 * stops, the scroll handler may request the next page and, if auto-play is configured, start the
 * item near the top of the screen. Tapping an item's image plays it whatever the auto-play
 * setting. One VideoPlayerOfRecyclerView is created lazily, destroyed before each new video is set
 * up, and receives the fragment's lifecycle and configuration changes.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.ModShortVideo5Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShortVideo5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Description: 短视频模块
 */
public class ModShortVideoStyle5Fragment extends ModShortVideoBaseFragment implements RecyclerDataLoadListener {
    private static final String TAG = "ModShortVideoStyle5Fragment";
    private RecyclerViewLayout recyclerViewLayout;
    private RecyclerView mRecyclerView;
    private ModShortVideo5Adapter mAdapter;
    /**
     * Created once in onCreateView and added to layout_4; handed to the player through setParams
     * as the container it draws in.
     */
    private FrameLayout parent;
    private ViewGroup video_container;

    /**
     * The item most recently chosen for playback, replaced on every tap, scroll-idle check and
     * auto-play check.
     */
    private ListVideoBean listVideoBean;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Taken from the player on each play, so scroll events are forwarded only after the first
     * video has started.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    /**
     * Read from the module attribute "attrs/isAutoPlayVideo"; the default "0" leaves auto-play
     * off, and taps still play.
     */
    private boolean isAutoPlayVideo;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video5_layout, null);
        isAutoPlayVideo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isAutoPlayVideo", "0"));//0不自动播放
        initView();
        // initView must run first: it assigns mRecyclerView at its end, and initListener
        // dereferences it. onLoadMore with true then requests the page at offset 0.
        initListener();
        onLoadMore(recyclerViewLayout, true);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(listVideoPlayer != null&&listScrollListener != null){
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }

                // The cast holds because initView installs a LinearLayoutManager.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int statusState = recyclerView.getScrollState();
                // The next page is requested only once scrolling has stopped with the last row on
                // screen, so flinging past the end does not fire repeated requests.
                if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && statusState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMore(recyclerViewLayout, false);
                }
                // At idle, the first fully visible row is the play candidate. At the end of the
                // list the last fully visible row is used instead, because the bottom rows can
                // never reach the top. Example: 10 items, rows 7 to 9 on screen, 8 and 9 fully
                // visible, so position 9 is played.
                if (statusState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
                        firstCompletelyVisibleItemPosition = lastCompletelyVisibleItemPosition;
                    }
                    ShortVideo5Bean bean = mAdapter.getItemByPosition(firstCompletelyVisibleItemPosition);
                    if (bean != null) {
                        listVideoBean = new ListVideoBean();
                        listVideoBean.setTitle(bean.getTitle());
                        listVideoBean.setUrl(bean.getVideoUrl());
                        // Returns null when the position is not laid out, in which case nothing
                        // plays.
                        RVBaseViewHolder holder = (RVBaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition);
                        if (holder != null) {
                            View view = holder.retrieveView(R.id.short_video5_pic);
                            if (view != null) {
                                // Rows without a URL are skipped silently here; only the tap path
                                // shows the no-video toast.
                                if (!TextUtils.isEmpty(listVideoBean.getUrl())) {
                                    autoPlayListVideo(view, listVideoBean);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(listVideoPlayer != null&&listScrollListener != null){
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }
    /**
     * Expects the tapped view's tag to be a ListVideoBean; a null tag makes playListVideo return
     * at once.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            listVideoBean = (ListVideoBean) v.getTag();
            playListVideo(v,listVideoBean);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The FrameLayout is built only once, so a later onCreateView call reuses it instead of
        // adding a second one to layout_4.
        if(parent == null){
            parent = new FrameLayout(mContext);
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(parentParams);
            layout_4.addView(parent);
        }
        return layout_4;
    }

    /**
     * Entry point for scroll and delayed auto-play; taps call playListVideo directly and bypass
     * this flag.
     */
    private void autoPlayListVideo(View v,ListVideoBean bean) {
        if(!isAutoPlayVideo) {
            return;
        }
        playListVideo(v,bean);
    }

    private void playListVideo(View v, ListVideoBean listVideoBean) {
        if (listVideoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(listVideoBean.getUrl())) {
            showToast(ResourceUtils.getString(R.string.no_video));
            return;
        }
        // The same player object is reused: an existing one is destroyed and then initialised
        // again for the new video.
        if (listVideoPlayer == null) {
            listVideoPlayer = new VideoPlayerOfRecyclerView();
        } else {
            listVideoPlayer.onDestroy();
        }
        Variable.InterceptSystemBackSign = sign; //设置返回按键拦截
        int videoWidth = v.getMeasuredWidth();
        int videoHeight = v.getMeasuredHeight();

        // Width is rounded to the nearest multiple of 16 and height derived from it as 9/16, so
        // the measured height is not used. Example: measured width 1000 gives 1000/16 = 62.5,
        // rounded to 63, width 1008; height is round(1008/16) = 63 times 9 = 567.
        videoWidth = (int) (Math.round(videoWidth * 1d/16) * 16);
        videoHeight = (int) (Math.round(videoWidth * 1d/16) * 9);
        listVideoPlayer.initVideoView(mContext, module_data, videoWidth, videoHeight);
        // The layout manager lets the player follow the row's position as the list scrolls.
        listVideoPlayer.setParams(parent, (LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager());
        listVideoPlayer.setVideoTitle(listVideoBean.getTitle());

        listScrollListener = listVideoPlayer.getScrollListener();

        // Once a video has played, the header-move listener ties the player to the pull-to-refresh
        // header and pull-up loading is switched off. More pages still arrive through the
        // scroll-idle check, which calls onLoadMore directly.
        headerMoveListener = listVideoPlayer.getHeaderMoveListener();
        recyclerViewLayout.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
        recyclerViewLayout.getxRefreshRecycleView().enableRecyclerViewPullUp(false);

        // containerSign wins whenever it is non-empty; otherwise the fragment's own sign
        // identifies the play.
        if (!Util.isEmpty(containerSign)) {
            listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
        } else {
            listVideoPlayer.setPlayInfo(listVideoBean, sign);
        }
        // Positions the floating player over the tapped view; the vertical-full listener is
        // attached afterwards, once getVideoPlayer is set up by initVideoView.
        listVideoPlayer.startMoveFloatContainer(v,true);
        listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
    }
    /**
     * 竖屏全屏回调接口
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @Override
        public void verticalFull(boolean isVerticalFull) {
            // In portrait full screen the list is hidden so only the player shows; leaving full
            // screen restores the portrait player and the list.
            if (isVerticalFull) {
                if (listVideoPlayer != null){
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(recyclerViewLayout,View.GONE);
            } else {
                if (listVideoPlayer != null){
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(recyclerViewLayout,View.VISIBLE);
            }
        }
    };

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.short_recycler_view_layout);
        video_container = mContentView.findViewById(R.id.video_container);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerViewLayout.setLayoutManager(layoutManager);
        // The adapter receives api_data, sign and this class name, and gets imgListener so taps on
        // a row's image reach playListVideo.
        mAdapter = new ModShortVideo5Adapter(api_data,mContext,sign,getClass().getName());
        mAdapter.setModuleData(module_data);
        mAdapter.setVideoPlayListener(imgListener);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.getRecyclerview().addItemDecoration(new GridSpacingItemDecoration(Util.dip2px(3.0f)));
        // Registers this fragment as the load callback, so refresh requests from the layout arrive
        // at onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
        // Assigned last; initListener and initPlayVideo rely on it being non-null.
        mRecyclerView = recyclerViewLayout.getRecyclerview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player only receives configuration changes after a video has been started.
        if(listVideoPlayer != null && listVideoPlayer.getVideoPlayer() !=null){
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // Portrait shows the list again. Landscape hides the list, and also the action bar when
        // isFromListContainer is 0, leaving the screen to the player.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            if (isFromListContainer == 0) {
                actionBar.setVisibility(View.VISIBLE);

            }
        }else {
            Util.setVisibility(recyclerViewLayout,View.GONE);
            if (isFromListContainer == 0) {
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean refreshFlag) {
        // Refresh starts at 0; loading more starts after the rows already held. Example: 20 rows
        // loaded gives "&offset=20&count=" followed by Variable.DEFAULT_COUNT.
        int offset = refreshFlag ? 0 : mAdapter.getAdapterItemCount();
        String paramAppend = "";

        // column_id is added only when non-empty; every parameter is appended as a raw
        // "&name=value" string to the configured URL.
        if (!TextUtils.isEmpty(column_id)) {
            paramAppend += "&column_id=" + column_id;
        }
        paramAppend += "&offset=" + offset;
        paramAppend += "&count=" + Variable.DEFAULT_COUNT;
        String url = ConfigureUtils.getUrl(api_data, "video_show")+paramAppend;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Both success and error hide mRequestLayout; showData gets true on any server
                // reply, false only on a request error.
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
                // An invalid reply clears the list on refresh but leaves existing rows when
                // loading more.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (refreshFlag) {
                        mAdapter.clearData();
                    }
                    return;
                }
                ArrayList<ShortVideo5Bean> beans = ShortVideo5JsonUtil.getShortVideoList(response);
                // Clearing happens after parsing, so a valid refresh that holds no items still
                // empties the list.
                if (refreshFlag) {
                    mAdapter.clearData();
                }
                if (beans != null && beans.size() > 0) {
                    mAdapter.appendData(beans);
                    // Auto-play after refresh runs only outside a ViewPager; in a pager,
                    // setUserVisibleHint triggers it. The 300 ms delay leaves time for the new
                    // rows to be laid out, since findViewHolderForAdapterPosition returns null
                    // until they are.
                    if (refreshFlag && !inViewPager) {
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initPlayVideo();
                            }
                        }, 300);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(false);
            }
        });
    }

    /**
     * Stays false until setUserVisibleHint is first called, then stays true.
     */
    private boolean inViewPager;
    /**
     * Unlike the scroll handler, this always takes the first fully visible row, with no
     * end-of-list adjustment.
     */
    private void initPlayVideo() {
        if(!isAutoPlayVideo) return;
        LinearLayoutManager mgr = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = mgr.findFirstCompletelyVisibleItemPosition();
        ShortVideo5Bean bean = mAdapter.getItemByPosition(firstVisibleItemPosition);
        if (bean != null) {
            listVideoBean = new ListVideoBean();
            listVideoBean.setUrl(bean.getVideoUrl());
            listVideoBean.setTitle(bean.getTitle());
            RVBaseViewHolder holder = (RVBaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            if (holder != null) {
                View view = holder.retrieveView(R.id.short_video5_pic);
                if (view != null) {
                    if (!TextUtils.isEmpty(listVideoBean.getUrl())) {
                        autoPlayListVideo(view, listVideoBean);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules the same delayed auto-play check; becoming hidden stops the
        // player.
        inViewPager = true;
        if(isVisibleToUser) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlayVideo();
                }
            }, 300);
        }else {
            try {
                if (listVideoPlayer != null) {
                    LogUtil.i(TAG, "isVisibleToUser is false and video Player onStop");
                    listVideoPlayer.onStop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(listVideoPlayer != null){
            listVideoPlayer.onResume();
        }
        // Rebinds every row on resume.
        if(mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Exceptions thrown by the player are printed and not rethrown, so onPause, onStop and
        // onDestroy always finish.
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if(listVideoPlayer != null){
                listVideoPlayer.onStop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(listVideoPlayer != null){
                listVideoPlayer.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Always true.
        return true;
    }
}
