// Stand-in for Google Analytics' Tracker (the classes of play-services-analytics are not served);
// written from GoogleTracker's calls. It logs each screen hit and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (HitBuilders.SCREEN_VIEW.equals(hit.get(HitBuilders.HIT_TYPE))) {
            Log.i("GAv4", "Screen hit: " + mScreenName);
        }
    }
}
