/*
 * Application-wide setup that runs once per process. The image loader gets its default
 * configuration before any screen can use ImageLoader.getInstance(), and analytics trackers are
 * handed out from a cache keyed by name.
 */
package com.brivivel.genknw;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class Global extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Cache behind getTracker; it is only touched inside that synchronized method.
     */
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** One tracker per name, made on first use and kept. */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The tracking id comes from the ga_trackingId string resource, so each name gets a
        // tracker for that same id.
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
        }
        return trackers.get(trackerId);
    }
}
