/*
 * Shows an about screen with social links and a list of apps read from a local SQLite table, and
 * refreshes that table from a web service when its rows are stale. onCreateView wires up the icons
 * and then calls loadAfterTwoHours, which either builds the list from saved rows or starts an
 * asynchronous download. The download's handler upserts each received app into table_app through
 * updateDatabase, then builds the list with createAdapter. The preferences, the database
 * connection and the cursor field are shared by these methods. Both updateDatabase and
 * createAdapter reassign the cursor field, and the cursor that createAdapter leaves there backs
 * the adapter and the click handler.
 */
package com.zenriren.simpleweather.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.adapters.ApplicationsAdapter;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.GoogleTracker;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class AboutFragment extends Fragment {

    /**
     * Limit, in whole hours, on the age of the saved list; loadAfterTwoHours compares it with a
     * truncated hour count.
     */
    private static final long TIME_LOADING_OFFSET = 2;

    private SharedPreferences sp;
    private Cursor cursor;
    private SQLiteDatabase db;
    private Typeface typefaceBold;

    private TextView tvVersion, tvTitle;

    private ImageView ivFacebook, ivTwitter, ivVK;
    private ListView listView;

    private ApplicationsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking happens once each time the fragment is created, not each time its view is
        // built.
        GoogleTracker.getInstance(getActivity()).track("About Fragment");
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One writable connection is kept for the fragment's life and used by both the write path
        // and the list queries; each database method checks that it is non-null and open before
        // using it.
        db = DBHelper.getInstance(getActivity()).getWritableDatabase();
        // Loaded once here and reused whenever the view is rebuilt.
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        // Find view.
        findView(v);

        // Add onClickListener for social networks.
        ivFacebook.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              openBrowser("https://www.facebook.com/sample.apps");
                                          }
                                      }
        );
        ivTwitter.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             openBrowser("https://twitter.com/sample_apps");
                                         }
                                     }
        );
        ivVK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openBrowser("http://vk.com/sample.apps");
                                    }
                                }
        );
        // Set typeface for tv version.
        tvVersion.setTypeface(typefaceBold);

        // Runs for each new view, so returning to the screen checks the age of the saved rows
        // again and either shows them or downloads again.
        loadAfterTwoHours();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // changeCursor with null closes the cursor the list was using, so that cursor is released
        // when the fragment goes away.
        if (adapter != null) adapter.changeCursor(null);
    }

    // Download data from server.
    private void downloadData() {

        // Check language from sp.
        // Default language from system.
        String lang;
        // When no language was ever saved, getString returns the system locale's language as its
        // default; otherwise the stored value is used and the "en" default never applies.
        if (!sp.contains("lang")) {
            Locale systemLocale = Resources.getSystem().getConfiguration().locale;
            String def_lang = systemLocale.getLanguage();
            lang = sp.getString("lang", def_lang);
        } else {
            lang = sp.getString("lang", "en");
        }

        RequestParams params;
        // Only "ru" is passed through; any other language, such as "de" from the system locale, is
        // requested as "en".
        if (lang.equals("ru")) {
            params = new RequestParams("lang", "ru");
        } else {
            params = new RequestParams("lang", "en");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // An "apps_url" preference can override the endpoint; the handler callbacks below update
        // the table and then build the list.
        client.get(sp.getString("apps_url", "https://apps.sample-developer.example/api/apps"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // A body that is not a JSON array skips every row, but the code still goes on
                    // to build the list from the rows already saved.
                    JSONArray jsonArray = new JSONArray(new String(bytes));
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // Each object is read on its own, so one with a missing or mistyped field
                        // is skipped while the rest are still saved.
                        try {
                            int id = jsonArray.getJSONObject(index).getInt("id");
                            String icon = jsonArray.getJSONObject(index).getString("icon");
                            String link = jsonArray.getJSONObject(index).getString("link");
                            int priority = jsonArray.getJSONObject(index).getInt("priority");
                            String title = jsonArray.getJSONObject(index).getString("title");
                            String description = jsonArray.getJSONObject(index).getString("description");
                            updateDatabase(id, title, description, icon, link, priority);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after all rows are written, so the new query sees this download's
                // data. A screen left meanwhile gets no list; its next view reads the saved rows.
                if (getView() != null) createAdapter(getActivity());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The saved rows, if any, are shown instead.
                if (getView() != null) createAdapter(getActivity());
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    // Create applications adapter and set this adapter to list view.
    private void createAdapter(Context context) {
        // When the database is missing or closed, the query is skipped and the block below uses
        // the cursor field as it stands.
        if (db != null) {
            if (db.isOpen()) {
                // CursorAdapter needs the "_id" column; the title and description columns feed the
                // row views, and the click handler reads app_link.
                String[] columns = new String[]{"_id", "app_id", "app_title", "app_description",
                        "app_icon", "app_link", "app_id"};
                // This is kept in the field instead of being closed, because the adapter and the
                // item click handler both read it later. The previous list's cursor is closed.
                if (adapter != null) adapter.changeCursor(null);
                cursor = db.query("table_app", columns,
                        null, null, null, null, null);
            }
        }
        // Maps app_title to tv_title and app_description to tv_description in each item_apps_list
        // row; flag 0 means the adapter does not requery on its own.
        String[] from = new String[]{"app_title", "app_description"};
        int[] to = new int[]{R.id.tv_title, R.id.tv_description};

        if (cursor != null) {
            adapter = new ApplicationsAdapter(context, R.layout.item_apps_list, cursor, from, to, 0);
            listView.setAdapter(adapter);
            // The handler reads the cursor field when the click happens, not the adapter's own
            // cursor, so it follows whatever that field last held.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Move to the clicked row before reading its link.
                    cursor.moveToPosition(i);
                    openBrowser(cursor.getString(cursor.getColumnIndex("app_link")));
                }
            });
        }
    }

    // Update database if we have new info from server.
    private void updateDatabase(int id, String title, String description, String icon, String link, int priority) {
        // Upserts one app keyed by app_id: the lookup chooses between insert and update, and both
        // paths stamp app_time with the current time, which loadAfterTwoHours later checks.
        ContentValues cv = new ContentValues();
        if (db != null) {
            if (db.isOpen()) {
                // This lookup reuses the cursor field and closes it below, so after a download the
                // field holds a closed cursor until createAdapter runs its fresh query.
                cursor = db.rawQuery("SELECT * FROM table_app WHERE app_id = ? ", new String[]{String.valueOf(id)});
                if (cursor != null) {
                    if (!cursor.moveToFirst()) {
                        // No record for this app yet, insert it.
                        cv.put("app_id", id);
                        cv.put("app_title", title);
                        cv.put("app_description", description);
                        cv.put("app_icon", icon);
                        cv.put("app_link", link);
                        cv.put("app_time", System.currentTimeMillis());
                        cv.put("app_priority", priority);
                        db.insert("table_app", null, cv);
                        cv.clear();
                    } else {
                        // Record for this app exists, update it.
                        cv.put("app_title", title);
                        cv.put("app_description", description);
                        cv.put("app_icon", icon);
                        cv.put("app_link", link);
                        cv.put("app_time", System.currentTimeMillis());
                        cv.put("app_priority", priority);
                        // The update path leaves app_id unchanged, since it is the key being
                        // matched.
                        db.update("table_app", cv, "app_id = ?",
                                new String[]{String.valueOf(id)});
                        cv.clear();
                    }
                    cursor.close();
                }
            }
        }
    }

    /*
        Load data from server if the saved data is older than two hours,
        otherwise show the saved data.
     */
    private void loadAfterTwoHours() {
        if (db != null) {
            if (db.isOpen()) {
                // Only the first row's app_time is read, so that row alone decides the age of the
                // whole list; an empty table always starts a download.
                Cursor cursor = db.rawQuery("SELECT * FROM table_app", new String[]{});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        long savedTime = cursor.getLong(cursor.getColumnIndex("app_time"));
                        long currentTime = System.currentTimeMillis();
                        // toHours truncates: 2 h 59 min gives 2, which is not above the limit, so
                        // the saved rows are shown; 3 h gives 3 and starts a download.
                        long hourdiff = TimeUnit.MILLISECONDS.toHours(currentTime - savedTime);
                        if (hourdiff > TIME_LOADING_OFFSET) {
                            downloadData();
                        } else {
                            createAdapter(getActivity());
                        }
                    } else {
                        downloadData();
                    }
                    cursor.close();
                }
            }
        }
    }

    // Open link in browser.
    private void openBrowser(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // ACTION_VIEW with the parsed link lets the system choose an app, typically a browser, to
        // open it.
        startActivity(intent);
    }

    // Find views.
    private void findView(View v) {
        // Must run before onCreateView sets the listeners and typeface, and before createAdapter
        // uses listView.
        tvVersion = (TextView) v.findViewById(R.id.tv_version);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ivFacebook = (ImageView) v.findViewById(R.id.iv_facebook);
        ivTwitter = (ImageView) v.findViewById(R.id.iv_twitter);
        ivVK = (ImageView) v.findViewById(R.id.iv_vk);
        listView = (ListView) v.findViewById(R.id.lv_apps);
    }
}
