package com.zenriren.simpleweather.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.fragments.AboutFragment;
import com.zenriren.simpleweather.fragments.CitiesFragment;
import com.zenriren.simpleweather.fragments.InterstitialFragment;
import com.zenriren.simpleweather.fragments.PagerFragment;
import com.zenriren.simpleweather.fragments.PrefsFragment;
import com.zenriren.simpleweather.utils.AdManager;
import com.zenriren.simpleweather.utils.Utils;

/**
 * Hosts every screen in R.id.container: the pager first, the interstitial over it when the visit
 * counter is high enough, and the screens of the options menu.
 */
public class MainActivity extends FragmentActivity implements BillingProcessor.IBillingHandler {

    private final static String PAGER_FRAGMENT = "pager_fragment";
    private final static String INTERSTITIAL_FRAGMENT = "interstitial_fragment";
    /**
     * Visits counted in "interstitial_quantity" before the interstitial is shown again.
     */
    private final static int INTERSTITIAL_THRESHOLD = 5;

    public static BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(this);
        setContentView(R.layout.activity_main);

        new AdManager(this);
        // No licence key is made for the store: purchases are only what the store reports.
        bp = new BillingProcessor(this, null, this);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, new PagerFragment(), PAGER_FRAGMENT)
                    .addToBackStack(PAGER_FRAGMENT).commit();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            if (sp.getInt("interstitial_quantity", 1) >= INTERSTITIAL_THRESHOLD) {
                sp.edit().putInt("interstitial_quantity", 1).apply();
                fm.beginTransaction().replace(R.id.container, new InterstitialFragment(), INTERSTITIAL_FRAGMENT)
                        .addToBackStack(INTERSTITIAL_FRAGMENT).commit();
            }
            // The interstitial's own switch to the pager pops the back stack from onCreateView,
            // which needs the transactions run here, during the activity's start.
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cities:
                showFragment(new CitiesFragment(), "cities_fragment");
                return true;
            case R.id.action_settings:
                showFragment(new PrefsFragment(), "prefs_fragment");
                return true;
            case R.id.action_about:
                showFragment(new AboutFragment(), "about_fragment");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag)
                .addToBackStack(tag).commit();
    }

    @Override
    public void onBackPressed() {
        // The pager is the first back-stack entry; popping it would leave an empty screen. With no
        // city chosen the pager reopens the city list, so Back there closes the app too.
        FragmentManager fm = getSupportFragmentManager();
        int n = fm.getBackStackEntryCount();
        if (n <= 1 || ("cities_fragment".equals(fm.getBackStackEntryAt(n - 1).getName())
                && PreferenceManager.getDefaultSharedPreferences(this).getString("place_id", "").isEmpty())) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
