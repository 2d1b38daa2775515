// Stand-in for Google Analytics' HitBuilders (the classes of play-services-analytics are not
// served); written from GoogleTracker's call.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    static final String HIT_TYPE = "t";
    static final String SCREEN_VIEW = "screenview";

    // A screen-view hit: a map holding only its hit type.
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put(HIT_TYPE, SCREEN_VIEW);
            return hit;
        }
    }
}
