/*
 * Shared Robolectric base for the app tests: one stub HTTP server per test class, preference keys
 * pointing at it before each test, and a teardown after each test. The teardown closes the
 * database and clears static singletons so tests don't carry state into one another. The helpers
 * launch MainActivity, drain the main looper and poll for asynchronous results. They also render
 * the fragment back stack and the visible text as strings that tests compare.
 */
package com.zenriren.simpleweather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.GoogleTracker;
import com.zenriren.simpleweather.utils.WeatherUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the stub server; resets the app's singletons between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per test class and shared by all its tests, which read its request counts.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtStubServer() {
        // The stub's base URL has fixed paths appended directly, so it must end in a slash for
        // them to join.
        prefs().edit().putString("weather_url", server.baseUrl() + "data/2.5/")
                .putString("apps_url", server.baseUrl() + "api/apps").commit();
    }

    @After
    public void resetSingletons() throws Exception {
        // The database is closed before its singleton is dropped so its connection does not
        // outlive the test. The three static instance fields are then nulled so the next test
        // builds them again against its own application.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        for (Class<?> c : new Class<?>[]{DBHelper.class, GoogleTracker.class, WeatherUtils.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Tests that switch the language change the default locale, so it is put back to US for
        // the next test.
        Locale.setDefault(Locale.US);
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static MainActivity launch() {
        // setup() drives the activity through create, start, resume and visible. The following
        // idle runs anything those callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers are posted to it), 10 s at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The loop stops as soon as the condition holds. It does not fail on timeout, so callers
        // assert afterwards. The closing idle runs work posted after the last check.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Every shown text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Views that are INVISIBLE or GONE are skipped with all their children. Empty TextViews
        // add nothing, while subclasses such as EditText and Button count as text.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** The back stack's entry names, bottom first. */
    protected static String stack(MainActivity a) {
        FragmentManager fm = a.getSupportFragmentManager();
        String s = "";
        // Entries are joined with single spaces and trimmed, so an empty stack gives an empty
        // string.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) s += " " + fm.getBackStackEntryAt(i).getName();
        return s.trim();
    }

    protected static String screen(Activity activity) {
        return texts(activity.findViewById(R.id.container));
    }
}
