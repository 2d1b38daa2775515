/*
 * Shows the saved places as a swipeable list fed by a cursor over the "places" table, and lets the
 * user open, add or delete a place. onCreate opens the writable database and the two preference
 * stores and bumps the interstitial counter. onCreateView queries the table into the adapter and
 * wires the add button, row click, swipe menu and long press. Choosing a row stores its place_id
 * and name in default preferences before switching to the pager. Deleting removes the place's rows
 * from three tables and then requeries. In onDestroy the adapter is handed a null cursor.
 */
package com.zenriren.simpleweather.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.adapters.CitiesAdapter;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.GoogleTracker;

public class CitiesFragment extends Fragment {

    private final static String ADD_CITY_FRAGMENT = "add_city_fragment";
    /**
     * Used both as the fragment tag and as the back-stack entry name, so replaceFragment can pop
     * back to an existing pager instead of stacking a second one.
     */
    private final static String PAGER_FRAGMENT = "pager_fragment";

    private SwipeMenuListView listView;
    private CitiesAdapter adapter;
    /**
     * Set only by createAdapter; requeries in updateAdapter go straight to the adapter and leave
     * this field pointing at the first cursor.
     */
    private Cursor cursor;
    private SQLiteDatabase db;
    /**
     * Preference file "last_place_id", only passed on to CitiesAdapter; this class never reads it
     * itself.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Default preferences, used here only for the interstitial counter.
     */
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writable because the swipe menu deletes rows through this same handle.
        db = DBHelper.getInstance(getActivity()).getWritableDatabase();
        sharedPreferences = getActivity().getSharedPreferences("last_place_id", Context.MODE_PRIVATE);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Counts each creation of this fragment; PrefsFragment increments the same key.
        adCalculation();

        GoogleTracker.getInstance(getActivity()).track("Cities Fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cities, container, false);

        listView = (SwipeMenuListView) view.findViewById(R.id.list);

        ImageButton imageButton = (ImageButton)view.findViewById(R.id.ib_add_city);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag(ADD_CITY_FRAGMENT);
                // An AddCityFragment already registered under the tag is reused, otherwise a new
                // one is made; both branches add to the back stack so Back returns to this list.
                if(fragment != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.addToBackStack(ADD_CITY_FRAGMENT);
                    ft.replace(R.id.container, fragment, ADD_CITY_FRAGMENT);
                    ft.commit();
                } else {
                    fragment = new AddCityFragment();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.addToBackStack(ADD_CITY_FRAGMENT);
                    ft.replace(R.id.container, fragment, ADD_CITY_FRAGMENT);
                    ft.commit();
                }
            }
        });

        // Must run after listView is found, since createAdapter sets the adapter on it.
        createAdapter(getActivity());

        //Click on the item in a cities list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is cast to a Cursor and read at that row, so the query must
                // include the place_id and name columns.
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                String placeID = cursor.getString(cursor.getColumnIndex("place_id"));
                String placeName = cursor.getString(cursor.getColumnIndex("name"));
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Two separate asynchronous edits store the selection before the pager is shown.
                sp.edit().putString("place_id", placeID).apply();
                sp.edit().putString("name", placeName).apply();
                // If a pager is already on the back stack, replaceFragment pops back to it and
                // this new instance is never attached.
                replaceFragment(new PagerFragment());
                // Notifies PagerFragment's static adapter so the pager reflects the place just
                // stored.
                PagerFragment.adapter.notifyDataSetChanged();

            }

        });
        //Creating SwipeList
        listView.setMenuCreator(createSwipeListMenu());
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the menu creator adds, the delete button.
                switch (index) {
                    case 0:
                        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                        // If the cursor cannot move to the row, nothing is deleted, but the toast
                        // below is still shown.
                        if(cursor.moveToPosition(position)) {
                            String placeID = cursor.getString(cursor.getColumnIndex("place_id"));
                            // The place's forecast and hour_forecast rows are removed before its
                            // places row, all matched on place_id.
                            db.delete("forecast", "place_id = ?", new String[]{placeID});
                            db.delete("hour_forecast", "place_id = ?", new String[]{placeID});
                            db.delete("places", "place_id = ?", new String[]{placeID});
                            updateAdapter();
                        }
                        Toast.makeText(getActivity(), getResources().
                                getString(R.string.toast_delete_city), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Long press opens the same swipe menu as swiping; returning true consumes the
                // press so the row click does not also fire.
                listView.smoothOpenMenu(position);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) adapter.changeCursor(null);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // With flags 0, this pops every entry above the one named "pager_fragment" and returns
        // true only if that entry was found. A new pager is committed only when nothing was popped
        // and no fragment carries the tag; for example, from the list reached via the pager,
        // Back-stack popping reveals the old pager and the passed fragment is dropped.
        boolean fragment_popped = fm.popBackStackImmediate(PAGER_FRAGMENT, 0);
        if(!fragment_popped && fm.findFragmentByTag(PAGER_FRAGMENT) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, fragment, PAGER_FRAGMENT);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(PAGER_FRAGMENT);
            ft.commit();
        }
    }

    /**
     * Runs the same column query as createAdapter and swaps the fresh cursor into the existing
     * adapter.
     */
    private void updateAdapter() {
        if (db != null && db.isOpen()) {
            String[] from = new String[] {"_id", "place_id", "name", "update_time", "icon_1", "icon_2", "temperature"};
            Cursor cursor = db.query("places", from, null, null, null, null, null);
            if (adapter != null) adapter.changeCursor(cursor);
        }
    }
    private void createAdapter(Context context) {
        if(db != null && db.isOpen()) {
            String[] from = new String[]{"_id", "place_id", "name", "update_time", "icon_1", "icon_2", "temperature"};
            // The previous view's cursor is closed before the list is queried again.
            if (adapter != null) adapter.changeCursor(null);
            cursor = db.query("places", from, null, null, null, null, null);
        }
        // Only the name column is bound by this mapping, to tv_name; the other queried columns are
        // left to CitiesAdapter.
        String[] from = new String[] {"name"};
        int[] to = new int[] {R.id.tv_name};
        // Stays null only when the database was unavailable and no earlier query ran; then the
        // list gets no adapter.
        if(cursor != null) {
            adapter = new CitiesAdapter(context, R.layout.item_swipe_list, cursor, from, to, 0, sharedPreferences);
            listView.setAdapter(adapter);
        }
    }

    private SwipeMenuCreator createSwipeListMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //Create "Delete city" button
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // 90 dp becomes pixels so the button keeps the same physical width on every screen
                // density.
                deleteItem.setWidth(convertDPtoPX(90));
                deleteItem.setTitle(getResources().getString(R.string.cf_delete_city_button));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        return creator;
    }

    private int convertDPtoPX(int num) {
        // For example, on a density of 2.0, 90 dp yields 180.0, which the cast truncates to 180
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
    }

    private void adCalculation() {
        // A missing counter is read as 1, so the first call stores 2.
        int interstitialQuantity = sp.getInt("interstitial_quantity", 1);
        interstitialQuantity++;
        sp.edit().putInt("interstitial_quantity", interstitialQuantity).apply();
    }
}
