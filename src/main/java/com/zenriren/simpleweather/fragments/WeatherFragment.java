/*
 * Shows the weather for one day of the place saved in the default shared preferences, as one page
 * of the pager held in PagerFragment.viewPager; the page's day offset 0 to 3 arrives through
 * newInstance. onCreateView reads place_id and name, opens the cities list when no place is set,
 * binds the views, plays the entry animations and wires the four bottom day blocks, the six-slot
 * hourly swipe panel and the refresh icon. Stored forecasts are shown when they were saved within
 * 30 minutes; otherwise WeatherUtils refills the same views. A tap on a bottom block plays an
 * expanding overlay, then switches the pager to that day.
 */
package com.zenriren.simpleweather.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.utils.ConvertUnitUtils;
import com.zenriren.simpleweather.utils.DBHelper;
import com.zenriren.simpleweather.utils.DateUtils;
import com.zenriren.simpleweather.utils.GoogleTracker;
import com.zenriren.simpleweather.utils.WeatherIconMapperBig;
import com.zenriren.simpleweather.utils.WeatherIconMapperSmall;
import com.zenriren.simpleweather.utils.WeatherTextMapper;
import com.zenriren.simpleweather.utils.WeatherUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Holds per-page state in fields: the day offset, screen metrics used to size the bottom blocks
 * and animations, the database and preferences handles, and the many views that both the database
 * loaders and WeatherUtils write into. The views are looked up once in onCreateView, so every
 * method that touches them must run after it.
 */
public class WeatherFragment extends Fragment {

    /**
     * Used both as the fragment tag for the cities list and as its back-stack entry name, so
     * findFragmentByTag can reuse a list the fragment manager already holds.
     */
    private static final String CITIES_FRAGMENT = "cities_fragment";
    private static final String OFFSET = "offset";
    /**
     * Day offsets 0 to 3. They are the page index passed to newInstance, the pager item set by
     * setViewPagerPosition and the switch cases in setActiveBottomBlock and the loaders. They also
     * pick which numbered database columns are read: TOMORROW, for example, reads temperature_2
     * and the hour_second_ columns.
     */
    private static final int TODAY = 0;
    private static final int TOMORROW = 1;
    private static final int AFTER_TOMORROW = 2;
    private static final int DAY_AFTER_TOMORROW = 3;
    /**
     * Entry durations in milliseconds for bottom blocks 1 to 4. Each is used both for its block's
     * drop-in and for the fade of its contents. The first is also used for the slides of the
     * centre panel and the main block.
     */
    private static final int ANIMATION_DURATION_FIRST = 500;
    private static final int ANIMATION_DURATION_SECOND = 420;
    private static final int ANIMATION_DURATION_THIRD = 330;
    private static final int ANIMATION_DURATION_FOURTH = 250;
    /**
     * Start delay in milliseconds of the width stretch after a day-block tap. The overlay first
     * rises and grows taller after ANIMATION_OFFSET_TRANSITION (100 ms), then widens from 330 ms.
     * Each part lasts ANIMATION_DURATION_BOTTOM_BLOCKS, so the whole set ends at 330 + 230 = 560
     * ms.
     */
    private static final int ANIMATION_OFFSET_SCALE = 330;
    private static final int ANIMATION_DURATION_BOTTOM_BLOCKS = 230;
    private static final int ANIMATION_OFFSET_TRANSITION = 100;
    private static final int ANIMATION_DURATION_BACK_FAST = 70;
    /**
     * Fade-in length in milliseconds for the main weather views once a tap animation has ended.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Minimum horizontal travel for a touch on the swipe panel to open or close it, in pixels as
     * reported by MotionEvent.getX. A movement of exactly 100 pixels or less does nothing. The
     * value is not scaled by density, so on denser screens it covers fewer dp: at density 3 it is
     * about 33 dp.
     */
    private static final int TOUCH_MIN = 100;
    /**
     * Freshness window in minutes for stored forecasts, checked by loadAfterThirtyMinutes.
     */
    private static final int TIME_LOADING_OFFSET = 30;
    /**
     * offset is this page's day, 0 to 3, read from the arguments. screenWidth and screenHeight are
     * in pixels, and density is the dp-to-pixel factor. All are filled in onCreateView before any
     * layout or animation code uses them.
     */
    private int offset, screenWidth, screenHeight;
    private float density;
    /**
     * Writable database from DBHelper; every forecast and places query in this class goes through
     * this handle.
     */
    private SQLiteDatabase db;
    private DateUtils dateUtils;
    /**
     * Views bound once in onCreateView. Suffixes 1 to 4 match the bottom blocks and the days TODAY
     * to DAY_AFTER_TOMORROW; suffixes 1 to 6 match the hourly slots of the swipe panel.
     */
    private TextView tvTemperature_1, tvTemperature_2, tvTemperature_3, tvTemperature_4;
    private TextView tvData_1, tvData_2, tvData_3, tvData_4;
    private TextView tvWind, tvWeatherName, tvPlaceName, tvCurTemp, tvCurrentDayData, tvUpdateTime;
    private TextView tvSunrise, tvSunset;
    private TextView tvSwipeDate_1, tvSwipeDate_2, tvSwipeDate_3, tvSwipeDate_4, tvSwipeDate_5, tvSwipeDate_6;
    private TextView tvSwipeTemp_1, tvSwipeTemp_2, tvSwipeTemp_3, tvSwipeTemp_4, tvSwipeTemp_5, tvSwipeTemp_6;
    private ImageView ivCurWeather, ivWeather_1, ivWeather_2, ivWeather_3, ivWeather_4, ivWind;
    private ImageView ivSwipeIcon_1, ivSwipeIcon_2, ivSwipeIcon_3, ivSwipeIcon_4, ivSwipeIcon_5, ivSwipeIcon_6;
    private ImageView ivSunrise, ivSunset;
    /**
     * The four bottom day blocks. Their ids ll_1 to ll_3 are also the anchors of the RIGHT_OF
     * rules in drawBottomBlocks and the addView methods.
     */
    private LinearLayout ll_1, ll_2, ll_3, ll_4;
    private WeatherUtils weatherUtils;
    /**
     * Read from the place_id and name preferences in onCreateView. placeID keys every forecast
     * query, and an empty value means no place is chosen.
     */
    private String placeID, placeName;
    private SharedPreferences sp;
    /**
     * Parent layout that receives the temporary overlay blocks added by the addView methods; each
     * overlay is removed again when its tap animation ends.
     */
    private RelativeLayout relativeLayout;
    /**
     * Pointer x positions in pixels at ACTION_DOWN and ACTION_UP on the swipe panel; their
     * difference decides whether the panel opens or closes.
     */
    private float x1, x2;

    /**
     * Stores the day offset in the arguments Bundle rather than in a field, because the framework
     * restores arguments when it recreates a fragment. onCreateView reads the offset back from
     * there, so a fragment built without this factory has null arguments at that point.
     */
    public static WeatherFragment newInstance(int offset) {
        Bundle args = new Bundle();
        args.putInt(OFFSET, offset);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets the writable database from the DBHelper singleton and the default preferences, which
     * onCreateView needs at once, then passes the label Weather Fragment to GoogleTracker. Both
     * lookups go through getActivity(), so the fragment must already be attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DBHelper.getInstance(getActivity()).getWritableDatabase();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        GoogleTracker.getInstance(getActivity()).track("Weather Fragment");
    }

