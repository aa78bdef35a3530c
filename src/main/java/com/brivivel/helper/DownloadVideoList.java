/*
 * Queues one search request per call. It loads the provider key if needed, gets the page URL from
 * ConstantsApi and turns the JSON reply into VideoIndexItem objects. Results reach the caller
 * through DownloadListener in one of three ways: onSuccess with the next page token, onFailure(2)
 * for a reply that can't be parsed, or onError for a network or HTTP error. Each request is tagged
 * with the constructor's data object, so that ConstantsApi can cancel them as a group.
 */
package com.brivivel.helper;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivivel.genknw.Constants;
import com.brivivel.model.VideoIndexItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches pages of the video search.
 */
public class DownloadVideoList extends BaseRequest {

    public DownloadVideoList(Object data, Context context) {
        super(data, context);
    }

    /**
     * Fetches the page that pageToken names ("" for the first). A reply without items, or with an
     * item that can't be read, is a failure with code 2.
     */
    public void fetchVideoList(String pageToken, final DownloadListener listener) {
        // The key is read from assets only while it is still "". If the asset can't be read, the
        // key stays "" and the read is tried again on the next call.
        if (Constants.providerKey.equals("")) {
            Constants.providerKey = FileIOUtils.getProviderKey(context);
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                api.getSearchUrl(Constants.providerKey, pageToken), (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        // Filled in reply order. On a parse error the list is dropped, so the
                        // caller never receives a partial page.
                        ArrayList videoList = new ArrayList();
                        try {
                            JSONArray items = jObj.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                videoList.add(new VideoIndexItem(items.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            listener.onFailure(2);
                            return;
                        }
                        // optString returns "" when the reply has no nextPageToken, and
                        // fetchVideoList takes "" to mean the first page.
                        listener.onSuccess(jObj.optString("nextPageToken"), videoList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        listener.onError(err);
                    }
                });

        req.setTag(data);
        req.setShouldCache(false);
        // Each attempt gets a 5000 ms timeout, with up to 3 retries and the default backoff
        // multiplier. Caching is off, so every page is fetched from the server.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        api.getRequestQueue().add(req);
    }

    public interface DownloadListener {
        void onSuccess(String nextPageToken, ArrayList videoList);

        void onFailure(int errorCode);

        void onError(VolleyError error);
    }
}
