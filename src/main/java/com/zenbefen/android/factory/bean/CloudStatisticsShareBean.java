/*
 * Holds one content item's identifiers, column, title, publish time, share URL and praise count,
 * all as text. ShortVideo5CloudStatisticsUtils fills every field from a ShortVideo5Bean. The class
 * is Serializable, so it can travel in a Bundle or an Intent. Several fields, including site_id,
 * bundle_id, publish_time, shareUrl and trsThirdId, have setters but no getters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The statistics and local-praise data of one content item.
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * The item's site and bundle identifiers, copied unchanged as text.
     */
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String publish_time;
    private String title;
    /**
     * Holds the caller's tag, not a module taken from the item.
     */
    private String module_id;
    /**
     * Set to the statistics content type written as text.
     */
    private String content_type;
    private String id;
    private String shareUrl;
    /**
     * Text rather than a number; ConvertUtils.outFirstNotEmpty picks it from the item's two praise
     * counts.
     */
    private String praise_num;
    private String trsThirdId;

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }
}
