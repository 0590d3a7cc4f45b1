/*
 * Binds a list of short video items into rows that show a full-width cover, title, date, comment
 * count and praise count, and handles each row's clicks. At bind time the praise count and heart
 * state come from the item combined with a local praise table, keyed by item id and the shared
 * localPraiseNumTag field. A cover tap goes to the listener given to setVideoPlayListener,
 * carrying a ListVideoBean tag. A like tap asks for login when no user token is set; otherwise it
 * takes the cloud or the request-based praise path, picked from the map given to setModuleData.
 * Comment and brief taps open the detail page with the whole list, and share taps open the share
 * screen; several taps also send statistics reports.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo5CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * Items live in the base class's items list and are cast to ShortVideo5Bean on every read, so each
 * item put there must be of that type.
 */
public class ModShortVideo5Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * API configuration that praiseAction reads under the dsp_praise key to build the praise
     * request URL.
     */
    private final Map<String, String> api_data;
    private final String className;
    private final String sign;
    /**
     * Read at bind time, so setting it later only reaches rows bound afterwards; while it is null
     * a cover tap does nothing.
     */
    private OnClickEffectiveListener imgListener;
    /**
     * Read on each like tap for attrs/isCloud, with "0" as the default, which selects the
     * request-based praise path.
     */
    private Map<String, String> moduleData;
    /**
     * Module key for every local praise lookup; the initial value is replaced on the first bind.
     */
    private String localPraiseNumTag = "ModShortVideo5Adapter";
    public ModShortVideo5Adapter(Map<String, String> api_data, Context mContext, String sign, String className) {
        super(mContext);
        this.api_data = api_data;
        this.sign = sign;
        this.className = className;
    }

    public void setVideoPlayListener(OnClickEffectiveListener imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public int getAdapterItemCount() {
        // Both branches give items.size(), so an empty list counts as 0 rows.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewtype, boolean fromSticky) {
        // The row is inflated against the parent for layout params but not attached, leaving
        // attachment to the RecyclerView.
        return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.short_video5_list_item_layout, viewgroup, false));
    }


    // 获取对应视频
    public ShortVideo5Bean getItemByPosition(int position) {
        // Any index outside 0 to size minus 1 returns null, for example -1 or items.size().
        if (position >= 0 && position < items.size()) {
            return (ShortVideo5Bean) items.get(position);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder rvBaseViewHolder, int position, boolean fromSticky) {
        final ShortVideo5Bean bean = (ShortVideo5Bean) items.get(position);
        // This shared field is overwritten on every bind with the bound item's module id. Each
        // click handler sets it again to its own item's module id before the praise table or a
        // report uses it.
        localPraiseNumTag = bean.getModule_id();
        // This object becomes the cover's tag, so the play listener can read the url, position and
        // title of the tapped row from the view.
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setUrl(bean.getVideoUrl());
        videoBean.setPosition(position);
        videoBean.setTitle(bean.getTitle());

        int width = Variable.WIDTH;
        // The cover keeps a 0.56 height-to-width ratio, truncated to an int: a width of 1080 gives
        // 604.8, stored as 604.
        int height = (int) (0.56 * width);
        // 设置视频封面图片大小 保持全屏
        rvBaseViewHolder.retrieveView(R.id.short_video5_pic).getLayoutParams().width = width;
        rvBaseViewHolder.retrieveView(R.id.short_video5_pic).getLayoutParams().height = height;
        rvBaseViewHolder.retrieveView(R.id.short_video5_pic).setTag(videoBean);
        rvBaseViewHolder.retrieveView(R.id.short_video5_pic).setOnClickListener(imgListener);

        // 数据绑定
        rvBaseViewHolder.setTextView(R.id.short_video5_title, bean.getTitle());
        String publish_time_stamp = bean.getPublish_time_stamp();
        // A date string containing "-" is parsed as "yyyy-MM-dd HH:mm" and converted from
        // milliseconds to seconds; a value without "-" is used as it stands.
        if (!TextUtils.isEmpty(publish_time_stamp) && publish_time_stamp.contains("-")) {
            publish_time_stamp = DataConvertUtil.stringToTimestamp(publish_time_stamp, "yyyy-MM-dd HH:mm") / 1000 + "";
        }
        rvBaseViewHolder.setTextView(R.id.short_video5_time, Util.getTimeHasNowYear(DataConvertUtil.timestampToLong(publish_time_stamp), "yyyy-MM-dd"));
        rvBaseViewHolder.setImageView(R.id.short_video5_pic, bean.getIndexPic(), width, height);
        rvBaseViewHolder.setTextView(R.id.short_video5_comment_num, bean.getCommentNum());
        // 点赞数
        int new_praise = 0;
        // The count shows 1 when the server count is exactly "0" but the local table marks the
        // item as praised. Otherwise it shows the larger of the server count and the stored local
        // count, so server 5 with local 7 shows 7.
        if (TextUtils.equals(bean.getPraise_count(), "0") && CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag)) {
            new_praise = 1;
            rvBaseViewHolder.setTextView(R.id.short_video5_click_like_num, new_praise + "");
        } else {
            new_praise = ConvertUtils.toInt(bean.getPraise_count());
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag);
            int localPraise = dbPraiseBean != null ? ConvertUtils.toInt(dbPraiseBean.getPraiseNum()) : 0;
            rvBaseViewHolder.setTextView(R.id.short_video5_click_like_num, Math.max(localPraise, new_praise) + "");
        }

        //如果点过赞----红心 。、根据本地点赞库是否点过赞判断
        String like_color = !ConvertUtils.toBoolean(bean.getIsPraise()) && !CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag) ? "#999999" : "#F9345C";
        // The number turns red when either the server flag or the local table marks the item as
        // praised, and stays gray only when neither does.
        rvBaseViewHolder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor(like_color));

        // The button's selected state follows only the local table, while the number's color also
        // honors the server flag.
        rvBaseViewHolder.retrieveView(R.id.short_video5_click_like_btn).setSelected(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag));
        // 点赞
        rvBaseViewHolder.retrieveView(R.id.short_video5_click_like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPraiseNumTag = bean.getModule_id();
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // The login success callback is empty, so after logging in the user has to tap
                    // the heart again to praise.
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                } else {
                    // The value is converted with toBoolean and defaults to "0"; the cloud path
                    // only adds praises, while praiseAction toggles them.
                    boolean isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/isCloud", "0"));
                    if (isCloud) {
                        praiseCloud(rvBaseViewHolder, bean);
                    } else {
                        praiseAction(rvBaseViewHolder, bean);
                    }
                }
            }
        });

        // 评论-跳详情
        rvBaseViewHolder.retrieveView(R.id.short_video5_comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPraiseNumTag = bean.getModule_id();
                goDetail(position, bean);

                CloudStatisticsShareBean cloudStatisticsBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(bean,localPraiseNumTag);
                // The report is built from the same statistics bean that the share button uses.
                HashMap<String, Object> tjMap = NewsReportDataUtil.getContentDataByCode(mContext, "300013", cloudStatisticsBean, StatsEventType.share + "");
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击评论标识", "", ""));
                HGLNewsReport.sendNewsReportByPlat(tjMap, "TianMuYun");
            }
        });

        // 简介-跳详情
        rvBaseViewHolder.retrieveView(R.id.short_video5_brief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the comment tap, this sets no praise tag and sends no report.
                goDetail(position, bean);
            }
        });

        //分享
        rvBaseViewHolder.retrieveView(R.id.short_video5_share_gray).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localPraiseNumTag = bean.getModule_id();
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                bundle.putString("content", bean.getBrief());
                bundle.putString("pic_url", bean.getIndexPic());
                String url = bean.getContentUrl();
                // With no default share link, a non-empty content url gets the out-link
                // parameters, joined with "&" if it already has a query and "?" otherwise: "a?b=1"
                // with id 9 becomes "a?b=1&_hgOutLink=vod/VideoDetail&id=9". An empty url falls
                // back to SHARE_URL_DEFAULT. With a default link, the page path and id are
                // appended to it.
                String content_url = TextUtils.isEmpty(Variable.SHARE_Default_Link)
                        ? (!TextUtils.isEmpty(url) ? (url.contains("?") ? url + "&_hgOutLink=vod/VideoDetail&id=" + bean.getId() : url + "?_hgOutLink=vod/VideoDetail&id=" + bean.getId()) : Variable.SHARE_URL_DEFAULT)
                        : Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
                bundle.putString("content_url", content_url);
                HashMap<String, Object> extras = NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击分享标识", "", "C01");

                CloudStatisticsShareBean cloudStatisticsBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(bean,localPraiseNumTag);
                bundle.putSerializable("Statitics_data_extras", extras);
                bundle.putSerializable("CloudStatisticsbean", cloudStatisticsBean);
                // The share screen opens even when the statistics bean is null; only the report
                // below checks it.
                Go2Util.goShareActivity(mContext, sign, bundle, null);
                HashMap<String, Object> tjMap = NewsReportDataUtil.getContentDataByCode(mContext, "300001", cloudStatisticsBean, StatsEventType.share + "");
                if (cloudStatisticsBean != null) {
                    // A second extras map is built for the report, apart from the one placed in
                    // the bundle.
                    HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击分享标识", "", "C01"));
                    HGLNewsReport.sendNewsReportByPlat(tjMap, "TianMuYun");
                }
            }
        });
    }

    private void goDetail(int position, ShortVideo5Bean bean) {
        Bundle bundle = new Bundle();
        // The whole list and the tapped index are passed so the detail page can show the tapped
        // item among its neighbours.
        bundle.putSerializable("VIDEO_LIST", items);

        bundle.putInt("CURRENT_INDEX", position);
        Map<String, String> map = new HashMap<>();
        map.put("title", bean.getTitle());
        map.put("site_id", bean.getSite_id());
        map.put("content_fromid", bean.getContent_fromid());
        map.put("id", bean.getId());
        // The destination is joined from the item's module id and the title, site, source and id
        // parameters.
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), "", "", bundle);
    }

    /**
     * 点赞
     *
     * @param holder
     * @param bean
     */
    private void praiseAction(final RVBaseViewHolder holder, final ShortVideo5Bean bean) {
        // These fields become the query of the dsp_praise URL; the item id is appended after it.
        Map<String, String> map = new HashMap<>();
        map.put("module_id", bean.getModule_id());
        map.put("bundle_id", bean.getBundle_id());
        map.put("column_id", bean.getColumn_id());
        map.put("content_fromid", bean.getContent_fromid());

        // The type_id is chosen from the local praise table, as changePraiseNum decides, before
        // changePraiseNum runs, because that call changes the table. Moving it below would send the
        // opposite action: 1 when the item is not yet praised, 2 when it is.
        String url = ConfigureUtils.getUrl(api_data, "dsp_praise", map) + "&id=" + bean.getId();
        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag)) {
            url = url + "&type_id=1";
        } else {
            url = url + "&type_id=2";
        }
        // The count, heart and local table change before the request is sent and do not wait for
        // it. The response handler is empty and no error listener is given, so a failed request
        // leaves the local state changed.
        changePraiseNum(bean, holder);
        // 请求数据
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
            }
        }, null);
        // The like report is sent after both a praise and an unpraise, since this step runs
        // whichever way the toggle went.
        CloudStatisticsShareBean cloudStatisticsBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(bean,localPraiseNumTag);
        if (cloudStatisticsBean != null) {
            HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点赞", "视频", "C01"));
            HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021", cloudStatisticsBean, StatsEventType.like + ""), "TianMuYun");
        }
    }

    /**
     * 点赞
     *
     * @param holder
     * @param bean
     */
    private void praiseCloud(RVBaseViewHolder holder, ShortVideo5Bean bean) {
        // Only an item not yet praised in the local table is handled; tapping a praised item on
        // this path changes nothing and sends no report.
        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag)) {
            /**取本地点赞表与接口返回点赞数中的较大值*/
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag);
            String localNum = null;
            if (praiseBean != null) {
                localNum = praiseBean.getPraiseNum();

            }
            // This bean is built by the adapter's own method and carries the new count into the
            // local table. The report further down uses the utility-built bean instead.
            CloudStatisticsShareBean cloudStatisticsShareBean = getCloudStatiticsBean(bean);
            if (cloudStatisticsShareBean != null) {
                int praiseCount = 0;      //累加点赞数
                if (!TextUtils.isEmpty(localNum)) {
                    int localInt = ConvertUtils.toInt(localNum);
                    int beaninInt = ConvertUtils.toInt(bean.getPraise_count());
                    // The new count is one more than the larger of the local and server counts:
                    // local 7 with server 5 gives 8, and no local record with server 5 gives 6.
                    praiseCount = Math.max(localInt, beaninInt);


                } else {
                    praiseCount = ConvertUtils.toInt(bean.getPraise_count());
                }
                praiseCount = praiseCount + 1;
                cloudStatisticsShareBean.setPraise_num(praiseCount + "");
                // Storing the count in the table lets the next bind show it through the max rule,
                // even though the bean itself is not updated here.
                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), cloudStatisticsShareBean);
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount + "");
                // 设置点赞数量及红心
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#F9345C"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(true);
            }
            CloudStatisticsShareBean cloudStatisticsBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(bean,localPraiseNumTag);
            if (cloudStatisticsBean != null) {
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点赞", "视频", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021", cloudStatisticsBean, StatsEventType.like + ""), "TianMuYun");
            }
        }
    }

    /**
     * Toggles the praise for the item, starting from the larger of the server count and the local
     * stored count. Praising adds one, marks the bean, paints the heart red and records the
     * praise. Unpraising subtracts one, paints it gray and removes the record, so server 3 with
     * local 4 goes down to 3. Any exception is only printed, which can leave the row partly
     * updated.
     */
    private void changePraiseNum(ShortVideo5Bean bean, RVBaseViewHolder holder) {
        try {
            int praiseCount = ConvertUtils.toInt(bean.getPraise_count());
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag);
            if (praiseBean != null) {
                praiseCount = Math.max(ConvertUtils.toInt(praiseBean.getPraiseNum()), praiseCount);
            }
            // The local table, not the bean's flag, decides which way the toggle goes.
            if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), localPraiseNumTag)) {
                bean.setPraiseNum((praiseCount + 1) + "");
                bean.setIsPraise("1");
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount + 1 + "");
                // 设置点赞数量及红心
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#F9345C"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(true);

                CloudStatisticsShareBean data = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(bean,localPraiseNumTag);
                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), data);
            } else {
                // The count never drops below 0, so a praised item whose counts are both 0 stays
                // at 0 after unpraising.
                if (praiseCount > 0) {
                    praiseCount--;
                }
                bean.setPraiseNum(praiseCount + "");
                bean.setIsPraise("0");
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount + "");
                // 设置点赞数量及灰心
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#999999"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(false);
                CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), bean.getId(), localPraiseNumTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建统一的云统计参数
     */

    public CloudStatisticsShareBean getCloudStatiticsBean(ShortVideo5Bean bean) {
        // Returns null for a null bean; otherwise it copies the item's identity, column and
        // publish fields, with the content type fixed to content.
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (bean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setSite_id(bean.getSite_id());
            cloudStatisticsShareBean.setBundle_id(bean.getBundle_id());
            cloudStatisticsShareBean.setColumn_id(bean.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(bean.getColumnName());
            cloudStatisticsShareBean.setContent_fromid(bean.getContent_fromid());
            cloudStatisticsShareBean.setPublish_time(bean.getPublishTime());
            cloudStatisticsShareBean.setTitle(bean.getTitle());
            cloudStatisticsShareBean.setModule_id(bean.getModule_id());
            cloudStatisticsShareBean.setContent_type(StatsContentType.content + "");
            cloudStatisticsShareBean.setId(bean.getId());
            cloudStatisticsShareBean.setShareUrl(bean.getContentUrl());
            // The server count is only a starting value; praiseCloud overwrites it with the
            // incremented count before recording.
            cloudStatisticsShareBean.setPraise_num(bean.getPraise_count());
            cloudStatisticsShareBean.setTrsThirdId(bean.getTrsThirdId());
        }
        return cloudStatisticsShareBean;
    }

    /**
     * Needs to be set before a like tap, since the click handler reads this map to choose the
     * praise path.
     */
    public void setModuleData(Map<String, String> moduleData) {
        this.moduleData = moduleData;
    }
}
