/*
 * Static helpers for device and app state. One applies the language saved in default shared
 * preferences to an activity's resources; the others check whether a Wi-Fi or mobile network is
 * connected and whether a location provider is enabled. The methods share no state, and each reads
 * what it needs from the Activity or Context passed in.
 */
package com.zenriren.simpleweather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.zenriren.simpleweather.activities.MainActivity;

import java.util.Locale;

public class Utils {

    /**
     * Set the correct locale from the user selection
     */
    public static void setLocale(Activity activity) {
        Locale defLocale = Resources.getSystem().getConfiguration().locale;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Nothing changes unless a "lang" preference exists, so the system locale stays in effect
        // by default.
        if (sharedPreferences.contains("lang")) {
            String lang = sharedPreferences.getString("lang", defLocale.getLanguage());
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updating the activity's resource configuration makes later resource lookups use the
            // chosen language; the JVM default locale is set too, so default-locale formatting
            // follows it.
            activity.getResources().updateConfiguration(
                    config, activity.getResources().getDisplayMetrics());
            // When "langStatus" is true, MainActivity is started and this activity finished so the
            // screen is rebuilt in the new language; the flag is then reset to false so a later
            // call does not restart again.
            if (sharedPreferences.contains("langStatus") && sharedPreferences.getBoolean("langStatus", false)) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                sharedPreferences.edit().putBoolean("langStatus", false).apply();
            }

        }
    }

    /*    Check if device connected to Wi-Fi or mobile network   */
    public static boolean isInternetConnected(Context context) {
        boolean stateInternet = false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Only Wi-Fi and mobile are checked, and each is null-guarded because getNetworkInfo
        // returns null for a network type the device lacks.
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            stateInternet = true;
        }
        return stateInternet;

    }

    public static boolean isGPSConnected(Context context) {

        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // Either provider counts, so network-based location alone returns true.
        return gps_enabled || network_enabled;
    }


}
