/*
 * Supplies a view pager with four pages, each a WeatherFragment created for its page index; the
 * pager asks getCount for the page total and calls getItem for each index it needs.
 */
package com.zenriren.simpleweather.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenriren.simpleweather.fragments.WeatherFragment;

/*
    This is demo adapter for getting four weather fragments instance.
 */

public class DemoPagerAdapter extends FragmentPagerAdapter {

    // Create demo adapter with weather fragment.
    public DemoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Every handled case builds the same fragment from the index, so indexes 0 to 3 each get
        // their own page; any other index returns null, and getCount keeps the pager from asking
        // for one.
        switch (position) {
            case 0:
                fragment = WeatherFragment.newInstance(position);
                break;
            case 1:
                fragment = WeatherFragment.newInstance(position);
                break;
            case 2:
                fragment = WeatherFragment.newInstance(position);
                break;
            case 3:
                fragment = WeatherFragment.newInstance(position);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
