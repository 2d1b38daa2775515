/*
 * Checks the saved-cities list against rows written straight into the app's SQLite tables:
 * display, adding through the stub server's search, choosing a city, and deleting it with its
 * forecasts. Helpers seed the places table, count rows by place_id and find views by their text.
 * Each test then launches MainActivity and works the SwipeMenuListView through clicks, long-press
 * and raw touch events.
 */
package com.zenriren.simpleweather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.utils.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CitiesTest extends AppTestBase {

    private static SQLiteDatabase db() {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * With a null name only place_id is stored, which is all the forecast tables need here. With a
     * name the row also gets fixed icon codes plus the given temperature and update time that the
     * list shows.
     */
    private static void insert(String table, String placeId, String name, String temp, String time) {
        ContentValues cv = new ContentValues();
        cv.put("place_id", placeId);
        if (name != null) {
            cv.put("name", name);
            cv.put("icon_1", "10d");
            cv.put("icon_2", "500");
            cv.put("temperature", temp);
            cv.put("update_time", time);
        }
        db().insert(table, null, cv);
    }

    private static long count(String table, String placeId) {
        // Counts rows whose place_id equals the value, bound as a selection argument.
        return DatabaseUtils.queryNumEntries(db(), table, "place_id = ?", new String[]{placeId});
    }

    private static SwipeMenuListView list(MainActivity a) {
        return (SwipeMenuListView) a.findViewById(R.id.list);
    }

    private static ArrayList<View> found(View row, String text) {
        ArrayList<View> out = new ArrayList<View>();
        // findViewsWithText matches text case-insensitively as a substring, so any label
        // containing the delete text would also count.
        row.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    private static void seed() {
        // London is inserted first. The choose and delete tests rely on the rows keeping this
        // order, with London at position 0 and Moscow at 1.
        insert("places", "2643743", "London", "15°", "10:20");
        insert("places", "524901", "Moscow", "8°", "09:05");
    }

    // City list: saved places shown with name, temperature and update time.
    @Test
    public void list() {
        seed();
        String s = texts(list(launch()));
        assertTrue(s, s.contains("London\n15°\n10:20\n") && s.contains("Moscow\n8°\n09:05\n"));
    }

    // Add a city: a blank name only toasts; a tapped result is stored once and listed.
    @Test
    public void add() throws Exception {
        MainActivity a = launch();
        // The stub counts search requests; taking the count first keeps the later check
        // independent of earlier tests.
        int before = server.requests("find");
        // The search runs twice and the first result is picked twice, to show that a repeated
        // choice is stored as one place.
        for (int k = 0; k < 2; k++) {
            a.findViewById(R.id.ib_add_city).performClick();
            idle();
            EditText name = (EditText) a.findViewById(R.id.et_city_name);
            // A name of just a space counts as blank: it shows the toast and, by the before + 2
            // check below, sends no request.
            name.setText(" ");
            a.findViewById(R.id.bt_search).performClick();
            assertEquals(a.getString(R.string.toast_empty_city_name), ShadowToast.getTextOfLatestToast());
            name.setText("Lon");
            a.findViewById(R.id.bt_search).performClick();
            final ListView results = (ListView) a.findViewById(R.id.lv_results);
            // Results arrive from the stub on the main looper, so polling idles it until the list
            // fills.
            waitUntil(() -> results.getCount() > 0);
            assertEquals("London, GB\nLondrina, BR\n", texts(results));
            results.performItemClick(null, 0, 0);
            idle();
        }
        assertEquals(before + 2, server.requests("find"));
        Cursor c = db().query("places", new String[]{"place_id", "name", "country"}, null, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("2643743 London GB", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        c.close();
        assertEquals("London\n", texts(list(a)));
    }

    // Choose a city: tapping a row saves place_id/name and the pager shows that city.
    @Test
    public void choose() {
        seed();
        MainActivity a = launch();
        SwipeMenuListView list = list(a);
        // Position 1 is Moscow, the second seeded row.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idle();
        assertEquals("524901", prefs().getString("place_id", null));
        assertEquals("Moscow", prefs().getString("name", null));
        assertEquals("Moscow", ((TextView) a.findViewById(R.id.tv_location_name)).getText().toString());
    }

    // Delete: long-press shows Delete; it removes the place and its forecasts only; a left swipe opens the menu.
    @Test
    public void delete() throws Exception {
        seed();
        for (String id : new String[]{"2643743", "524901"}) {
            insert("forecast", id, null, null, null);
            insert("hour_forecast", id, null, null, null);
        }
        MainActivity a = launch();
        SwipeMenuListView list = list(a);
        String delete = a.getString(R.string.cf_delete_city_button);
        assertTrue(found(list, delete).isEmpty());
        // The long-click listener is called directly for row 0, London, instead of simulating a
        // long press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ArrayList<View> buttons = found(list.getChildAt(0), delete);
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();
        idle();
        assertEquals(a.getString(R.string.toast_delete_city), ShadowToast.getTextOfLatestToast());
        for (String t : new String[]{"places", "forecast", "hour_forecast"}) {
            assertEquals(t, 0, count(t, "2643743"));
            assertEquals(t, 1, count(t, "524901"));
        }
        String s = texts(list);
        assertFalse(s, s.contains("London"));
        View row = list.getChildAt(0);
        // The touch starts 10 px inside the list's right edge at the row's vertical centre. It
        // lifts 200 px further left 50 ms later, a left swipe over the new first row.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x - 200, y, 0));
        assertEquals(1, found(list.getChildAt(0), delete).size());

        // The chosen city deleted from the list: Back shows the pager, which opens the list once.
        db().delete("forecast", null, null);
        // The forecast tables are emptied before the relaunch so no rows from the first part
        // remain.
        db().delete("hour_forecast", null, null);
        prefs().edit().putString("place_id", "524901").putString("name", "Moscow").commit();
        MainActivity b = launch();
        waitUntil(() -> screen(b).contains("Moscow"));
        shadowOf(b).clickMenuItem(R.id.action_cities);
        idle();
        // All places are removed while the list is open, so Back returns to a pager whose chosen
        // city no longer exists.
        db().delete("places", null, null);
        b.onBackPressed();
        idle();
        assertEquals("pager_fragment cities_fragment", stack(b));
    }
}
