/*
 * Shows a full-screen interstitial ad between screens, or goes straight to the pager when offline
 * or when the "remove.adds" purchase is owned. For the ad path, onCreateView attaches a listener.
 * A loaded ad is displayed, and a failed load shows the pager. A closed ad sets openResult, and
 * onResume then pops this fragment off the back stack. The boolean fields keep each path from
 * running again if the view is rebuilt on the same instance.
 */
package com.zenriren.simpleweather.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.utils.AdManager;
import com.zenriren.simpleweather.utils.Utils;

public class InterstitialFragment extends Fragment {

    private InterstitialAd interstitial;
    /**
     * Set when the ad closes and cleared in onResume after the pop.
     */
    private boolean openResult = false;
    private final static String PAGER_FRAGMENT = "pager_fragment";
    /**
     * Cleared once the listener is attached, so a rebuilt view neither reattaches it nor shows the
     * ad again.
     */
    private boolean openInterstitial = true;
    /**
     * Cleared after the pager is requested, so the offline and purchased paths each request it at
     * most once.
     */
    private boolean result = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_interstitial, container, false);

        interstitial = AdManager.getAd();

        if(Utils.isInternetConnected(getActivity())) {
            if(MainActivity.bp != null && MainActivity.bp.isPurchased("remove.adds")) {
                if(result) {
                    replaceFragment(new PagerFragment());
                    openResult = false;
                    result = false;
                }
            } else if(openInterstitial) {
                // Shows at once only if the ad is already loaded; otherwise onAdLoaded below shows
                // it later.
                displayInterstitial();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openResult = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // With no ad to show, the pager is shown as when offline.
                        if (isAdded()) replaceFragment(new PagerFragment());
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        displayInterstitial();
                    }
                });
                openInterstitial = false;
            }
        } else {
            if(result) {
                replaceFragment(new PagerFragment());
                openResult = false;
                result = false;
            }
        }
        return v;
    }



    public void displayInterstitial() {
        // When no ad has loaded yet this does nothing.
        if(interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closing the ad resumes this fragment; popping it returns to the screen beneath instead
        // of leaving a blank screen.
        if(openResult) {
        getActivity().getSupportFragmentManager().popBackStack();
            openResult = false;
        }
    }

    private void replaceFragment (Fragment fragment){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Fragment transactions throw IllegalStateException after the activity has saved its
        // state; that case is logged and the pager is simply not shown.
        try {
            boolean fragment_popped = fm.popBackStackImmediate(PAGER_FRAGMENT, 0);
            if (!fragment_popped && fm.findFragmentByTag(PAGER_FRAGMENT) == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, fragment, PAGER_FRAGMENT);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(PAGER_FRAGMENT);
                ft.commit();
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
