/*
 * Holds a video's id, title and thumbnail URL, built either from given strings or from a JSON
 * object with nested id and snippet objects.
 */
package com.brivivel.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIndexItem {

    public String videoId = "";
    public String title = "";
    public String thumbnailUrl = "";

    public VideoIndexItem(String videoId, String title, String thumbnailURL) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailURL;
    }

    /**
     * getJSONObject throws JSONException when snippet, id, thumbnails or high is absent, while
     * optString tolerates missing leaf fields instead of throwing.
     */
    public VideoIndexItem(JSONObject videoIndexItem) throws JSONException {
        JSONObject snippetInfo = videoIndexItem.getJSONObject("snippet");

        JSONObject resourceId = videoIndexItem.getJSONObject("id");
        this.videoId = resourceId.optString("videoId");

        this.title = snippetInfo.optString("title");

        JSONObject thumbnails = snippetInfo.getJSONObject("thumbnails");
        JSONObject high = thumbnails.getJSONObject("high");
        thumbnailUrl = high.optString("url");
    }

}
