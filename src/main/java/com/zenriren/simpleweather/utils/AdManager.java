/*
 * Creates one interstitial ad using the unit id from string resources and requests it at
 * construction. The ad sits in a static field, so getAd returns whatever the latest AdManager
 * built, or null before any.
 */
package com.zenriren.simpleweather.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenriren.simpleweather.R;

public class AdManager
{
    private Context context;

    public static InterstitialAd interstitial;

    public AdManager(Context context)
    {
        this.context = context;
        createAd();
    }

    public static InterstitialAd getAd()
    {
        return interstitial;
    }


    public void createAd()
    {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(
                R.string.banner_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
