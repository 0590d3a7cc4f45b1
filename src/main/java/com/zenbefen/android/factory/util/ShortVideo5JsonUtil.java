/*
 * Turns a list answer, a top-level JSON array of objects, into ShortVideo5Bean items. Each field
 * is copied as text under its JSON key, and optString makes absent keys empty strings.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShortVideo5Bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ShortVideo5JsonUtil {

    /**
     * The items of the answer's JSON array; empty when the answer is not one.
     */
    public static ArrayList<ShortVideo5Bean> getShortVideoList(String response) {
        ArrayList<ShortVideo5Bean> list = new ArrayList<>();
        try {
            // A parse error partway through keeps the items read so far; for example, a non-object
            // at index 3 returns items 0 to 2.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ShortVideo5Bean bean = new ShortVideo5Bean();
                bean.setId(json.optString("id"));
                bean.setTitle(json.optString("title"));
                bean.setBrief(json.optString("brief"));
                bean.setColumn_id(json.optString("column_id"));
                bean.setColumnName(json.optString("column_name"));
                bean.setModule_id(json.optString("module_id"));
                bean.setBundle_id(json.optString("bundle_id"));
                bean.setSite_id(json.optString("site_id"));
                bean.setContent_fromid(json.optString("content_fromid"));
                bean.setIndexPic(json.optString("index_pic"));
                bean.setVideoUrl(json.optString("video_url"));
                bean.setContentUrl(json.optString("content_url"));
                bean.setPublish_time_stamp(json.optString("publish_time_stamp"));
                bean.setPublishTime(json.optString("publish_time"));
                bean.setPraise_count(json.optString("praise_count"));
                bean.setCommentNum(json.optString("comment_num"));
                bean.setClick_num(json.optString("click_num"));
                list.add(bean);
            }
        } catch (Exception e) {
            // Logs the error and falls through to return the list as it stands, which is empty
            // when the answer is not an array.
            e.printStackTrace();
        }
        return list;
    }
}
