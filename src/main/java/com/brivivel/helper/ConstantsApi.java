package com.brivivel.helper;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue and the addresses of its servers.
 */
public class ConstantsApi {

    /** Settings: the YouTube Data API search, and the app's token server, by default the stand-ins on this machine. */
    public static String searchUrl = "http://localhost:8089/youtube/v3/search";
    public static String tokenUrl = "http://localhost:8089/token/";
    public static String searchQuery = "general knowledge";

    private static ConstantsApi instance;
    private final Context context;
    private RequestQueue requestQueue;

    private ConstantsApi(Context context) {
        // Keeps the application context, so the lasting instance holds no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call is the one kept. Later arguments are ignored.
     */
    public static synchronized ConstantsApi getInstance(Context context) {
        if (instance == null) {
            instance = new ConstantsApi(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is made on first use, so cancelPendingRequests does nothing before then.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /** Cancels the requests tagged with tag that have not been answered yet. */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public String getTokenUrl(String token) {
        // token is appended as is, so tokenUrl must end in "/": ".../token/" + "abc" gives
        // ".../token/abc".
        return tokenUrl + token;
    }

    /** One page of videos matching searchQuery; an empty pageToken asks for the first page. */
    public String getSearchUrl(String key, String pageToken) {
        return Uri.parse(searchUrl).buildUpon()
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("type", "video")
                .appendQueryParameter("maxResults", "10")
                .appendQueryParameter("q", searchQuery)
                .appendQueryParameter("key", key)
                .appendQueryParameter("pageToken", pageToken)
                .build().toString();
    }
}
