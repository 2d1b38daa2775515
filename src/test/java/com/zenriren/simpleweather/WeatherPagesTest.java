/*
 * Exercises the forecast pager against the stub server: page 0 for London, reuse of cached
 * forecasts, the hourly swipe panel, tapping a day block, the refresh button and reloading in new
 * units. open() stores London as both a saved place and the chosen city, then launches
 * MainActivity. It waits until the current value and the sixth hourly value are filled. page()
 * then finds a pager page through the child fragment manager. Request counts from the stub show
 * whether the data came from the network or from SQLite.
 */
package com.zenriren.simpleweather;

import android.content.ContentValues;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.fragments.PagerFragment;
import com.zenriren.simpleweather.utils.ConvertUnitUtils;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.WeatherIconMapperBig;
import com.zenriren.simpleweather.utils.WeatherIconMapperSmall;
import com.zenriren.simpleweather.utils.WeatherTextMapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeatherPagesTest extends AppTestBase {

    private static final String LONDON = "2643743";
    /**
     * One day in milliseconds, used to truncate the clock to UTC midnight and to step the day
     * offsets.
     */
    private static final long DAY = 86400000L;

    // Page 0 shows today's London forecast, four day blocks, and the city list row is updated.
    @Test
    public void dayPageShowsForecast() throws Exception {
        MainActivity a = open();
        View p = page(a, 0);
        // Epoch time truncated to whole days is UTC midnight. The expected sunrise and sunset are
        // 345 and 1185 minutes after it, formatted in the default time zone.
        long today = System.currentTimeMillis() / DAY * DAY;
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm"), de = new SimpleDateFormat("dd E");
        assertEquals("15°", t(p, R.id.tv_current_temperature));
        assertEquals("5.0 m/s", t(p, R.id.tv_wind));
        assertEquals(hm.format(new Date(today + 345 * 60000L)), t(p, R.id.tv_sunrise));
        assertEquals(hm.format(new Date(today + 1185 * 60000L)), t(p, R.id.tv_sunset));
        assertEquals(WeatherTextMapper.getWeatherResource(a, "10d", 500), t(p, R.id.tv_weather_name));
        assertEquals(WeatherIconMapperBig.getWeatherResource("10d", 500), icon(p.findViewById(R.id.iv_current_weather)));
        // The four day blocks expect these temperatures and code/id pairs. Icons are compared with
        // the drawable the mapper returns, not with fixed resource ids.
        String[] temps = {"15°", "16°", "19°", "15°"}, icons = {"10d", "04d", "01d", "10d"};
        int[] ids = {500, 803, 800, 501};
        int[] data = {R.id.tv_data_1, R.id.tv_data_2, R.id.tv_data_3, R.id.tv_data_4};
        int[] temp = {R.id.tv_temperature_1, R.id.tv_temperature_2, R.id.tv_temperature_3, R.id.tv_temperature_4};
        int[] iv = {R.id.iv_weather_icon_1, R.id.iv_weather_icon_2, R.id.iv_weather_icon_3, R.id.iv_weather_icon_4};
        for (int i = 0; i < 4; i++) {
            // Block i is labelled with the date i days from now, in "dd E" form.
            assertEquals(de.format(new Date(System.currentTimeMillis() + i * DAY)), t(p, data[i]));
            assertEquals(temps[i], t(p, temp[i]));
            assertEquals(WeatherIconMapperSmall.getWeatherResource(icons[i], ids[i]), icon(p.findViewById(iv[i])));
        }
        shadowOf(a).clickMenuItem(R.id.action_cities);
        idle();
        ListView list = (ListView) a.findViewById(R.id.list);
        // Row 0 is built directly from the adapter, so the check does not depend on the list
        // having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("15°", t(row, R.id.tv_temperature));
        // The exact time is not fixed by the test, only its HH:mm shape.
        assertTrue(t(row, R.id.tv_update_time).matches("\\d\\d:\\d\\d"));
        assertEquals(WeatherIconMapperSmall.getWeatherResource("10d", 500), icon(row.findViewById(R.id.iv_icon)));
    }

    // A second launch within 30 minutes is served from SQLite.
    @Test
    public void secondLaunchUsesCache() throws Exception {
        String before = texts(page(open(), 0));
        int daily = server.requests("forecast/daily"), hourly = server.requests("forecast");
        MainActivity b = launch();
        // The second launch gets one simulated second plus 300 ms of real time. Any background
        // request it made would reach the stub before the counts are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        idle();
        assertEquals(daily, server.requests("forecast/daily"));
        assertEquals(hourly, server.requests("forecast"));
        assertEquals(before, texts(page(b, 0)));
        // A row saved yesterday, a little before this clock time, is stale and is fetched again.
        ContentValues cv = new ContentValues();
        cv.put("update_time", System.currentTimeMillis() - DAY - 5 * 60000L);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().update("forecast", cv, null, null);
        launch();
        // Polls for up to 10 s until a new daily request reaches the stub.
        waitUntil(() -> server.requests("forecast/daily") > daily);
        assertTrue(server.requests("forecast/daily") > daily);
    }

    // A left swipe opens the six hourly slots, a right swipe closes them.
    @Test
    public void swipeOpensHourlyPanel() throws Exception {
        View p = page(open(), 0);
        ViewGroup swipe = (ViewGroup) p.findViewById(R.id.swipe_layout);
        // swipe() sends only a down and an up event 10 ms apart, here 200 px to the left.
        swipe(swipe, -200);
        assertEquals(View.VISIBLE, swipe.getChildAt(0).getVisibility());
        // The first slot is the current hour rounded down to a multiple of 3, and each next slot
        // is 3 hours later, wrapping past midnight. At 22:xx the slots read 21, 00, 03, 06, 09,
        // 12.
        int h = Integer.parseInt(new SimpleDateFormat("HH").format(new Date())) / 3 * 3;
        int[] date = {R.id.tv_swipe_date_1, R.id.tv_swipe_date_2, R.id.tv_swipe_date_3,
                R.id.tv_swipe_date_4, R.id.tv_swipe_date_5, R.id.tv_swipe_date_6};
        int[] temp = {R.id.tv_swipe_temperature_1, R.id.tv_swipe_temperature_2, R.id.tv_swipe_temperature_3,
                R.id.tv_swipe_temperature_4, R.id.tv_swipe_temperature_5, R.id.tv_swipe_temperature_6};
        for (int k = 0; k < 6; k++) {
            assertEquals(String.format("%02d:00", (h + 3 * k) % 24), t(p, date[k]));
            // Temperatures are checked only for shape: an optional minus, digits and the degree
            // sign.
            assertTrue(t(p, temp[k]).matches("-?\\d+°"));
        }
        swipe(swipe, 200);
        assertTrue(swipe.getChildAt(0).getVisibility() != View.VISIBLE);
    }

    // Tapping the third day block animates and moves the pager to day 2.
    @Test
    public void blockTapMovesPager() throws Exception {
        page(open(), 0).findViewById(R.id.ll_3).performClick();
        // Two simulated seconds let the block animation finish before the position is read from
        // PagerFragment's static viewPager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, PagerFragment.viewPager.getCurrentItem());
    }

    // The refresh button asks the server again and fills the page.
    @Test
    public void refreshReloads() throws Exception {
        final View p = page(open(), 0);
        final int daily = server.requests("forecast/daily");
        ((TextView) p.findViewById(R.id.tv_current_temperature)).setText("");
        p.findViewById(R.id.iv_update).performClick();
        waitUntil(() -> server.requests("forecast/daily") > daily && t(p, R.id.tv_current_temperature).length() > 0);
        assertEquals("15°", t(p, R.id.tv_current_temperature));
        assertEquals("5.0 m/s", t(p, R.id.tv_wind));
    }

    // Fahrenheit and km/h chosen in settings reload the page in those units.
    @Test
    public void unitChangeReloads() throws Exception {
        open();
        // The new units are written with tempStatus and windStatus set, the flags the settings
        // screen sets on a change, so the next launch reloads.
        prefs().edit().putString("temp", "fahr").putString("wind", "kil")
                .putBoolean("tempStatus", true).putBoolean("windStatus", true).commit();
        final MainActivity b = launch();
        waitUntil(() -> t(page(b, 0), R.id.tv_current_temperature).equals("58°"));
        View p = page(b, 0);
        assertEquals("58°", t(p, R.id.tv_current_temperature));
        assertEquals("61°", t(p, R.id.tv_temperature_2));
        // The expected wind is built with the converter itself: 5 m/s gives its km/h string,
        // followed by the unit label.
        assertEquals(ConvertUnitUtils.kilometres(5) + " " + b.getString(R.string.wind_speed_kmh), t(p, R.id.tv_wind));
    }

    private MainActivity open() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("place_id", LONDON);
        cv.put("name", "London");
        cv.put("country", "GB");
        // The place row carries the country as well, as the add flow stores it.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("places", null, cv);
        prefs().edit().putString("place_id", LONDON).putString("name", "London").commit();
        final MainActivity a = launch();
        // Waiting for both the current temperature and the sixth hourly slot means the daily and
        // the hourly answers have both arrived. The extra second lets posted work and animations
        // settle.
        waitUntil(() -> t(page(a, 0), R.id.tv_current_temperature).length() > 0
                && t(page(a, 0), R.id.tv_swipe_temperature_6).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    private static View page(MainActivity a, int i) {
        // The tag follows the form FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", looked up among PagerFragment's child fragments.
        return a.getSupportFragmentManager().findFragmentByTag("pager_fragment").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View iv) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from, so
        // icons can be compared with the mappers' results.
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }

    private static void swipe(View v, float dx) {
        // Both events are at y 100 and start at x 300; the sign of dx sets the direction and its
        // size the distance.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }
}
