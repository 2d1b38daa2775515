/*
 * Downloads weather for one place, caches it and shows it. getForecastWeather reads four daily
 * forecasts and getHourForecastWeather reads the 3-hour list; each parses the JSON answer into
 * ContentValues, writes one row per place through saveRow, then sets the views it was given. Both
 * requests share one AsyncHttpClient and the base URL from getUrl, and every temperature passes
 * through convertTemperature, so the "temp" setting at answer time picks the unit stored and
 * shown. A parse error drops the whole answer before anything is written, and a failed request
 * does nothing.
 */
package com.zenriren.simpleweather.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenriren.simpleweather.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Fetches the day and 3-hour forecasts from the weather server (setting "weather_url"), stores
 * them in the forecast, hour_forecast and places tables and fills the views WeatherFragment hands
 * over, in the same texts it shows from the cache.
 */
public class WeatherUtils {

    /**
     * Ends with "/" because endpoint paths such as "forecast" are appended directly; a
     * "weather_url" setting needs the same ending.
     */
    public static final String DEFAULT_WEATHER_URL = "http://api.openweathermap.org/data/2.5/";
    /**
     * Column prefixes of the hour table for day offsets 0 to 3.
     */
    private static final String[] HOUR_DAYS = {"first", "second", "third", "fourth"};

