/*
 * Stand-in for Play services analytics' GoogleAnalytics (not served by Maven Central): makes
 * trackers that log their hits instead of sending them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /**
     * A fresh instance on each call; the real one is a singleton.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