    /**
     * Does nothing unless the id is empty and this is the page on screen: the pager builds its
     * neighbours at the same time, and only one of them opens the list. An existing CitiesFragment
     * found by tag is reused. The replace is added to the back stack, so Back returns here.
     */
    private void loadCityIfNoPlaceID(String placeID) {
        if (placeID.isEmpty() && getUserVisibleHint()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(CITIES_FRAGMENT);
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(CITIES_FRAGMENT);
                transaction.replace(R.id.container, fragment, CITIES_FRAGMENT);
                transaction.commit();
            } else {
                Fragment citiesFragment = new CitiesFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(CITIES_FRAGMENT);
                transaction.replace(R.id.container, citiesFragment, CITIES_FRAGMENT);
                transaction.commit();
            }
        }
    }

    /**
     * Gives the weather name the day colour when the current time falls between today's stored
     * sunrise and sunset, inclusive at both ends, and the night colour otherwise. All three times
     * are parsed with the same HH:mm pattern, so only the time of day is compared. It reads
     * sunrise_1 and sunset_1 whatever this page's offset. With no forecast row or a closed
     * database, the colour stays as the layout set it.
     */
    private void setWeatherNameTextColor(TextView tvWeatherName) {
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM forecast WHERE place_id = ? ", new String[]{placeID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String sunset = cursor.getString(cursor.getColumnIndex("sunset_1"));
                    String sunrise = cursor.getString(cursor.getColumnIndex("sunrise_1"));
                    String current = getTime();
                    long timeSunset = convertTime(sunset).getTime();
                    long timeSunrise = convertTime(sunrise).getTime();
                    long timeCurrent = convertTime(current).getTime();
                    // Example: with sunrise 06:10, sunset 19:45 and the time now 20:30, the
                    // current time is after sunset, so the night colour is used. At exactly 06:10
                    // the day colour would be used.
                    if (timeCurrent >= timeSunrise && timeCurrent <= timeSunset) {
                        tvWeatherName.setTextColor(getResources().getColor(R.color.wf_text_color_day));
                    } else tvWeatherName.setTextColor(getResources().getColor(R.color.wf_text_color_night));
                }
                cursor.close();
            }
        }
    }

    /**
     * Checks the places table for the stored id, so that a place removed from the list no longer
     * drives this page.
     */
    private void loadCityListIfCityWasDeleted(String placeID) {
        Cursor cursor = db.rawQuery("SELECT * FROM places WHERE place_id = ? ", new String[]{placeID});
        if (cursor != null) {
            // Only an existing cursor with no rows counts as deleted. A null cursor leaves the
            // preference untouched. An empty id is left to loadCityIfNoPlaceID, so the list opens once.
            if (!cursor.moveToFirst() && !placeID.isEmpty()) {
                // The preference is cleared first and then read back, so loadCityIfNoPlaceID sees
                // an empty id and opens the list. The placeID field still holds the old id after
                // this.
                sp.edit().putString("place_id", "").apply();
                loadCityIfNoPlaceID(sp.getString("place_id", ""));
            }
            cursor.close();
        }
    }

    /**
     * Order matters here. placeID and placeName come from preferences before the deletion check
     * and the routing to the cities list, and setWeatherNameTextColor runs only once tvWeatherName
     * has been found. The entry animations start on views not yet attached. The day blocks then
     * get their sizes and click listeners, and firstLoad sets the selected block, the dates and
     * the place name. The forecast values are filled later, by the freshness check in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        placeID = sp.getString("place_id", "");
        placeName = sp.getString("name", "");
        // If the place was deleted, this clears the place_id preference and may open the cities
        // list, but this method carries on and still inflates the page.
        loadCityListIfCityWasDeleted(placeID);
        offset = getArguments().getInt(OFFSET);
        dateUtils = new DateUtils(new Date(), new GregorianCalendar());
        weatherUtils = WeatherUtils.getInstance(getActivity());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        // Passes the field read above. If the deletion check has already cleared the preference,
        // the field is still non-empty, so the list is not opened a second time from here.
        // commit() only schedules the replace, so the inflation below still runs.
        loadCityIfNoPlaceID(placeID);
        // Inflated without a parent, so the layout attributes on the root of fragment_weather are
        // not applied; the fragment manager adds the returned view to its container.
        View root = inflater.inflate(R.layout.fragment_weather, null);
        // The three Roboto typefaces are loaded from assets on every onCreateView and applied to
        // the day labels, sun times, wind, weather name and current temperature.
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        ivCurWeather = (ImageView) root.findViewById(R.id.iv_current_weather);
        tvCurrentDayData = (TextView) root.findViewById(R.id.tv_location_date);
        tvData_1 = (TextView) root.findViewById(R.id.tv_data_1);
        tvData_1.setTypeface(typefaceBold);
        tvData_2 = (TextView) root.findViewById(R.id.tv_data_2);
        tvData_2.setTypeface(typefaceBold);
        tvData_3 = (TextView) root.findViewById(R.id.tv_data_3);
        tvData_3.setTypeface(typefaceBold);
        tvData_4 = (TextView) root.findViewById(R.id.tv_data_4);
        tvData_4.setTypeface(typefaceBold);
        tvPlaceName = (TextView) root.findViewById(R.id.tv_location_name);
        tvSunset = (TextView) root.findViewById(R.id.tv_sunset);
        tvSunset.setTypeface(typefaceRegular);
        tvSunrise = (TextView) root.findViewById(R.id.tv_sunrise);
        tvSunrise.setTypeface(typefaceRegular);
        tvWind = (TextView) root.findViewById(R.id.tv_wind);
        tvWind.setTypeface(typefaceRegular);
        tvCurTemp = (TextView) root.findViewById(R.id.tv_current_temperature);
        tvCurTemp.setTypeface(typefaceLight);
        tvTemperature_1 = (TextView) root.findViewById(R.id.tv_temperature_1);
        tvTemperature_2 = (TextView) root.findViewById(R.id.tv_temperature_2);
        tvTemperature_3 = (TextView) root.findViewById(R.id.tv_temperature_3);
        tvTemperature_4 = (TextView) root.findViewById(R.id.tv_temperature_4);
        tvUpdateTime = (TextView) root.findViewById(R.id.tv_update_time);
        ImageView ivUpdate = (ImageView) root.findViewById(R.id.iv_update);
        ivWeather_1 = (ImageView) root.findViewById(R.id.iv_weather_icon_1);
        ivWeather_2 = (ImageView) root.findViewById(R.id.iv_weather_icon_2);
        ivWeather_3 = (ImageView) root.findViewById(R.id.iv_weather_icon_3);
        ivWeather_4 = (ImageView) root.findViewById(R.id.iv_weather_icon_4);
        ivWind = (ImageView) root.findViewById(R.id.iv_wind);
        tvWeatherName = (TextView) root.findViewById(R.id.tv_weather_name);
        tvWeatherName.setTypeface(typefaceRegular);
        // Needs placeID set and the database open, because it queries the forecast row at once,
        // before the forecast values themselves are shown.
        setWeatherNameTextColor(tvWeatherName);
        ivSunset = (ImageView) root.findViewById(R.id.iv_sunset);
        ivSunrise = (ImageView) root.findViewById(R.id.iv_sunrise);
        tvSwipeDate_1 = (TextView) root.findViewById(R.id.tv_swipe_date_1);
        tvSwipeDate_2 = (TextView) root.findViewById(R.id.tv_swipe_date_2);
        tvSwipeDate_3 = (TextView) root.findViewById(R.id.tv_swipe_date_3);
        tvSwipeDate_4 = (TextView) root.findViewById(R.id.tv_swipe_date_4);
        tvSwipeDate_5 = (TextView) root.findViewById(R.id.tv_swipe_date_5);
        tvSwipeDate_6 = (TextView) root.findViewById(R.id.tv_swipe_date_6);
        tvSwipeTemp_1 = (TextView) root.findViewById(R.id.tv_swipe_temperature_1);
        tvSwipeTemp_2 = (TextView) root.findViewById(R.id.tv_swipe_temperature_2);
        tvSwipeTemp_3 = (TextView) root.findViewById(R.id.tv_swipe_temperature_3);
        tvSwipeTemp_4 = (TextView) root.findViewById(R.id.tv_swipe_temperature_4);
        tvSwipeTemp_5 = (TextView) root.findViewById(R.id.tv_swipe_temperature_5);
        tvSwipeTemp_6 = (TextView) root.findViewById(R.id.tv_swipe_temperature_6);
        ivSwipeIcon_1 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_1);
        ivSwipeIcon_2 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_2);
        ivSwipeIcon_3 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_3);
        ivSwipeIcon_4 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_4);
        ivSwipeIcon_5 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_5);
        ivSwipeIcon_6 = (ImageView) root.findViewById(R.id.iv_swipe_weather_icon_6);
        ll_1 = (LinearLayout) root.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) root.findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) root.findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) root.findViewById(R.id.ll_4);
        final RelativeLayout rlMainWeatherBlock = (RelativeLayout) root.findViewById(R.id.rl_main_weather_block);
        final SwipeLayout swipeLayout = (SwipeLayout) root.findViewById(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Handles horizontal swipes on the hourly panel. Because the listener returns true for
        // every event it receives, the view's own onTouchEvent is skipped for those events. The
        // panel is then moved only by the open() and close() calls below.
        swipeLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops the pager from intercepting the gesture from the first touch, so a
                        // horizontal move on the panel is not taken as a page change. UP and
                        // CANCEL both release the pager, so later touches elsewhere can still turn
                        // pages.
                        PagerFragment.viewPager.requestDisallowInterceptTouchEvent(true);
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x2 - x1;
                        // A leftward move of more than TOUCH_MIN opens the panel, and a rightward
                        // move of more than TOUCH_MIN closes it if it is shown. Example: down at x
                        // 600 and up at x 450 gives deltaX -150, so the panel opens; up at x 550
                        // gives -50 and nothing changes.
                        if (deltaX < 0 && Math.abs(deltaX) > TOUCH_MIN) {
                            swipeLayout.open();
                        } else if (deltaX > 0 && Math.abs(deltaX) > TOUCH_MIN) {
                            if (swipeLayout.isShown()) {
                                swipeLayout.close();
                            }
                        }
                        PagerFragment.viewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        PagerFragment.viewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return true;
            }
        });
        relativeLayout = (RelativeLayout) root.findViewById(R.id.relative_layout);
        // Entry animations: the swipe panel rises from 240 dp below its place, the main block
        // rises from a full screen height below, and each bottom block drops from above with its
        // own duration.
        animCenterOnLoad(swipeLayout);
        animMainOnLoad(rlMainWeatherBlock);
        animBottomOnLoad(ll_1, ANIMATION_DURATION_FIRST, ANIMATION_DURATION_FIRST, tvData_1, tvTemperature_1, ivWeather_1);
        animBottomOnLoad(ll_2, ANIMATION_DURATION_SECOND, ANIMATION_DURATION_SECOND, tvData_2, tvTemperature_2, ivWeather_2);
        animBottomOnLoad(ll_3, ANIMATION_DURATION_THIRD, ANIMATION_DURATION_THIRD, tvData_3, tvTemperature_3, ivWeather_3);
        animBottomOnLoad(ll_4, ANIMATION_DURATION_FOURTH, ANIMATION_DURATION_FOURTH, tvData_4, tvTemperature_4, ivWeather_4);
        // Replaces the layout params of the four blocks so each is a quarter of the screen wide
        // and 80 dp high, side by side along the bottom. The addView methods repeat the same
        // rules, so each overlay sits exactly over its block.
        drawBottomBlocks(ll_1, ll_2, ll_3, ll_4);
        // Each block gets a tap handler bound to its own day offset and date label. Setting these
        // listeners makes all four blocks clickable until firstLoad calls setActiveBottomBlock
        // below.
        animBottomCenterFirst(ll_1, TODAY, tvData_1);
        animBottomCenterSecond(ll_2, TOMORROW, tvData_2);
        animBottomCenterThird(ll_3, AFTER_TOMORROW, tvData_3);
        animBottomCenterFourth(ll_4, DAY_AFTER_TOMORROW, tvData_4);
        // The refresh icon always fetches through WeatherUtils, skipping the 30-minute check, and
        // raises the interstitial_quantity counter once per tap.
        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWeatherData();
                adCalculation();
            }
        });
        firstLoad(offset, placeName);
        return root;
    }

    /**
     * Runs after the click listeners are set, so its setActiveBottomBlock call decides which block
     * ends up non-clickable. The four date labels always show days 0 to 3 from the DateUtils
     * created in onCreateView. An empty stored name leaves tvPlaceName unchanged.
     */
    private void firstLoad(int offset, String placeName) {
        setActiveBottomBlock(offset);
        setDayData(offset);
        setDateWeekDay(tvData_1, TODAY);
        setDateWeekDay(tvData_2, TOMORROW);
        setDateWeekDay(tvData_3, AFTER_TOMORROW);
        setDateWeekDay(tvData_4, DAY_AFTER_TOMORROW);
        if (!placeName.isEmpty()) {
            tvPlaceName.setText(placeName);
        }
    }

    /**
     * Gives all four blocks the plain look and makes every block non-clickable, so a second tap
     * cannot start while a tap animation runs. setActiveBottomBlock in onAnimationEnd turns
     * clickability back on.
     */
    private void removeActiveBlock() {
        ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
        ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
        ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
        ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
        ll_1.setClickable(false);
        ll_2.setClickable(false);
        ll_3.setClickable(false);
        ll_4.setClickable(false);
        tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));
        tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
        tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
        tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
        tvData_1.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
        tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
        tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
        tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
    }

    /**
     * Gives the block for the given day the selected background and wf_text colours, and leaves
     * the other blocks plain and clickable. The selected block is made non-clickable, so tapping
     * the day already shown starts no animation. Example: offset 2 selects ll_3, while ll_1, ll_2
     * and ll_4 respond to taps.
     */
    private void setActiveBottomBlock(int offset) {
        switch (offset) {
            case TODAY:
                ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_1.setClickable(false);
                ll_2.setClickable(true);
                ll_3.setClickable(true);
                ll_4.setClickable(true);
                tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_text));
                tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvData_1.setTextColor(getResources().getColor(R.color.wf_text));
                tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                break;
            case TOMORROW:
                ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_1.setClickable(true);
                ll_2.setClickable(false);
                ll_3.setClickable(true);
                ll_4.setClickable(true);
                tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_text));
                tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvData_1.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_2.setTextColor(getResources().getColor(R.color.wf_text));
                tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                break;
            case AFTER_TOMORROW:
                ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_1.setClickable(true);
                ll_2.setClickable(true);
                ll_3.setClickable(false);
                ll_4.setClickable(true);
                tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_text));
                tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvData_1.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_3.setTextColor(getResources().getColor(R.color.wf_text));
                tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                break;
            case DAY_AFTER_TOMORROW:
                ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                ll_1.setClickable(true);
                ll_2.setClickable(true);
                ll_3.setClickable(true);
                ll_4.setClickable(false);
                tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_text));
                tvData_1.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_4.setTextColor(getResources().getColor(R.color.wf_text));
                break;
            // Any offset outside 0 to 3 is drawn as TODAY.
            default:
                ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                ll_1.setClickable(false);
                ll_2.setClickable(true);
                ll_3.setClickable(true);
                ll_4.setClickable(true);
                tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_text));
                tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                tvData_1.setTextColor(getResources().getColor(R.color.wf_text));
                tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text_selected));
                break;
        }
    }

    /**
     * Writes the date for the given offset into tvCurrentDayData and passes tvUpdateTime along
     * too. Both go through the DateUtils built in onCreateView.
     */
    private void setDayData(int offset) {
        dateUtils.sdfWeekDayMonthDate(offset, tvCurrentDayData, tvUpdateTime);
    }

    private void setDateWeekDay(TextView tvData, int offset) {
        dateUtils.sdfDateAndWeekDay(tvData, offset);
    }

    /**
     * Fetches both the day forecast and the six hourly slots through WeatherUtils for this page's
     * offset. loadAfterThirtyMinutes and the database loaders call it when the stored data is too
     * old or missing.
     */
    private void loadWeatherData() {
        loadMiddleWeatherData(offset);
        loadMiddleHourWeatherData();
    }

    /**
     * Hands every view of the main block and the four bottom blocks, together with the four day
     * constants, to WeatherUtils.getForecastWeather. A null or empty placeID skips the call, so
     * with no place chosen the views keep what they already showed.
     */
    private void loadMiddleWeatherData(int offset) {
        if (placeID != null) {
            if (placeID.length() > 0) {
                weatherUtils.getForecastWeather(
                        placeID,
                        offset,
                        tvCurTemp,
                        tvWind,
                        tvSunset,
                        tvSunrise,
                        ivCurWeather,
                        tvWeatherName,
                        TODAY,
                        TOMORROW,
                        AFTER_TOMORROW,
                        DAY_AFTER_TOMORROW,
                        tvTemperature_1,
                        tvTemperature_2,
                        tvTemperature_3,
                        tvTemperature_4,
                        ivWeather_1,
                        ivWeather_2,
                        ivWeather_3,
                        ivWeather_4
                );
            }
        }
    }

    /**
     * Uses the same guard as loadMiddleWeatherData and feeds the six time, temperature and icon
     * views of the swipe panel. It reads the offset field directly instead of taking a parameter.
     */
    private void loadMiddleHourWeatherData() {
        if (placeID != null) {
            if (placeID.length() > 0) {
                weatherUtils.getHourForecastWeather(
                        placeID,
                        offset,
                        tvSwipeDate_1,
                        tvSwipeDate_2,
                        tvSwipeDate_3,
                        tvSwipeDate_4,
                        tvSwipeDate_5,
                        tvSwipeDate_6,
                        tvSwipeTemp_1,
                        tvSwipeTemp_2,
                        tvSwipeTemp_3,
                        tvSwipeTemp_4,
                        tvSwipeTemp_5,
                        tvSwipeTemp_6,
                        ivSwipeIcon_1,
                        ivSwipeIcon_2,
                        ivSwipeIcon_3,
                        ivSwipeIcon_4,
                        ivSwipeIcon_5,
                        ivSwipeIcon_6
                );
            }
        }
    }

    /**
     * Passing false jumps straight to the page with no scroll animation, right after the overlay
     * animation has finished.
     */
    private void setViewPagerPosition(int offset) {
        PagerFragment.viewPager.setCurrentItem(offset, false);
    }

    /**
     * Sizes each block as screenWidth / 4 by 80 dp, both in pixels. Integer division drops any
     * remainder: a 1082-pixel screen gives 270-pixel blocks with 2 pixels spare. At density 1.33,
     * 80 dp is 106.4, which the cast truncates to 106. Blocks 2 to 4 are placed with RIGHT_OF the
     * previous block, so ll_1 to ll_3 must sit in the same RelativeLayout.
     */
    private void drawBottomBlocks(LinearLayout ll_1, LinearLayout ll_2, LinearLayout ll_3, LinearLayout ll_4) {

        RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ll_1.setLayoutParams(lp_1);

        RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_2.addRule(RelativeLayout.RIGHT_OF, R.id.ll_1);
        ll_2.setLayoutParams(lp_2);

        RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_3.addRule(RelativeLayout.RIGHT_OF, R.id.ll_2);
        ll_3.setLayoutParams(lp_3);

        RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_4.addRule(RelativeLayout.RIGHT_OF, R.id.ll_3);
        ll_4.setLayoutParams(lp_4);
    }

    /**
     * Tap handler for block 1. It builds an overlay over the block and plays one AnimationSet on
     * it: a 230 ms rise of 80 dp and a doubling of height, both after 100 ms, then a fourfold
     * width stretch from 330 ms. The stretch is pivoted at the block's left edge, so the
     * quarter-width block widens to about the full screen width. The listeners then restyle the
     * blocks and switch the pager to offset.
     */
    private void animBottomCenterFirst(LinearLayout linearLayout, final int offset, final TextView tvData) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // animation
                AnimationSet animationSet = new AnimationSet(true);

                // The rise in pixels equals the block height of 80 dp converted with density, for
                // example 240 pixels at density 3.
                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -80 * density);
                translate.setStartOffset(ANIMATION_OFFSET_TRANSITION);
                translate.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(translate);

                // Scales only y, from 1 to 2, with the pivot at pixel (1, 1) near the top-left, so
                // the overlay grows downward while the translation lifts it.
                ScaleAnimation heightScale = new ScaleAnimation(
                        1, 1, 1, 2, 1, 1);
                heightScale.setStartOffset(ANIMATION_OFFSET_TRANSITION);
                heightScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(heightScale);

                // The pivot at pixel (1, 1) keeps the left edge fixed, and 4 × screenWidth / 4 is
                // about the full width. The later start offset lets the rise finish first: 100 +
                // 230 = 330 ms.
                ScaleAnimation widthScale = new ScaleAnimation(
                        1, 4, 1, 1, 1, 1);
                widthScale.setStartOffset(ANIMATION_OFFSET_SCALE);
                widthScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(widthScale);

                // The overlay is added to relativeLayout with the same layout rules as ll_1 before
                // the animation starts, so the animation moves the overlay and not ll_1 itself.
                final LinearLayout ll = addViewFirst();
                ll.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // Clears every block and makes all four non-clickable while the animation
                        // runs, then highlights the tapped block.
                        removeActiveBlock();

                        ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                        tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_text));
                        tvData_1.setTextColor(getResources().getColor(R.color.wf_text));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Restores the highlight for the page the pager still shows, because the
                        // page switch happens only further down in this method; clickability comes
                        // back with it. The tapped block's own colours are reset afterwards.
                        setActiveBottomBlock(PagerFragment.viewPager.getCurrentItem());

                        ll_1.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                        tvTemperature_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                        tvData_1.setTextColor(getResources().getColor(R.color.wf_bottom_text));

                        AlphaAnimation animHide = new AlphaAnimation(1, 1);
                        animHide.setDuration(ANIMATION_DURATION_BACK_FAST);
                        ll.startAnimation(animHide);
                        relativeLayout.removeView(ll);

                        // One alpha set, from 0 to 1 over ANIMATION_DURATION, is shared by all ten
                        // main views, so they fade in together.
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animShow = new AlphaAnimation(0, 1);
                        animShow.setDuration(ANIMATION_DURATION);
                        animationSet.addAnimation(animShow);
                        tvCurTemp.startAnimation(animationSet);
                        ivWind.startAnimation(animationSet);
                        tvWind.startAnimation(animationSet);
                        ivSunrise.startAnimation(animationSet);
                        tvSunrise.startAnimation(animationSet);
                        ivSunset.startAnimation(animationSet);
                        tvSunset.startAnimation(animationSet);
                        tvCurrentDayData.startAnimation(animationSet);
                        tvPlaceName.startAnimation(animationSet);
                        ivCurWeather.startAnimation(animationSet);

                        // setViewPagerPosition uses the tapped day. loadAfterThirtyMinutes reads
                        // this page's offset field and refreshes this fragment's views, not those
                        // of the newly selected page. setDateWeekDay rewrites the tapped block's
                        // label for its own offset.
                        setViewPagerPosition(offset);
                        loadAfterThirtyMinutes();
                        setDateWeekDay(tvData, offset);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Same flow as animBottomCenterFirst, for block 2, with three differences: the height scale
     * has no start delay, the width stretch is fivefold about the block's centre, and the width
     * stretch keeps its end state through setFillAfter.
     */
    private void animBottomCenterSecond(LinearLayout linearLayout, final int offset, final TextView tvData) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AnimationSet animationSet = new AnimationSet(true);

                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -80 * density);
                translate.setStartOffset(ANIMATION_OFFSET_TRANSITION);
                translate.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(translate);

                ScaleAnimation heightScale = new ScaleAnimation(
                        1, 1, 1, 2, 1, 1);
                heightScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(heightScale);

                ScaleAnimation widthScale = new ScaleAnimation(
                        1, 5, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                widthScale.setStartOffset(ANIMATION_OFFSET_SCALE);
                widthScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(widthScale);
                widthScale.setFillAfter(true);

                final LinearLayout ll = addViewSecond();
                ll.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        removeActiveBlock();

                        ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                        tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_text));
                        tvData_2.setTextColor(getResources().getColor(R.color.wf_text));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setActiveBottomBlock(PagerFragment.viewPager.getCurrentItem());

                        ll_2.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                        tvTemperature_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                        tvData_2.setTextColor(getResources().getColor(R.color.wf_bottom_text));

                        AlphaAnimation animHide = new AlphaAnimation(1, 1);
                        animHide.setDuration(ANIMATION_DURATION_BACK_FAST);
                        ll.startAnimation(animHide);
                        relativeLayout.removeView(ll);

                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animShow = new AlphaAnimation(0, 1);
                        animShow.setDuration(ANIMATION_DURATION);
                        animationSet.addAnimation(animShow);
                        tvCurTemp.startAnimation(animationSet);
                        ivWind.startAnimation(animationSet);
                        tvWind.startAnimation(animationSet);
                        ivSunrise.startAnimation(animationSet);
                        tvSunrise.startAnimation(animationSet);
                        ivSunset.startAnimation(animationSet);
                        tvSunset.startAnimation(animationSet);
                        tvCurrentDayData.startAnimation(animationSet);
                        tvPlaceName.startAnimation(animationSet);
                        ivCurWeather.startAnimation(animationSet);

                        setViewPagerPosition(offset);
                        loadAfterThirtyMinutes();
                        setDateWeekDay(tvData, offset);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Block 3 version, with the same settings as block 2: no delay on the height scale and a
     * fivefold width stretch about the centre.
     */
    private void animBottomCenterThird(LinearLayout linearLayout, final int offset, final TextView tvData) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AnimationSet animationSet = new AnimationSet(true);

                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -80 * density);
                translate.setStartOffset(ANIMATION_OFFSET_TRANSITION);
                translate.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(translate);

                ScaleAnimation heightScale = new ScaleAnimation(
                        1, 1, 1, 2, 1, 1);
                heightScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(heightScale);

                ScaleAnimation widthScale = new ScaleAnimation(
                        1, 5, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                widthScale.setStartOffset(ANIMATION_OFFSET_SCALE);
                widthScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(widthScale);
                widthScale.setFillAfter(true);

                final LinearLayout ll = addViewThird();
                ll.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        removeActiveBlock();

                        ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                        tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_text));
                        tvData_3.setTextColor(getResources().getColor(R.color.wf_text));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setActiveBottomBlock(PagerFragment.viewPager.getCurrentItem());

                        ll_3.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                        tvTemperature_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                        tvData_3.setTextColor(getResources().getColor(R.color.wf_bottom_text));

                        AlphaAnimation animHide = new AlphaAnimation(1, 1);
                        animHide.setDuration(ANIMATION_DURATION_BACK_FAST);
                        ll.startAnimation(animHide);
                        relativeLayout.removeView(ll);

                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animShow = new AlphaAnimation(0, 1);
                        animShow.setDuration(ANIMATION_DURATION);
                        animationSet.addAnimation(animShow);
                        tvCurTemp.startAnimation(animationSet);
                        ivWind.startAnimation(animationSet);
                        tvWind.startAnimation(animationSet);
                        ivSunrise.startAnimation(animationSet);
                        tvSunrise.startAnimation(animationSet);
                        ivSunset.startAnimation(animationSet);
                        tvSunset.startAnimation(animationSet);
                        tvCurrentDayData.startAnimation(animationSet);
                        tvPlaceName.startAnimation(animationSet);
                        ivCurWeather.startAnimation(animationSet);

                        setViewPagerPosition(offset);
                        loadAfterThirtyMinutes();
                        setDateWeekDay(tvData, offset);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Block 4 version. The width stretch is eightfold about the centre, so from the rightmost
     * quarter it reaches two screen widths, for example 8 × 270 = 2160 pixels.
     */
    private void animBottomCenterFourth(LinearLayout linearLayout, final int offset, final TextView tvData) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AnimationSet animationSet = new AnimationSet(true);

                TranslateAnimation translate = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -80 * density);
                translate.setStartOffset(ANIMATION_OFFSET_TRANSITION);
                translate.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(translate);

                ScaleAnimation heightScale = new ScaleAnimation(
                        1, 1, 1, 2, 1, 1);
                heightScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(heightScale);

                ScaleAnimation widthScale = new ScaleAnimation(
                        1, 8, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                widthScale.setStartOffset(ANIMATION_OFFSET_SCALE);
                widthScale.setDuration(ANIMATION_DURATION_BOTTOM_BLOCKS);
                animationSet.addAnimation(widthScale);
                widthScale.setFillAfter(true);

                final LinearLayout ll = addViewFourth();
                ll.startAnimation(animationSet);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        removeActiveBlock();

                        ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background_selected));
                        tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_text));
                        tvData_4.setTextColor(getResources().getColor(R.color.wf_text));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setActiveBottomBlock(PagerFragment.viewPager.getCurrentItem());

                        ll_4.setBackgroundColor(getActivity().getResources().getColor(R.color.weather_fragment_bottom_background));
                        tvTemperature_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));
                        tvData_4.setTextColor(getResources().getColor(R.color.wf_bottom_text));

                        AlphaAnimation animHide = new AlphaAnimation(1, 1);
                        animHide.setDuration(ANIMATION_DURATION_BACK_FAST);
                        ll.startAnimation(animHide);
                        relativeLayout.removeView(ll);

                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animShow = new AlphaAnimation(0, 1);
                        animShow.setDuration(ANIMATION_DURATION);
                        animationSet.addAnimation(animShow);
                        tvCurTemp.startAnimation(animationSet);
                        ivWind.startAnimation(animationSet);
                        tvWind.startAnimation(animationSet);
                        ivSunrise.startAnimation(animationSet);
                        tvSunrise.startAnimation(animationSet);
                        ivSunset.startAnimation(animationSet);
                        tvSunset.startAnimation(animationSet);
                        tvCurrentDayData.startAnimation(animationSet);
                        tvPlaceName.startAnimation(animationSet);
                        ivCurWeather.startAnimation(animationSet);

                        setViewPagerPosition(offset);
                        loadAfterThirtyMinutes();
                        setDateWeekDay(tvData, offset);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Slides the swipe panel up from 240 dp below into its place over 500 ms, and ZORDER_TOP draws
     * it above other content while it moves. The set has no listener, so nothing waits for it to
     * end.
     */
    private void animCenterOnLoad(SwipeLayout swipeLayout) {
        AnimationSet centerAnim = new AnimationSet(true);
        final TranslateAnimation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 240 * density,
                Animation.ABSOLUTE, 0);
        translate.setDuration(ANIMATION_DURATION_FIRST);
        translate.setZAdjustment(Animation.ZORDER_TOP);
        centerAnim.addAnimation(translate);
        swipeLayout.startAnimation(centerAnim);
    }

    /**
     * Slides the main weather block up from a full screen height below, with the same 500 ms
     * duration and z order as the panel, so both arrive together.
     */
    private void animMainOnLoad(RelativeLayout relativeLayout) {
        Animation translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenHeight,
                Animation.ABSOLUTE, 0);
        translateAnim.setDuration(ANIMATION_DURATION_FIRST);
        translateAnim.setZAdjustment(Animation.ZORDER_TOP);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        relativeLayout.startAnimation(animationSet);
    }

    /**
     * slideDuration sets the drop-in time, and fadeDuration how long the block contents fade in;
     * all callers pass the same value for both. Durations 500/420/330/250 ms mean block 4 lands first
     * and block 1 last.
     */
    private void animBottomOnLoad(LinearLayout linearLayout, int slideDuration, final int fadeDuration, final TextView data, final TextView temperature, final ImageView ivWeather) {
        final AnimationSet animationSet = new AnimationSet(true);
        // Starts a full screen height above the block's place and ends in it, so the bottom blocks
        // enter from the top while the centre content enters from below.
        final TranslateAnimation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -screenHeight,
                Animation.ABSOLUTE, 0);
        translate.setDuration(slideDuration);
        translate.setZAdjustment(Animation.ZORDER_TOP);
        animationSet.addAnimation(translate);
        // Height goes from half to five times its size with the pivot at pixel (0.5, 0.5), so the
        // block stretches downward as it falls and returns to its normal height when the set ends.
        final ScaleAnimation heightScale = new ScaleAnimation(
                1, 1, 0.5f, 5f, 0.5f, 0.5f);
        heightScale.setDuration(slideDuration);
        animationSet.addAnimation(heightScale);
        linearLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The contents are hidden for the whole slide, so only the empty block moves.
                data.setVisibility(View.GONE);
                temperature.setVisibility(View.GONE);
                ivWeather.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animShow = new AlphaAnimation(0, 1);
                animShow.setDuration(fadeDuration);
                data.startAnimation(animShow);
                temperature.startAnimation(animShow);
                ivWeather.startAnimation(animShow);
                // The fade and the switch to visible are set together. Since fadeDuration equals
                // the slide duration, block 1's contents fade in for 500 ms after it lands.
                data.setVisibility(View.VISIBLE);
                temperature.setVisibility(View.VISIBLE);
                ivWeather.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Inflates a new item_animated_layout with ll_1's layout rules, adds it to relativeLayout and
     * returns it for animation. Each tap adds a new view, which that tap's onAnimationEnd removes.
     */
    public LinearLayout addViewFirst() {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.item_animated_layout, null);
        RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayout.setLayoutParams(lp_1);
        relativeLayout.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Overlay for block 2, placed RIGHT_OF ll_1 with the same quarter-width by 80 dp size.
     */
    public LinearLayout addViewSecond() {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.item_animated_layout, null);
        RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_2.addRule(RelativeLayout.RIGHT_OF, R.id.ll_1);
        linearLayout.setLayoutParams(lp_2);
        relativeLayout.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Overlay for block 3, placed RIGHT_OF ll_2 with the same quarter-width by 80 dp size.
     */
    public LinearLayout addViewThird() {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.item_animated_layout, null);
        RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_3.addRule(RelativeLayout.RIGHT_OF, R.id.ll_2);
        linearLayout.setLayoutParams(lp_3);
        relativeLayout.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Overlay for block 4, aligned to the parent's right edge and placed RIGHT_OF ll_3, the same
     * rules drawBottomBlocks gives ll_4.
     */
    public LinearLayout addViewFourth() {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.item_animated_layout, null);
        RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(screenWidth / 4, (int) (80 * density));
        lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_4.addRule(RelativeLayout.RIGHT_OF, R.id.ll_3);
        linearLayout.setLayoutParams(lp_4);
        relativeLayout.addView(linearLayout);
        return linearLayout;
    }

    /**
     * tempStatus and windStatus are preference flags. When one is true, the page refetches through
     * WeatherUtils and clears that flag, so the refetch happens once per change. The 30-minute
     * check then runs on every resume, including the first one after onCreateView, and that is
     * what first fills the forecast views.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sp.getBoolean("tempStatus", false)) {
            loadWeatherData();
            sp.edit().putBoolean("tempStatus", false).apply();
        }
        if (sp.getBoolean("windStatus", false)) {
            loadWeatherData();
            sp.edit().putBoolean("windStatus", false).apply();
        }
        loadAfterThirtyMinutes();
    }

    // Shows cached data if the forecast was updated within TIME_LOADING_OFFSET minutes, otherwise reloads it
    private void loadAfterThirtyMinutes() {
        // With a null or closed database, neither branch runs and the views keep their current
        // contents.
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM forecast WHERE place_id = ? ", new String[]{placeID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // update_time holds the moment of saving in milliseconds, so a row saved on
                    // an earlier day counts its whole age.
                    long update = cursor.getLong(cursor.getColumnIndex("update_time"));
                    long diff = System.currentTimeMillis() - update;
                    // The minute count is truncated toward zero, so 30 min 59 s gives 30 and still
                    // counts as fresh.
                    int timeLoading = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
                    // A forecast saved 30 minutes ago or less is shown from the database; anything
                    // older triggers a network reload. A negative difference, from a clock set
                    // back, reloads too. Example: saved 10:05, now 10:40 gives 35 > 30, so it
                    // reloads.
                    if (timeLoading > TIME_LOADING_OFFSET || timeLoading < 0) {
                        loadWeatherData();
                    } else {
                        loadDayForecastFromDatabase(offset);
                        loadHourForecastFromDatabase(offset);
                    }
                } else {
                    // No forecast row exists yet for this place, so there is nothing to show from
                    // the database and WeatherUtils is asked to fetch one.
                    loadWeatherData();
                }
                cursor.close();
            }
        }
    }

    /**
     * Reads the counter with a default of 1 and stores it plus one, so the first refresh tap with
     * no stored value saves 2. apply() writes the value asynchronously.
     */
    private void adCalculation() {
        int amount = sp.getInt("interstitial_quantity", 1);
        sp.edit().putInt("interstitial_quantity", amount + 1).apply();
    }

    /**
     * 24-hour HH:mm in the default time zone. Stored sunrise and sunset values are compared
     * against this string, so they must use the same format and zone.
     */
    private String getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Parses an HH:mm string into a Date on the formatter's base day, so two results compare only
     * by time of day: 06:10 comes before 19:45. On a ParseException it prints the stack trace and
     * returns null. setWeatherNameTextColor calls getTime() on the result directly, so it relies
     * on stored values in this format.
     */
    private Date convertTime(String str) {
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Fills the main block for the given day from the first forecast row of placeID, and the four
     * bottom blocks from all four days' columns. The day's temperature, wind speed, text and
     * numeric icon codes, sunset and sunrise come from the columns numbered offset + 1. With no
     * row or a closed database, nothing changes.
     */
    private void loadDayForecastFromDatabase(int offset) {
        String temperature = null, dayIcon_1 = null, sunset = null, sunrise = null;
        int dayIcon_2 = 0;
        float windSpeed = 0;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM forecast WHERE place_id = ? ", new String[]{placeID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // An offset outside 0 to 3 matches no case, so the main views get the null and
                    // zero starting values of the locals.
                    switch (offset) {
                        case TODAY:
                            temperature = cursor.getString(cursor.getColumnIndex("temperature_1"));
                            windSpeed = cursor.getInt(cursor.getColumnIndex("wind_speed_1"));
                            dayIcon_1 = cursor.getString(cursor.getColumnIndex("day_1_1_icon"));
                            dayIcon_2 = cursor.getInt(cursor.getColumnIndex("day_1_2_icon"));
                            sunset = cursor.getString(cursor.getColumnIndex("sunset_1"));
                            sunrise = cursor.getString(cursor.getColumnIndex("sunrise_1"));
                            // A null or empty text icon code means the day was never filled, so
                            // WeatherUtils is asked to fetch it. The method still goes on to fill
                            // the views from this row.
                            if (dayIcon_1 == null || dayIcon_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case TOMORROW:
                            temperature = cursor.getString(cursor.getColumnIndex("temperature_2"));
                            windSpeed = cursor.getInt(cursor.getColumnIndex("wind_speed_2"));
                            dayIcon_1 = cursor.getString(cursor.getColumnIndex("day_2_1_icon"));
                            dayIcon_2 = cursor.getInt(cursor.getColumnIndex("day_2_2_icon"));
                            sunset = cursor.getString(cursor.getColumnIndex("sunset_2"));
                            sunrise = cursor.getString(cursor.getColumnIndex("sunrise_2"));
                            if (dayIcon_1 == null || dayIcon_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case AFTER_TOMORROW:
                            temperature = cursor.getString(cursor.getColumnIndex("temperature_3"));
                            windSpeed = cursor.getInt(cursor.getColumnIndex("wind_speed_3"));
                            dayIcon_1 = cursor.getString(cursor.getColumnIndex("day_3_1_icon"));
                            dayIcon_2 = cursor.getInt(cursor.getColumnIndex("day_3_2_icon"));
                            sunset = cursor.getString(cursor.getColumnIndex("sunset_3"));
                            sunrise = cursor.getString(cursor.getColumnIndex("sunrise_3"));
                            if (dayIcon_1 == null || dayIcon_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case DAY_AFTER_TOMORROW:
                            temperature = cursor.getString(cursor.getColumnIndex("temperature_4"));
                            windSpeed = cursor.getInt(cursor.getColumnIndex("wind_speed_4"));
                            dayIcon_1 = cursor.getString(cursor.getColumnIndex("day_4_1_icon"));
                            dayIcon_2 = cursor.getInt(cursor.getColumnIndex("day_4_2_icon"));
                            sunset = cursor.getString(cursor.getColumnIndex("sunset_4"));
                            sunrise = cursor.getString(cursor.getColumnIndex("sunrise_4"));
                            if (dayIcon_1 == null || dayIcon_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                    }
                    tvCurTemp.setText(temperature);
                    tvSunset.setText(sunset);
                    tvSunrise.setText(sunrise);
                    // The wind unit comes from the wind preference: ms, kil or mil, and any other
                    // value is shown as metres per second. windSpeed is a float read through
                    // getInt, so a stored 5 is printed as 5.0 followed by the unit string.
                    switch (sp.getString("wind", "ms")) {
                        case "ms":
                            tvWind.setText(windSpeed + " " + getActivity().getResources().getString(R.string.wind_speed_ms));
                            break;
                        case "kil":
                            tvWind.setText(ConvertUnitUtils.kilometres(windSpeed) + " " + getActivity().getResources().getString(R.string.wind_speed_kmh));
                            break;
                        case "mil":
                            tvWind.setText(ConvertUnitUtils.miles(windSpeed) + " " + getActivity().getResources().getString(R.string.wind_speed_mph));
                            break;
                        default:
                            tvWind.setText(windSpeed + " " + getActivity().getResources().getString(R.string.wind_speed_ms));
                            break;
                    }
                    // The weather text and the big icon are both chosen from the selected day's
                    // text and numeric icon codes.
                    tvWeatherName.setText(WeatherTextMapper.getWeatherResource(getActivity(), dayIcon_1, dayIcon_2));
                    ivCurWeather.setImageResource(WeatherIconMapperBig.getWeatherResource(dayIcon_1, dayIcon_2));
                    // The bottom row always shows all four days, whatever the offset. Each value
                    // gets a degree sign, so 21 becomes 21°.
                    int temp_1 = cursor.getInt(cursor.getColumnIndex("day_1_temp"));
                    int temp_2 = cursor.getInt(cursor.getColumnIndex("day_2_temp"));
                    int temp_3 = cursor.getInt(cursor.getColumnIndex("day_3_temp"));
                    int temp_4 = cursor.getInt(cursor.getColumnIndex("day_4_temp"));
                    tvTemperature_1.setText(String.valueOf(temp_1) + "\u00b0");
                    tvTemperature_2.setText(String.valueOf(temp_2) + "\u00b0");
                    tvTemperature_3.setText(String.valueOf(temp_3) + "\u00b0");
                    tvTemperature_4.setText(String.valueOf(temp_4) + "\u00b0");
                    String icon_1_1 = cursor.getString(cursor.getColumnIndex("day_1_1_icon"));
                    int icon_1_2 = cursor.getInt(cursor.getColumnIndex("day_1_2_icon"));
                    String icon_2_1 = cursor.getString(cursor.getColumnIndex("day_2_1_icon"));
                    int icon_2_2 = cursor.getInt(cursor.getColumnIndex("day_2_2_icon"));
                    String icon_3_1 = cursor.getString(cursor.getColumnIndex("day_3_1_icon"));
                    int icon_3_2 = cursor.getInt(cursor.getColumnIndex("day_3_2_icon"));
                    String icon_4_1 = cursor.getString(cursor.getColumnIndex("day_4_1_icon"));
                    int icon_4_2 = cursor.getInt(cursor.getColumnIndex("day_4_2_icon"));
                    ivWeather_1.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_1_1, icon_1_2));
                    ivWeather_2.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_2_1, icon_2_2));
                    ivWeather_3.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_3_1, icon_3_2));
                    ivWeather_4.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_4_1, icon_4_2));
                }
                cursor.close();
            }
        }
    }

    /**
     * Fills the six hourly slots of the swipe panel from the first hour_forecast row of placeID.
     * Each day has its own column group, named with first, second, third or fourth for offsets 0
     * to 3. Each slot n reads a time, a text icon code, a numeric icon code and a temperature
     * string.
     */
    private void loadHourForecastFromDatabase(int offset) {
        String temperature_1 = null, icon_1_1 = null, hour_1 = null;
        String temperature_2 = null, icon_2_1 = null, hour_2 = null;
        String temperature_3 = null, icon_3_1 = null, hour_3 = null;
        String temperature_4 = null, icon_4_1 = null, hour_4 = null;
        String temperature_5 = null, icon_5_1 = null, hour_5 = null;
        String temperature_6 = null, icon_6_1 = null, hour_6 = null;
        int icon_1_2 = 0, icon_2_2 = 0, icon_3_2 = 0, icon_4_2 = 0, icon_5_2 = 0, icon_6_2 = 0;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM hour_forecast WHERE place_id = ? ", new String[]{placeID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Example: offset TOMORROW reads second_time_1 and hour_second_temp_1 for slot
                    // 1, up to second_time_6 for slot 6. An offset outside 0 to 3 matches no case,
                    // so the slots get null text and icons mapped from null and 0.
                    switch (offset) {
                        case TODAY:
                            hour_1 = cursor.getString(cursor.getColumnIndex("first_time_1"));
                            icon_1_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_1_1"));
                            icon_1_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_1_2"));
                            temperature_1 = cursor.getString(cursor.getColumnIndex("hour_first_temp_1"));
                            hour_2 = cursor.getString(cursor.getColumnIndex("first_time_2"));
                            icon_2_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_2_1"));
                            icon_2_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_2_2"));
                            temperature_2 = cursor.getString(cursor.getColumnIndex("hour_first_temp_2"));
                            hour_3 = cursor.getString(cursor.getColumnIndex("first_time_3"));
                            icon_3_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_3_1"));
                            icon_3_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_3_2"));
                            temperature_3 = cursor.getString(cursor.getColumnIndex("hour_first_temp_3"));
                            hour_4 = cursor.getString(cursor.getColumnIndex("first_time_4"));
                            icon_4_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_4_1"));
                            icon_4_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_4_2"));
                            temperature_4 = cursor.getString(cursor.getColumnIndex("hour_first_temp_4"));
                            hour_5 = cursor.getString(cursor.getColumnIndex("first_time_5"));
                            icon_5_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_5_1"));
                            icon_5_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_5_2"));
                            temperature_5 = cursor.getString(cursor.getColumnIndex("hour_first_temp_5"));
                            hour_6 = cursor.getString(cursor.getColumnIndex("first_time_6"));
                            icon_6_1 = cursor.getString(cursor.getColumnIndex("hour_first_icon_6_1"));
                            icon_6_2 = cursor.getInt(cursor.getColumnIndex("hour_first_icon_6_2"));
                            temperature_6 = cursor.getString(cursor.getColumnIndex("hour_first_temp_6"));
                            // Any slot with a null or empty text icon code starts a WeatherUtils
                            // fetch; the stored values are still written to the views below.
                            if (icon_1_1 == null || icon_1_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_2_1 == null || icon_2_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_3_1 == null || icon_3_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_4_1 == null || icon_4_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_5_1 == null || icon_5_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_6_1 == null || icon_6_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case TOMORROW:
                            hour_1 = cursor.getString(cursor.getColumnIndex("second_time_1"));
                            icon_1_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_1_1"));
                            icon_1_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_1_2"));
                            temperature_1 = cursor.getString(cursor.getColumnIndex("hour_second_temp_1"));
                            hour_2 = cursor.getString(cursor.getColumnIndex("second_time_2"));
                            icon_2_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_2_1"));
                            icon_2_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_2_2"));
                            temperature_2 = cursor.getString(cursor.getColumnIndex("hour_second_temp_2"));
                            hour_3 = cursor.getString(cursor.getColumnIndex("second_time_3"));
                            icon_3_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_3_1"));
                            icon_3_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_3_2"));
                            temperature_3 = cursor.getString(cursor.getColumnIndex("hour_second_temp_3"));
                            hour_4 = cursor.getString(cursor.getColumnIndex("second_time_4"));
                            icon_4_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_4_1"));
                            icon_4_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_4_2"));
                            temperature_4 = cursor.getString(cursor.getColumnIndex("hour_second_temp_4"));
                            hour_5 = cursor.getString(cursor.getColumnIndex("second_time_5"));
                            icon_5_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_5_1"));
                            icon_5_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_5_2"));
                            temperature_5 = cursor.getString(cursor.getColumnIndex("hour_second_temp_5"));
                            hour_6 = cursor.getString(cursor.getColumnIndex("second_time_6"));
                            icon_6_1 = cursor.getString(cursor.getColumnIndex("hour_second_icon_6_1"));
                            icon_6_2 = cursor.getInt(cursor.getColumnIndex("hour_second_icon_6_2"));
                            temperature_6 = cursor.getString(cursor.getColumnIndex("hour_second_temp_6"));
                            if (icon_1_1 == null || icon_1_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_2_1 == null || icon_2_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_3_1 == null || icon_3_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_4_1 == null || icon_4_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_5_1 == null || icon_5_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_6_1 == null || icon_6_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case AFTER_TOMORROW:
                            hour_1 = cursor.getString(cursor.getColumnIndex("third_time_1"));
                            icon_1_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_1_1"));
                            icon_1_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_1_2"));
                            temperature_1 = cursor.getString(cursor.getColumnIndex("hour_third_temp_1"));
                            hour_2 = cursor.getString(cursor.getColumnIndex("third_time_2"));
                            icon_2_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_2_1"));
                            icon_2_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_2_2"));
                            temperature_2 = cursor.getString(cursor.getColumnIndex("hour_third_temp_2"));
                            hour_3 = cursor.getString(cursor.getColumnIndex("third_time_3"));
                            icon_3_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_3_1"));
                            icon_3_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_3_2"));
                            temperature_3 = cursor.getString(cursor.getColumnIndex("hour_third_temp_3"));
                            hour_4 = cursor.getString(cursor.getColumnIndex("third_time_4"));
                            icon_4_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_4_1"));
                            icon_4_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_4_2"));
                            temperature_4 = cursor.getString(cursor.getColumnIndex("hour_third_temp_4"));
                            hour_5 = cursor.getString(cursor.getColumnIndex("third_time_5"));
                            icon_5_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_5_1"));
                            icon_5_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_5_2"));
                            temperature_5 = cursor.getString(cursor.getColumnIndex("hour_third_temp_5"));
                            hour_6 = cursor.getString(cursor.getColumnIndex("third_time_6"));
                            icon_6_1 = cursor.getString(cursor.getColumnIndex("hour_third_icon_6_1"));
                            icon_6_2 = cursor.getInt(cursor.getColumnIndex("hour_third_icon_6_2"));
                            temperature_6 = cursor.getString(cursor.getColumnIndex("hour_third_temp_6"));
                            if (icon_1_1 == null || icon_1_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_2_1 == null || icon_2_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_3_1 == null || icon_3_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_4_1 == null || icon_4_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_5_1 == null || icon_5_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_6_1 == null || icon_6_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                        case DAY_AFTER_TOMORROW:
                            hour_1 = cursor.getString(cursor.getColumnIndex("fourth_time_1"));
                            icon_1_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_1_1"));
                            icon_1_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_1_2"));
                            temperature_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_1"));
                            hour_2 = cursor.getString(cursor.getColumnIndex("fourth_time_2"));
                            icon_2_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_2_1"));
                            icon_2_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_2_2"));
                            temperature_2 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_2"));
                            hour_3 = cursor.getString(cursor.getColumnIndex("fourth_time_3"));
                            icon_3_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_3_1"));
                            icon_3_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_3_2"));
                            temperature_3 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_3"));
                            hour_4 = cursor.getString(cursor.getColumnIndex("fourth_time_4"));
                            icon_4_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_4_1"));
                            icon_4_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_4_2"));
                            temperature_4 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_4"));
                            hour_5 = cursor.getString(cursor.getColumnIndex("fourth_time_5"));
                            icon_5_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_5_1"));
                            icon_5_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_5_2"));
                            temperature_5 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_5"));
                            hour_6 = cursor.getString(cursor.getColumnIndex("fourth_time_6"));
                            icon_6_1 = cursor.getString(cursor.getColumnIndex("hour_fourth_icon_6_1"));
                            icon_6_2 = cursor.getInt(cursor.getColumnIndex("hour_fourth_icon_6_2"));
                            temperature_6 = cursor.getString(cursor.getColumnIndex("hour_fourth_temp_6"));
                            if (icon_1_1 == null || icon_1_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_2_1 == null || icon_2_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_3_1 == null || icon_3_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_4_1 == null || icon_4_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_5_1 == null || icon_5_1.isEmpty()) {
                                loadWeatherData();
                            }
                            if (icon_6_1 == null || icon_6_1.isEmpty()) {
                                loadWeatherData();
                            }
                            break;
                    }
                    // Slots are written in order from 1 to 6, each with its time, icon and
                    // temperature together. The icons use the same small-icon mapper as the bottom
                    // day blocks.
                    tvSwipeDate_1.setText(hour_1);
                    ivSwipeIcon_1.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_1_1, icon_1_2));
                    tvSwipeTemp_1.setText(temperature_1);
                    tvSwipeDate_2.setText(hour_2);
                    ivSwipeIcon_2.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_2_1, icon_2_2));
                    tvSwipeTemp_2.setText(temperature_2);
                    tvSwipeDate_3.setText(hour_3);
                    ivSwipeIcon_3.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_3_1, icon_3_2));
                    tvSwipeTemp_3.setText(temperature_3);
                    tvSwipeDate_4.setText(hour_4);
                    ivSwipeIcon_4.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_4_1, icon_4_2));
                    tvSwipeTemp_4.setText(temperature_4);
                    tvSwipeDate_5.setText(hour_5);
                    ivSwipeIcon_5.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_5_1, icon_5_2));
                    tvSwipeTemp_5.setText(temperature_5);
                    tvSwipeDate_6.setText(hour_6);
                    ivSwipeIcon_6.setImageResource(WeatherIconMapperSmall.getWeatherResource(icon_6_1, icon_6_2));
                    tvSwipeTemp_6.setText(temperature_6);
                }
                cursor.close();
            }
        }
    }
}
