/*
 * Drives MainActivity through Robolectric to check the first screens, the settings restart, the
 * interstitial rules and screen-hit logging. Each test launches the activity with the base class
 * helpers and acts through menu clicks, preferences or shadows. It then runs the main looper and
 * reads the fragment back stack, the visible texts or the stored preferences. The interstitial
 * test reaches a billing cache through the reflection helpers at the end. It also changes the
 * connectivity shadow, and relies on the base class resetting singletons and the locale after each
 * test.
 */
package com.zenriren.simpleweather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.ListPreference;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.fragments.PrefsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends AppTestBase {

    /**
     * Opens settings from the options menu and idles so the fragment transaction commits. The cast
     * yields null if no fragment has the tag "prefs_fragment".
     */
    private static PrefsFragment settings(MainActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_settings);
        idle();
        return (PrefsFragment) a.getSupportFragmentManager().findFragmentByTag("prefs_fragment");
    }

    // Launch: a new user gets the pager with the city list over it; Back there closes the app.
    @Test
    public void launchAndBack() {
        MainActivity a = launch();
        assertEquals("pager_fragment cities_fragment", stack(a));
        assertEquals(2, prefs().getInt("interstitial_quantity", 0));
        assertTrue(screen(a).contains("My cities"));
        a.onBackPressed();
        idle();
        assertTrue(a.isFinishing());
    }

    // Settings: summaries of the stored choices; a new language restarts the app in it.
    @Test
    public void settingsLanguageRestart() {
        MainActivity a = launch();
        PrefsFragment f = settings(a);
        assertEquals("English", f.findPreference("lang").getSummary().toString());
        assertEquals("Celsius", f.findPreference("temp").getSummary().toString());
        assertEquals("Metres per second", f.findPreference("wind").getSummary().toString());
        ((ListPreference) f.findPreference("lang")).setValue("ru");
        idle();
        // getNextStartedActivity pops the recorded intent, so this checks that the language change
        // started MainActivity again while the old one finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The counter is set to 1 before relaunching. In the interstitial test a value of 5 puts
        // the interstitial on the stack instead of the city list.
        prefs().edit().putInt("interstitial_quantity", 1).commit();
        assertTrue(screen(launch()).contains("Мои города"));
    }

    // Interstitial: over the pager when the counter is due, online and unpaid, until the ad fails to load; skipped when bought or offline.
    @Test
    public void interstitial() throws Exception {
        prefs().edit().putInt("interstitial_quantity", 5).commit();
        // Built without visible() so the stack can be read while the interstitial is still on top.
        // visible() then lets the ad load fail, and the city list takes its place.
        ActivityController<MainActivity> online = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        assertEquals("pager_fragment interstitial_fragment", stack(online.get()));
        assertEquals(1, prefs().getInt("interstitial_quantity", 0));
        online.visible();
        assertEquals("pager_fragment cities_fragment", stack(online.get()));

        // A BillingProcessor is built only to reach its cachedProducts field. Putting a
        // "remove.adds" entry with an empty signature stands for the bought state for the next
        // launch.
        Object cache = field(new BillingProcessor(RuntimeEnvironment.getApplication(), null, null), "cachedProducts");
        call(cache, "put", "remove.adds", "{\"productId\":\"remove.adds\"}", "");
        prefs().edit().putInt("interstitial_quantity", 5).commit();
        assertEquals("pager_fragment cities_fragment", stack(launch()));

        // Clearing the cache undoes the purchase, so only the offline state is left to skip the
        // interstitial. A null mobile network makes the app see no connection, as RulesTest shows.
        call(cache, "clear");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        prefs().edit().putInt("interstitial_quantity", 5).commit();
        MainActivity offline = launch();
        assertEquals("pager_fragment cities_fragment", stack(offline));
        // Offline the screen holds only the list heading, with no rows.
        assertEquals("My cities\n", screen(offline));
    }

    // Tracking: every screen shown logs its screen hit.
    @Test
    public void tracking() {
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_about);
        idle();
        settings(a);
        String hits = "";
        // Messages logged under the tag GAv4 are joined with ";" so each expected hit can be
        // matched with its terminator. The whole log becomes the failure message.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("GAv4")) hits += i.msg + ";";
        for (String s : new String[]{"Weather", "Cities", "About", "Preferences"}) {
            assertTrue(hits, hits.contains("Screen hit: " + s + " Fragment;"));
        }
    }

    /**
     * Looks up the field on the object's own runtime class only. An inherited field is not found
     * and raises NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Invokes every declared method with the given name and argument count, so overloads of equal
     * arity all run. When none match, nothing is called and no error is raised.
     */
    private static void call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(o, args);
            }
        }
    }
}
