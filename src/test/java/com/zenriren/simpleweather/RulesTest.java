/*
 * Tests standalone app rules directly: the locale switch and its one-time restart, connectivity
 * detection, the mappers from icon code and condition id to drawables and texts, and the summaries
 * on the settings screen. The first three call static utilities with Robolectric's application or
 * a bare Activity. The last launches MainActivity and reads the PrefsFragment, and the base class
 * restores the US locale afterwards.
 */
package com.zenriren.simpleweather;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.ListPreference;

import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.fragments.PrefsFragment;
import com.zenriren.simpleweather.utils.Utils;
import com.zenriren.simpleweather.utils.WeatherIconMapperBig;
import com.zenriren.simpleweather.utils.WeatherIconMapperSmall;
import com.zenriren.simpleweather.utils.WeatherTextMapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {

    // Language rule: applied only once saved; the app restarts once when the change flag is set.
    @Test
    public void setLocale() {
        // A plain Activity lets the test read any started intent and the finishing state without
        // MainActivity's own startup.
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Locale before = Locale.getDefault();
        Utils.setLocale(a);
        assertEquals(before, Locale.getDefault());
        assertEquals(before.getLanguage(), a.getResources().getConfiguration().locale.getLanguage());
        prefs().edit().putString("lang", "ru").commit();
        Utils.setLocale(a);
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", a.getResources().getConfiguration().locale.getLanguage());
        // getNextStartedActivity pops the recorded intent, so null means setLocale started
        // nothing; saving a language alone does not restart.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        prefs().edit().putBoolean("langStatus", true).commit();
        Utils.setLocale(a);
        // Only with langStatus true does the call restart MainActivity and finish the current
        // activity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The flag is cleared, so the next call, with the same saved language, starts nothing
        // again.
        assertFalse(prefs().getBoolean("langStatus", true));
        Utils.setLocale(a);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Connectivity rule: Wi-Fi or mobile connected counts as online, a missing network does not.
    @Test
    public void internetConnected() {
        Context c = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Robolectric's default connectivity reports a connected network, so the first check is
        // online.
        assertTrue(Utils.isInternetConnected(c));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(Utils.isInternetConnected(c));
        // A connected Wi-Fi NetworkInfo is enough to be online again while mobile stays absent.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isInternetConnected(c));
    }

    // Weather mappers: condition ids 500/501/212 override the icon code; unknown or missing codes give the default.
    @Test
    public void weatherMappers() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.big_day_rain_w500d_w501d, WeatherIconMapperBig.getWeatherResource(null, 501));
        assertEquals(R.drawable.big_day_storm_w11d_w212d, WeatherIconMapperBig.getWeatherResource("01n", 212));
        assertEquals(R.drawable.big_day_sun_w01d, WeatherIconMapperBig.getWeatherResource("99x", 800));
        // The night code "01n" is overridden by ids 500, 501 and 212 alike, each giving its own
        // small drawable.
        assertEquals(R.drawable.day_rain_shine_w500d, WeatherIconMapperSmall.getWeatherResource("01n", 500));
        assertEquals(R.drawable.rain_cloud_w501d, WeatherIconMapperSmall.getWeatherResource("01n", 501));
        assertEquals(R.drawable.storm_cloud_w11d_w212d, WeatherIconMapperSmall.getWeatherResource("01n", 212));
        assertEquals(R.drawable.day_sunny_w01d, WeatherIconMapperSmall.getWeatherResource("99x", 800));
        assertEquals(R.drawable.day_sunny_w01d, WeatherIconMapperSmall.getWeatherResource(null, 800));
        // The text mapper follows the same rule. The expected English strings depend on the US
        // locale set back by the base class.
        assertEquals("Light rain with sun", WeatherTextMapper.getWeatherResource(c, "01n", 500));
        assertEquals("Rain", WeatherTextMapper.getWeatherResource(c, "01n", 501));
        assertEquals("Thunderstorm", WeatherTextMapper.getWeatherResource(c, "01n", 212));
        assertEquals("Sunny", WeatherTextMapper.getWeatherResource(c, "99x", 800));
        assertEquals("Sunny", WeatherTextMapper.getWeatherResource(c, null, 800));
    }

    // Settings summaries: unknown stored values keep no summary and stay stored; a unit change is flagged.
    @Test
    public void prefsSummaries() {
        // German, kelvin and "mil" are stored before launch; the summaries below show that only
        // "mil" is among the settings' known values.
        prefs().edit().putString("lang", "de").putString("temp", "kelvin").putString("wind", "mil").commit();
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        idle();
        PrefsFragment f = (PrefsFragment) a.getSupportFragmentManager().findFragmentByTag("prefs_fragment");
        assertNull(f.findPreference("lang").getSummary());
        assertNull(f.findPreference("temp").getSummary());
        // Opening settings leaves the unknown temperature value as stored.
        assertEquals("kelvin", prefs().getString("temp", null));
        assertEquals("Miles per hour", f.findPreference("wind").getSummary().toString());
        ((ListPreference) f.findPreference("temp")).setValue("fahr");
        assertEquals("Fahrenheit", f.findPreference("temp").getSummary().toString());
        assertTrue(prefs().getBoolean("tempStatus", false));
    }
}
