/*
 * Holds the metadata of one short-video item as 26 string fields, with a plain getter and setter
 * for each field, and flattens it into an Android Parcel so it can be passed between Android
 * components. Counts, flags, timestamps and dimensions are all stored as text. writeToParcel and
 * the protected Parcel constructor walk the fields in one shared order, and CREATOR rebuilds
 * instances through that constructor, so the two lists must change together. No value is parsed or
 * checked anywhere, so callers convert text such as praiseNum or ratioWidth themselves.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideo5Bean implements Parcelable{
    private String id;
    private String userName;
    private String title;
    private String brief;
    private String publishTime;
    private String sortId;
    private String columnName;
    private String isPraise;
    /**
     * praiseNum and praise_count are separate fields, each parceled at its own position (9th and
     * 24th), so neither mirrors the other.
     */
    private String praiseNum;
    private String praise_count;
    private String commentNum;
    private String indexPic;
    private String videoUrl;
    private String videoIndexPic;
    /**
     * ratioWidth and ratioHeight stay text, so a caller computing an aspect ratio must parse them
     * and cope with null or non-numeric values.
     */
    private String ratioWidth;
    private String ratioHeight;
    private String contentUrl;
    private String publish_time_stamp;
    private String click_num;
    private String shareNum;
    private String module_id;
    private String site_id;
    private String content_fromid;
    private String trsThirdId;

    /**
     * Every accessor stores or returns the reference as given, so nulls pass through and are
     * written to the parcel as null strings.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    /**
     * Declared after the first accessors but still part of the parcel: bundle_id and column_id are
     * the last two strings written and read.
     */
    private String bundle_id;
    private String column_id;
    public String getBundle_id() {
        return bundle_id;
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

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoIndexPic() {
        return videoIndexPic;
    }

    public void setVideoIndexPic(String videoIndexPic) {
        this.videoIndexPic = videoIndexPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    /**
     * Writes all 26 fields as strings; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.publishTime);
        dest.writeString(this.sortId);
        dest.writeString(this.columnName);
        dest.writeString(this.isPraise);
        dest.writeString(this.praiseNum);
        // praise_count is not written here between praiseNum and commentNum; it goes after
        // trsThirdId, and the reading constructor mirrors that position.
        dest.writeString(this.commentNum);
        dest.writeString(this.indexPic);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoIndexPic);
        dest.writeString(this.ratioWidth);
        dest.writeString(this.ratioHeight);
        dest.writeString(this.contentUrl);
        dest.writeString(this.publish_time_stamp);
        dest.writeString(this.click_num);
        dest.writeString(this.shareNum);
        dest.writeString(this.module_id);
        dest.writeString(this.site_id);
        dest.writeString(this.content_fromid);
        dest.writeString(this.trsThirdId);
        dest.writeString(this.praise_count);
        dest.writeString(this.bundle_id);
        dest.writeString(this.column_id);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public ShortVideo5Bean() {
    }

    /**
     * Reads are positional and must follow writeToParcel's order exactly; inserting a field in one
     * list but not at the same place in the other shifts every later value, e.g. skipping the 9th
     * read would put commentNum's text into praiseNum.
     */
    protected ShortVideo5Bean(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.publishTime = in.readString();
        this.sortId = in.readString();
        this.columnName = in.readString();
        this.isPraise = in.readString();
        this.praiseNum = in.readString();
        this.commentNum = in.readString();
        this.indexPic = in.readString();
        this.videoUrl = in.readString();
        this.videoIndexPic = in.readString();
        this.ratioWidth = in.readString();
        this.ratioHeight = in.readString();
        this.contentUrl = in.readString();
        this.publish_time_stamp = in.readString();
        this.click_num = in.readString();
        this.shareNum = in.readString();
        this.module_id = in.readString();
        this.site_id = in.readString();
        this.content_fromid = in.readString();
        this.trsThirdId = in.readString();
        this.praise_count = in.readString();
        this.bundle_id = in.readString();
        this.column_id = in.readString();
    }

    /**
     * Static factory that the Parcelable machinery looks up to recreate beans; createFromParcel
     * delegates to the reading constructor.
     */
    public static final Creator<ShortVideo5Bean> CREATOR = new Creator<ShortVideo5Bean>() {
        @Override
        public ShortVideo5Bean createFromParcel(Parcel source) {
            return new ShortVideo5Bean(source);
        }

        @Override
        public ShortVideo5Bean[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new ShortVideo5Bean[size];
        }
    };
}
