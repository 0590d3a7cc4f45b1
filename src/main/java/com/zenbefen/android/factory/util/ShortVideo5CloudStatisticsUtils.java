package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ConvertUtils;

public class ShortVideo5CloudStatisticsUtils {

    /**
     * The statistics and local-praise data of an item under the praise tag; null for no item. The
     * praise count is the one the item shows now (praiseNum after a tap, else the server's).
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo5Bean bean, String tag) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setSite_id(bean.getSite_id());
        shareBean.setBundle_id(bean.getBundle_id());
        shareBean.setColumn_id(bean.getColumn_id());
        shareBean.setColumn_name(bean.getColumnName());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setPublish_time(bean.getPublishTime());
        shareBean.setTitle(bean.getTitle());
        shareBean.setModule_id(tag);
        shareBean.setContent_type(StatsContentType.content + "");
        shareBean.setId(bean.getId());
        shareBean.setShareUrl(bean.getContentUrl());
        shareBean.setPraise_num(ConvertUtils.outFirstNotEmpty(bean.getPraiseNum(), bean.getPraise_count()));
        shareBean.setTrsThirdId(bean.getTrsThirdId());
        return shareBean;
    }
}
