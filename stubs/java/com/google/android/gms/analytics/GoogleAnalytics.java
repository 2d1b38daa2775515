// Stand-in for Google Analytics' GoogleAnalytics (the classes of play-services-analytics are not
// served); written from GoogleTracker's calls. Its trackers log screen hits and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // The tracking id names where hits would go; nothing is sent, so it is not kept.
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    // Likewise for a tracker configured from an xml resource.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
