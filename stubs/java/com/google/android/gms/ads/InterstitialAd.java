// Stand-in for Google Play services' InterstitialAd (play-services-ads is not served); written from
// AdManager's and InterstitialFragment's calls. There is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // With no ad server every load fails with "no fill" (3). As with a real request, the failure
    // comes later on the main thread, to the listener set by then.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    // Only called when isLoaded(), which never happens here.
    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
