// Stand-in for Google Play services' InterstitialAd (play-services-ads is not served); written from
// AdManager's and InterstitialFragment's calls. There is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // Nothing is asked for: with no ad server the ad stays unloaded.
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    // Only called when isLoaded(), which never happens here.
    public void show() {
    }

    // No ad loads, opens or closes, so the listener is never called.
    public void setAdListener(AdListener listener) {
    }
}
