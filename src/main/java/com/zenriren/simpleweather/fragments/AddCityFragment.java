/*
 * Lets the user look up a city by name on the weather server and keep one of the matches. onCreate
 * takes the preferences and the writable database, and onCreateView wires the search button and
 * the result list. search sends an asynchronous request whose answer refills results and the rows
 * shown together. A tap on row i passes results.get(i) to savePlace and pops the back stack, so
 * results and the rows must stay in the same order.
 */
package com.zenriren.simpleweather.fragments;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.GoogleTracker;
import com.zenriren.simpleweather.utils.WeatherUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the weather server for a city by name; a tapped result is saved in "places" and the
 * city list is shown again.
 */
public class AddCityFragment extends Fragment {

    /**
     * Read for "weather_url" at each search, so a changed setting is used by the next request.
     */
    private SharedPreferences sp;
    private SQLiteDatabase db;

    private EditText etCityName;
    private ListView lvResults;

    // The places of the last answer (place_id, name, country, region), in the order of the rows.
    private List<ContentValues> results = new ArrayList<ContentValues>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleTracker.getInstance(getActivity()).track("Add City Fragment");
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One writable database from the DBHelper singleton, opened once per fragment and used
        // only by savePlace.
        db = DBHelper.getInstance(getActivity()).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_city, container, false);

        etCityName = (EditText) v.findViewById(R.id.et_city_name);
        lvResults = (ListView) v.findViewById(R.id.lv_results);
        Button btSearch = (Button) v.findViewById(R.id.bt_search);
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that input of only spaces counts as empty: it gets the toast and
                // sends no request.
                String name = etCityName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.toast_empty_city_name, Toast.LENGTH_SHORT).show();
                } else {
                    search(name);
                }
            }
        });

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which equals the index in results because both lists are
                // filled in the same loop.
                savePlace(results.get(i));
                // Pops even when savePlace found the city already stored, so choosing it again
                // just returns to the previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return v;
    }

    // Ask <weather_url>find for cities whose name is like the one typed.
    private void search(String name) {
        RequestParams params = new RequestParams();
        params.put("q", name);
        params.put("type", "like");
        params.put("units", "metric");
        String url = sp.getString("weather_url", WeatherUtils.DEFAULT_WEATHER_URL) + "find";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The answer may come after the user has left this screen.
                if (!isAdded()) return;
                // Cleared before parsing so a tap position can never point at a place from the
                // previous answer.
                results.clear();
                List<String> rows = new ArrayList<String>();
                try {
                    JSONArray list = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONArray("list");
                    for (int index = 0; index < list.length(); index++) {
                        // Each entry needs id, name and sys.country; a missing one throws, ends
                        // the loop, and the places read before it stay listed.
                        JSONObject city = list.getJSONObject(index);
                        ContentValues cv = new ContentValues();
                        // The numeric id is kept as text, the form savePlace later queries
                        // place_id with.
                        cv.put("place_id", String.valueOf(city.getLong("id")));
                        cv.put("name", city.getString("name"));
                        cv.put("country", city.getJSONObject("sys").getString("country"));
                        // optString gives "" when an entry has no region, so that field never
                        // stops the parse.
                        cv.put("region", city.optString("region"));
                        results.add(cv);
                        // Row text is name and country, e.g. a city "London" in country "GB" reads
                        // "London, GB".
                        rows.add(cv.getAsString("name") + ", " + cv.getAsString("country"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set even when rows is empty, which clears the previous results from the screen.
                lvResults.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                // Covers both an answer with no cities and one whose first entry failed to parse.
                if (rows.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.toast_city_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request changes nothing: the previous rows and results stay as they were.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    // Insert the city into "places" unless its place_id is there already.
    private void savePlace(ContentValues cv) {
        // Only existence matters, so just _id is read; moveToFirst is true when at least one row
        // has this place_id.
        Cursor cursor = db.query("places", new String[]{"_id"}, "place_id = ?",
                new String[]{cv.getAsString("place_id")}, null, null, null);
        boolean saved = cursor.moveToFirst();
        // Closed before the insert, so the cursor is released on both paths.
        cursor.close();
        if (!saved) {
            db.insert("places", null, cv);
        }
    }
}
