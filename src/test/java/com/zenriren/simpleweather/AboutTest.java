/*
 * Robolectric tests of the About screen as MainActivity shows it. Each test opens the options
 * item, waits for the asynchronously filled app list, and checks what the screen shows, what
 * table_app holds, how often the test server was asked for api/apps, and which intents the taps
 * start. Cache age is faked by rewriting app_time rather than by waiting.
 */
package com.zenriren.simpleweather;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriren.simpleweather.activities.MainActivity;
import com.zenriren.simpleweather.utils.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    /**
     * The app's own DBHelper singleton, so the tests read the rows the About screen stored.
     */
    private static SQLiteDatabase db() {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static ListView about(MainActivity a) throws Exception {
        shadowOf(a).clickMenuItem(R.id.action_about);
        idle();
        final ListView apps = (ListView) a.findViewById(R.id.lv_apps);
        // The list is filled after a download, so the test waits for rows instead of reading it at
        // once.
        waitUntil(() -> apps.getCount() > 0);
        return apps;
    }

    private static String titles() {
        // Titles in app_id order, each followed by '|', e.g. "A|B|"; an empty table gives "".
        Cursor c = db().query("table_app", new String[]{"app_title"}, null, null, null, null, "app_id");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append('|');
        }
        c.close();
        return sb.toString();
    }

    private static void age(long millis) {
        ContentValues cv = new ContentValues();
        // Sets app_time of every row to now minus millis, so the cache looks that old.
        cv.put("app_time", System.currentTimeMillis() - millis);
        db().update("table_app", cv, null, null);
    }

    private static void assertBrowser(MainActivity a, String url) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    // About: version shown; the apps are listed from the server, the item without a link skipped.
    @Test
    public void list() throws Exception {
        MainActivity a = launch();
        ListView apps = about(a);
        assertEquals(a.getString(R.string.about_version), ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Simple Notes|Kitchen Timer|", titles());
        assertEquals(2, apps.getCount());
        String s = texts(apps);
        assertTrue(s, s.contains("Simple Notes\nQuick notes with reminders.\nKitchen Timer\n"));
    }

    // App list cache: kept under 3 whole hours, then downloaded again, in the chosen language "ru".
    @Test
    public void cache() throws Exception {
        MainActivity a = launch();
        about(a);
        int n = server.requests("api/apps");
        // One minute short of 3 hours: the stored rows must be shown with no new request.
        age(3 * 3600000L - 60000);
        // Back pops About to the pager, so the next about call opens a new About screen.
        a.onBackPressed();
        assertEquals(2, about(a).getCount());
        assertEquals(n, server.requests("api/apps"));
        // Exactly 3 hours counts as expired and brings one more download.
        age(3 * 3600000L);
        prefs().edit().putString("lang", "ru").commit();
        a.onBackPressed();
        about(a);
        assertEquals(n + 1, server.requests("api/apps"));
        String t = titles();
        assertTrue(t, t.startsWith("Простые заметки|") && t.endsWith("|Компас|"));
        age(3 * 3600000L);
        prefs().edit().putString("apps_url", server.baseUrl() + "api/missing").commit();
        a.onBackPressed();
        // With the download failing, the stored rows are listed; split drops the trailing empty
        // piece, so "A|B|" gives 2.
        assertEquals(t.split("\\|").length, about(a).getCount());
    }

    // Leaving About before the apps arrive: they are still stored, and the gone screen gets no list.
    @Test
    public void leaveBeforeDownload() throws Exception {
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_about);
        // Runs the About transaction so the screen exists and starts its download before Back
        // removes it.
        a.getSupportFragmentManager().executePendingTransactions();
        a.onBackPressed();
        waitUntil(() -> titles().length() > 0);
        assertEquals("Simple Notes|Kitchen Timer|", titles());
    }

    // Links: tapping an app opens its link; the Facebook icon opens the maker's page.
    @Test
    public void links() throws Exception {
        MainActivity a = launch();
        // Position 1 is the second row, Kitchen Timer.
        about(a).performItemClick(null, 1, 0);
        assertBrowser(a, "https://apps.sample-developer.example/timer");
        a.findViewById(R.id.iv_facebook).performClick();
        assertBrowser(a, "https://www.facebook.com/sample.apps");
    }
}
