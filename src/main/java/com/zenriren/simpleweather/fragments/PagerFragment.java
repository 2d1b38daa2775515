package com.zenriren.simpleweather.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.adapters.DemoPagerAdapter;

/**
 * The four day pages. The pager and its adapter are static so the day pages and the city list can
 * reach the one on screen.
 */
public class PagerFragment extends Fragment {

    public static ViewPager viewPager;
    public static DemoPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        // The pages are nested fragments, so they belong to this fragment's child manager.
        adapter = new DemoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        return v;
    }
}
