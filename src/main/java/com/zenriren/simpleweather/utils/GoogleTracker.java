/*
 * Keeps one process-wide tracker holder and sends screen-view hits through it. getInstance lazily
 * creates the holder. track asks getTracker for the APP_TRACKER entry. getTracker builds each
 * Tracker once per TrackerName and caches it in mTrackers, so repeated screen views reuse the same
 * Tracker.
 */
package com.zenriren.simpleweather.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenriren.simpleweather.R;

import java.util.HashMap;

/**
 * Used to track screen views
 */
public class GoogleTracker {

    private static GoogleTracker instance;
    private static Context mContext;

    @SuppressWarnings("deprecation")
    public static synchronized GoogleTracker getInstance(Context context) {
        // Only the context from the first call is stored; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new GoogleTracker(context);
        }
        return instance;
    }

    private GoogleTracker(Context context) {
        mContext = context;
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(mContext);
            String PROPERTY_ID = mContext.getResources().getString(R.string.google_analytics_code);
            // APP_TRACKER is built from the property id string resource; every other name,
            // ECOMMERCE_TRACKER included, uses the global_tracker XML configuration.
            @SuppressWarnings("deprecation") Tracker t = (trackerId == TrackerName.APP_TRACKER) ? ga.newTracker(PROPERTY_ID)
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? ga.newTracker(R.xml.global_tracker) : ga.newTracker(R.xml.global_tracker);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    public void track(String screenName) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