    /**
     * Created on the first getInstance and kept afterwards; contexts passed to later calls are
     * ignored.
     */
    private static WeatherUtils instance;
    private Context context;
    /**
     * One client serves both requests of this singleton.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    private WeatherUtils(Context context) {
        this.context = context;
    }

    public static synchronized WeatherUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the singleton does not hold on to an
            // activity.
            instance = new WeatherUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Requests the daily forecast and, on success, stores temperature, wind, sunrise, sunset and
     * both icon values of days 0 to 3 in the place's forecast row, copies day 0 into its places
     * row, and fills the page for day offset. offset and each of today to dayAfterTomorrow index
     * arrays of length 4, so all must lie in 0 to 3.
     */
    public void getForecastWeather(final String placeID, final int offset, final TextView tvCurTemp, final TextView tvWind,
                                   final TextView tvSunset, final TextView tvSunrise, final ImageView ivCurWeather,
                                   final TextView tvWeatherName, int today, int tomorrow, int afterTomorrow,
                                   int dayAfterTomorrow, TextView tvTemperature_1, TextView tvTemperature_2,
                                   TextView tvTemperature_3, TextView tvTemperature_4, ImageView ivWeather_1,
                                   ImageView ivWeather_2, ImageView ivWeather_3, ImageView ivWeather_4) {
        // days[k] is the day offset block k stands for; e.g. {0, 1, 2, 3} shows the four days in
        // order.
        final int[] days = {today, tomorrow, afterTomorrow, dayAfterTomorrow};
        final TextView[] tvTemperatures = {tvTemperature_1, tvTemperature_2, tvTemperature_3, tvTemperature_4};
        final ImageView[] ivWeathers = {ivWeather_1, ivWeather_2, ivWeather_3, ivWeather_4};
        RequestParams params = new RequestParams();
        params.put("id", placeID);
        // Exactly four days are read below; an answer with fewer entries throws in getJSONObject
        // and is dropped whole.
        params.put("cnt", "4");
        params.put("units", "metric");
        client.get(getUrl() + "forecast/daily", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String[] temperature = new String[4], icon = new String[4], sunrise = new String[4], sunset = new String[4];
                int[] weatherId = new int[4], wind = new int[4], dayTemp = new int[4];
                ContentValues cv = new ContentValues();
                // Sunrise and sunset are formatted in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    JSONArray list = new JSONObject(new String(bytes, Charset.forName("UTF-8"))).getJSONArray("list");
                    for (int d = 0; d < 4; d++) {
                        JSONObject day = list.getJSONObject(d);
                        JSONObject weather = day.getJSONArray("weather").getJSONObject(0);
                        // Columns are numbered from 1: d = 0 fills temperature_1, day_1_1_icon and
                        // the other _1 columns, d = 3 the _4 ones.
                        int n = d + 1;
                        dayTemp[d] = convertTemperature(day.getJSONObject("temp").getDouble("day"));
                        temperature[d] = dayTemp[d] + "\u00b0";
                        // Wind is rounded to whole units, e.g. 3.6 gives 4 and 3.4 gives 3.
                        wind[d] = (int) Math.round(day.getDouble("speed"));
                        // The server gives seconds since the epoch while Date takes milliseconds.
                        sunrise[d] = sdf.format(new Date(day.getLong("sunrise") * 1000L));
                        sunset[d] = sdf.format(new Date(day.getLong("sunset") * 1000L));
                        icon[d] = weather.getString("icon");
                        weatherId[d] = weather.getInt("id");
                        cv.put("temperature_" + n, temperature[d]);
                        cv.put("wind_speed_" + n, wind[d]);
                        cv.put("sunrise_" + n, sunrise[d]);
                        cv.put("sunset_" + n, sunset[d]);
                        cv.put("day_" + n + "_1_icon", icon[d]);
                        cv.put("day_" + n + "_2_icon", weatherId[d]);
                        cv.put("day_" + n + "_temp", dayTemp[d]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here keeps a partly read answer out of both tables and all views.
                    return;
                }
                // Wall-clock HH:mm of this fetch for the places row; the forecast row gets epoch
                // milliseconds instead.
                String now = sdf.format(new Date());
                cv.put(DBHelper.FORECAST_UPDATE_TIME, System.currentTimeMillis());
                SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
                saveRow(db, DBHelper.TABLE_FORECAST, placeID, cv);
                ContentValues place = new ContentValues();
                // The places row always gets day 0, whichever page's offset made the request.
                place.put(DBHelper.PLACE_ICON_1, icon[0]);
                place.put(DBHelper.PLACE_ICON_2, weatherId[0]);
                place.put(DBHelper.PLACE_TEMPERATURE, temperature[0]);
                place.put(DBHelper.PLACE_UPDATE_TIME, now);
                // Update only: a place with no row in places is not created here.
                db.update(DBHelper.TABLE_PLACES, place, DBHelper.PLACE_ID + " = ?", new String[]{placeID});

                // The page shows its own day; the four bottom blocks show the days they stand for.
                tvCurTemp.setText(temperature[offset]);
                tvSunset.setText(sunset[offset]);
                tvSunrise.setText(sunrise[offset]);
                // Printed from a float as WeatherFragment does, e.g. 5 -> "5.0".
                float windSpeed = wind[offset];
                Context ctx = tvWind.getContext();
                // Any value other than "kil" or "mil", including the default "ms", shows metres
                // per second.
                switch (PreferenceManager.getDefaultSharedPreferences(context).getString("wind", "ms")) {
                    case "kil":
                        tvWind.setText(ConvertUnitUtils.kilometres(windSpeed) + " " + ctx.getResources().getString(R.string.wind_speed_kmh));
                        break;
                    case "mil":
                        tvWind.setText(ConvertUnitUtils.miles(windSpeed) + " " + ctx.getResources().getString(R.string.wind_speed_mph));
                        break;
                    default:
                        tvWind.setText(windSpeed + " " + ctx.getResources().getString(R.string.wind_speed_ms));
                        break;
                }
                tvWeatherName.setText(WeatherTextMapper.getWeatherResource(tvWeatherName.getContext(), icon[offset], weatherId[offset]));
                ivCurWeather.setImageResource(WeatherIconMapperBig.getWeatherResource(icon[offset], weatherId[offset]));
                // dayTemp holds the rounded number without the degree sign, so it is added here,
                // e.g. 21 shows as 21 followed by the sign.
                for (int k = 0; k < 4; k++) {
                    tvTemperatures[k].setText(String.valueOf(dayTemp[days[k]]) + "\u00b0");
                    ivWeathers[k].setImageResource(WeatherIconMapperSmall.getWeatherResource(icon[days[k]], weatherId[days[k]]));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Requests the 3-hour forecast list and fits it into 6 slots for each of 4 days counted from
     * now, storing all 24 slots in the place's hour row and showing the 6 of day offset, which
     * must lie in 0 to 3.
     */
    public void getHourForecastWeather(final String placeID, final int offset, TextView tvSwipeDate_1, TextView tvSwipeDate_2,
                                       TextView tvSwipeDate_3, TextView tvSwipeDate_4, TextView tvSwipeDate_5,
                                       TextView tvSwipeDate_6, TextView tvSwipeTemp_1, TextView tvSwipeTemp_2,
                                       TextView tvSwipeTemp_3, TextView tvSwipeTemp_4, TextView tvSwipeTemp_5,
                                       TextView tvSwipeTemp_6, ImageView ivSwipeIcon_1, ImageView ivSwipeIcon_2,
                                       ImageView ivSwipeIcon_3, ImageView ivSwipeIcon_4, ImageView ivSwipeIcon_5,
                                       ImageView ivSwipeIcon_6) {
        final TextView[] tvDates = {tvSwipeDate_1, tvSwipeDate_2, tvSwipeDate_3, tvSwipeDate_4, tvSwipeDate_5, tvSwipeDate_6};
        final TextView[] tvTemps = {tvSwipeTemp_1, tvSwipeTemp_2, tvSwipeTemp_3, tvSwipeTemp_4, tvSwipeTemp_5, tvSwipeTemp_6};
        final ImageView[] ivIcons = {ivSwipeIcon_1, ivSwipeIcon_2, ivSwipeIcon_3, ivSwipeIcon_4, ivSwipeIcon_5, ivSwipeIcon_6};
        RequestParams params = new RequestParams();
        params.put("id", placeID);
        params.put("units", "metric");
        client.get(getUrl() + "forecast", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Date now = new Date();
                DateUtils dateUtils = new DateUtils(now, new GregorianCalendar());
                // DateUtils writes its results into a TextView, so one unattached view built on
                // the application context is reused to read each text back.
                TextView scratch = new TextView(context);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                // The hour of day now, needed to tell on which calendar day a slot falls.
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
                SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
                String[] time = new String[6], icon = new String[6], temperature = new String[6];
                int[] weatherId = new int[6];
                ContentValues cv = new ContentValues();
                try {
                    JSONArray list = new JSONObject(new String(bytes, Charset.forName("UTF-8"))).getJSONArray("list");
                    for (int d = 0; d < 4; d++) {
                        for (int k = 0; k < 6; k++) {
                            // Slot k of day d: 24 * d + 3 * k hours from now, rounded down to its 3-hour step.
                            int hours = 24 * d + 3 * k;
                            dateUtils.sdfHourLong(hours, scratch);
                            String slotTime = scratch.getText().toString();
                            int slotHour = Integer.parseInt(dateUtils.sdfHourShort(hours, scratch));
                            // Days ahead for the slot: e.g. at 22:00 with hours 3, (22 + 3) / 24 =
                            // 1, so the slot is matched against tomorrow's day of month.
                            dateUtils.sdfDay((currentHour + hours) / 24, scratch);
                            String slotDay = scratch.getText().toString();
                            // Prefix of the weather columns, e.g. d = 1, k = 2 writes
                            // hour_second_icon_3_1, hour_second_icon_3_2 and hour_second_temp_3.
                            String prefix = "hour_" + HOUR_DAYS[d] + "_";
                            // The time column is written for every slot, whether an entry matches
                            // it or not.
                            cv.put(HOUR_DAYS[d] + "_time_" + (k + 1), slotTime);
                            if (d == offset) {
                                time[k] = slotTime;
                            }
                            // The list entry whose local time falls in this slot, matched by day of month and slot hour.
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject item = list.getJSONObject(j);
                                Date date = new Date(item.getLong("dt") * 1000L);
                                if (!sdfDay.format(date).equals(slotDay)
                                        || Integer.parseInt(sdfHour.format(date)) / 3 * 3 != slotHour) {
                                    continue;
                                }
                                JSONObject weather = item.getJSONArray("weather").getJSONObject(0);
                                String slotTemperature = convertTemperature(item.getJSONObject("main").getDouble("temp")) + "\u00b0";
                                cv.put(prefix + "icon_" + (k + 1) + "_1", weather.getString("icon"));
                                cv.put(prefix + "icon_" + (k + 1) + "_2", weather.getInt("id"));
                                cv.put(prefix + "temp_" + (k + 1), slotTemperature);
                                if (d == offset) {
                                    icon[k] = weather.getString("icon");
                                    weatherId[k] = weather.getInt("id");
                                    temperature[k] = slotTemperature;
                                }
                                // Only the first matching entry is used for a slot.
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // On update only the columns in cv change, so slots with no match keep their
                // earlier icon and temperature values.
                saveRow(DBHelper.getInstance(context).getWritableDatabase(), DBHelper.TABLE_HOUR_FORECAST, placeID, cv);
                // A shown slot with no matching entry keeps a null icon and temperature and
                // weatherId 0, while its time is still set.
                for (int k = 0; k < 6; k++) {
                    tvDates[k].setText(time[k]);
                    ivIcons[k].setImageResource(WeatherIconMapperSmall.getWeatherResource(icon[k], weatherId[k]));
                    tvTemps[k].setText(temperature[k]);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Read at each request, so a changed setting applies to the next fetch without a new instance.
     */
    private String getUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("weather_url", DEFAULT_WEATHER_URL);
    }

    /**
     * Rounds a Celsius value in the unit of the "temp" setting: "fahr" gives Fahrenheit.
     */
    private int convertTemperature(double celsius) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Any value but "fahr" keeps Celsius.
        if (sp.getString("temp", "cels").equals("fahr")) {
            // e.g. 21.4 becomes 21.4 * 9 / 5 + 32 = 70.52, which rounds to 71; left in Celsius it
            // would round to 21.
            celsius = celsius * 9 / 5 + 32;
        }
        return (int) Math.round(celsius);
    }

    /**
     * One row per place: updates the place's row when there is one, else inserts it.
     */
    private void saveRow(SQLiteDatabase db, String table, String placeID, ContentValues cv) {
        // place_id is put into cv so an insert creates a row the next query finds; the caller's cv
        // is changed too.
        cv.put(DBHelper.PLACE_ID, placeID);
        Cursor cursor = db.query(table, new String[]{DBHelper.ID}, DBHelper.PLACE_ID + " = ?", new String[]{placeID},
                null, null, null);
        // An update touches only the columns in cv, and if several rows share this place_id, all
        // of them are updated.
        if (cursor.moveToFirst()) {
            db.update(table, cv, DBHelper.PLACE_ID + " = ?", new String[]{placeID});
        } else {
            db.insert(table, null, cv);
        }
        // Closed after the write, on both branches.
        cursor.close();
    }
}
