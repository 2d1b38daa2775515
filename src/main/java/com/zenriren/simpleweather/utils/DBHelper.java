/*
 * Defines the SQLite schema for cached places, daily and hourly forecasts and an app list, and
 * exposes each table and column name as a public constant so other code can build queries and
 * ContentValues against the same strings. Callers get one shared helper through getInstance, which
 * binds it to the application context. SQLiteOpenHelper then runs onCreate the first time it opens
 * a database file that does not exist yet, building all four tables at once. Every column except
 * _id, app_id and app_priority is declared text, so numbers such as temperatures are stored and
 * read back as strings. Raising DATABASE_VERSION sends existing installs to onUpgrade instead of
 * onCreate.
 */
package com.zenriren.simpleweather.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{

    /**
     * Shared helper, created lazily by getInstance and never cleared. It holds only the
     * application context, so no activity is kept alive through it.
     */
    private static DBHelper instance;

    // name and version
    private static final String DATABASE_NAME = "weather";
    /**
     * Passed to SQLiteOpenHelper. An existing file at a lower version is handed to onUpgrade when
     * opened, and one at a higher version makes the framework's default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 1;

    // tables
    public static final String TABLE_PLACES = "places";
    /**
     * These strings go straight into the create statements in onCreate. Renaming one after install
     * leaves queries pointing at a table the existing file does not have, because onCreate does
     * not run again for that file.
     */
    public static final String TABLE_FORECAST = "forecast";
    public static final String TABLE_HOUR_FORECAST = "hour_forecast";
    /**
     * The table name itself begins with table_, so queries must use this constant rather than a
     * name built from a pattern.
     */
    public static final String TABLE_APP = "table_app";

    // other
    public static final String ID = "_id";
    /**
     * Unlike the autoincrement _id, place_id is a text value supplied by the caller and has no
     * unique constraint, so inserting the same place twice gives two rows. The _id name is the key
     * column CursorAdapter expects.
     */
    public static final String PLACE_ID = "place_id";
    public static final String PLACE_COUNTRY = "country";
    public static final String PLACE_REGION = "region";
    public static final String PLACE_NAME = "name";
    public static final String PLACE_ICON_1 = "icon_1";
    public static final String PLACE_ICON_2 = "icon_2";
    public static final String PLACE_TEMPERATURE = "temperature";
    /**
     * PLACE_UPDATE_TIME, FORECAST_UPDATE_TIME and HOUR_UPDATE_TIME all name update_time, and the
     * three place id constants all name place_id, so a query joining these tables must qualify
     * those columns with the table name.
     */
    public static final String PLACE_UPDATE_TIME = "update_time";

    // Forecast Table
    public static final String FORECAST_PLACE_ID = "place_id";
    /**
     * Forecast columns come in four numbered blocks. Each block has two icon columns, two name
     * columns, then temperature, wind speed, sunset, sunrise and description: nine columns per
     * block and 36 in all.
     */
    public static final String FORECAST_ICON_1_1 = "icon_1_1";
    public static final String FORECAST_ICON_1_2 = "icon_1_2";
    public static final String FORECAST_NAME_1_1 = "name_1_1";
    public static final String FORECAST_NAME_1_2 = "name_1_2";
    public static final String FORECAST_TEMPERATURE_1 = "temperature_1";
    public static final String FORECAST_WIND_SPEED_1 = "wind_speed_1";
    public static final String FORECAST_SUNSET_1 = "sunset_1";
    public static final String FORECAST_SUNRISE_1 = "sunrise_1";
    public static final String FORECAST_DESCRIPTION_1 = "description_1";
    public static final String FORECAST_ICON_2_1 = "icon_2_1";
    public static final String FORECAST_ICON_2_2 = "icon_2_2";
    public static final String FORECAST_NAME_2_1 = "name_2_1";
    public static final String FORECAST_NAME_2_2 = "name_2_2";
    public static final String FORECAST_TEMPERATURE_2 = "temperature_2";
    public static final String FORECAST_WIND_SPEED_2 = "wind_speed_2";
    public static final String FORECAST_SUNSET_2 = "sunset_2";
    public static final String FORECAST_SUNRISE_2 = "sunrise_2";
    public static final String FORECAST_DESCRIPTION_2 = "description_2";
    public static final String FORECAST_ICON_3_1 = "icon_3_1";
    public static final String FORECAST_ICON_3_2 = "icon_3_2";
    public static final String FORECAST_NAME_3_1 = "name_3_1";
    public static final String FORECAST_NAME_3_2 = "name_3_2";
    public static final String FORECAST_TEMPERATURE_3 = "temperature_3";
    public static final String FORECAST_WIND_SPEED_3 = "wind_speed_3";
    public static final String FORECAST_SUNSET_3 = "sunset_3";
    public static final String FORECAST_SUNRISE_3 = "sunrise_3";
    public static final String FORECAST_DESCRIPTION_3 = "description_3";
    public static final String FORECAST_ICON_4_1 = "icon_4_1";
    public static final String FORECAST_ICON_4_2 = "icon_4_2";
    public static final String FORECAST_NAME_4_1 = "name_4_1";
    public static final String FORECAST_NAME_4_2 = "name_4_2";
    public static final String FORECAST_TEMPERATURE_4 = "temperature_4";
    public static final String FORECAST_WIND_SPEED_4 = "wind_speed_4";
    public static final String FORECAST_SUNSET_4 = "sunset_4";
    public static final String FORECAST_SUNRISE_4 = "sunrise_4";
    public static final String FORECAST_DESCRIPTION_4 = "description_4";
    /**
     * In onCreate this is the second column of the forecast table, right after _id, even though it
     * is declared after the four blocks.
     */
    public static final String FORECAST_UPDATE_TIME = "update_time";
    /**
     * Twelve more columns cover days 1 to 4, each with two icons and one temperature. That brings
     * the forecast table to 51 columns, counting _id, update_time and place_id.
     */
    public static final String FORECAST_DAY_1_1_ICON = "day_1_1_icon";
    public static final String FORECAST_DAY_1_2_ICON = "day_1_2_icon";
    public static final String FORECAST_DAY_1_TEMP = "day_1_temp";
    public static final String FORECAST_DAY_2_1_ICON = "day_2_1_icon";
    public static final String FORECAST_DAY_2_2_ICON = "day_2_2_icon";
    public static final String FORECAST_DAY_2_TEMP = "day_2_temp";
    public static final String FORECAST_DAY_3_1_ICON = "day_3_1_icon";
    public static final String FORECAST_DAY_3_2_ICON = "day_3_2_icon";
    public static final String FORECAST_DAY_3_TEMP = "day_3_temp";
    public static final String FORECAST_DAY_4_1_ICON = "day_4_1_icon";
    public static final String FORECAST_DAY_4_2_ICON = "day_4_2_icon";
    public static final String FORECAST_DAY_4_TEMP = "day_4_temp";


    // Hour Forecast Table
    public static final String HOUR_PLACE_ID = "place_id";

    /**
     * Hourly columns form four groups, first to fourth, of six slots each, and every slot has a
     * time, two icons and a temperature: 4 x 6 x 4 = 96 columns, plus _id, update_time and
     * place_id for 99. The time columns lack the hour_ prefix that the icon and temperature
     * columns carry, so names must come from these constants rather than be assembled from a
     * pattern.
     */
    public static final String HOUR_FIRST_TIME_1 = "first_time_1";
    public static final String HOUR_FIRST_ICON_1_1 = "hour_first_icon_1_1";
    public static final String HOUR_FIRST_ICON_1_2 = "hour_first_icon_1_2";
    public static final String HOUR_FIRST_TEMP_1 = "hour_first_temp_1";

    public static final String HOUR_FIRST_TIME_2 = "first_time_2";
    public static final String HOUR_FIRST_ICON_2_1 = "hour_first_icon_2_1";
    public static final String HOUR_FIRST_ICON_2_2 = "hour_first_icon_2_2";
    public static final String HOUR_FIRST_TEMP_2 = "hour_first_temp_2";

    public static final String HOUR_FIRST_TIME_3 = "first_time_3";
    public static final String HOUR_FIRST_ICON_3_1 = "hour_first_icon_3_1";
    public static final String HOUR_FIRST_ICON_3_2 = "hour_first_icon_3_2";
    public static final String HOUR_FIRST_TEMP_3 = "hour_first_temp_3";

    public static final String HOUR_FIRST_TIME_4 = "first_time_4";
    public static final String HOUR_FIRST_ICON_4_1 = "hour_first_icon_4_1";
    public static final String HOUR_FIRST_ICON_4_2 = "hour_first_icon_4_2";
    public static final String HOUR_FIRST_TEMP_4 = "hour_first_temp_4";

    public static final String HOUR_FIRST_TIME_5 = "first_time_5";
    public static final String HOUR_FIRST_ICON_5_1 = "hour_first_icon_5_1";
    public static final String HOUR_FIRST_ICON_5_2 = "hour_first_icon_5_2";
    public static final String HOUR_FIRST_TEMP_5 = "hour_first_temp_5";

    public static final String HOUR_FIRST_TIME_6 = "first_time_6";
    public static final String HOUR_FIRST_ICON_6_1 = "hour_first_icon_6_1";
    public static final String HOUR_FIRST_ICON_6_2 = "hour_first_icon_6_2";
    public static final String HOUR_FIRST_TEMP_6 = "hour_first_temp_6";

    /**
     * The second, third and fourth groups repeat the first with their own word in each name, which
     * keeps every column name unique within the table, as SQLite requires.
     */
    public static final String HOUR_SECOND_TIME_1 = "second_time_1";
    public static final String HOUR_SECOND_ICON_1_1 = "hour_second_icon_1_1";
    public static final String HOUR_SECOND_ICON_1_2 = "hour_second_icon_1_2";
    public static final String HOUR_SECOND_TEMP_1 = "hour_second_temp_1";

    public static final String HOUR_SECOND_TIME_2 = "second_time_2";
    public static final String HOUR_SECOND_ICON_2_1 = "hour_second_icon_2_1";
    public static final String HOUR_SECOND_ICON_2_2 = "hour_second_icon_2_2";
    public static final String HOUR_SECOND_TEMP_2 = "hour_second_temp_2";

    public static final String HOUR_SECOND_TIME_3 = "second_time_3";
    public static final String HOUR_SECOND_ICON_3_1 = "hour_second_icon_3_1";
    public static final String HOUR_SECOND_ICON_3_2 = "hour_second_icon_3_2";
    public static final String HOUR_SECOND_TEMP_3 = "hour_second_temp_3";

    public static final String HOUR_SECOND_TIME_4 = "second_time_4";
    public static final String HOUR_SECOND_ICON_4_1 = "hour_second_icon_4_1";
    public static final String HOUR_SECOND_ICON_4_2 = "hour_second_icon_4_2";
    public static final String HOUR_SECOND_TEMP_4 = "hour_second_temp_4";

    public static final String HOUR_SECOND_TIME_5 = "second_time_5";
    public static final String HOUR_SECOND_ICON_5_1 = "hour_second_icon_5_1";
    public static final String HOUR_SECOND_ICON_5_2 = "hour_second_icon_5_2";
    public static final String HOUR_SECOND_TEMP_5 = "hour_second_temp_5";

    public static final String HOUR_SECOND_TIME_6 = "second_time_6";
    public static final String HOUR_SECOND_ICON_6_1 = "hour_second_icon_6_1";
    public static final String HOUR_SECOND_ICON_6_2 = "hour_second_icon_6_2";
    public static final String HOUR_SECOND_TEMP_6 = "hour_second_temp_6";

    public static final String HOUR_THIRD_TIME_1 = "third_time_1";
    public static final String HOUR_THIRD_ICON_1_1 = "hour_third_icon_1_1";
    public static final String HOUR_THIRD_ICON_1_2 = "hour_third_icon_1_2";
    public static final String HOUR_THIRD_TEMP_1 = "hour_third_temp_1";

    public static final String HOUR_THIRD_TIME_2 = "third_time_2";
    public static final String HOUR_THIRD_ICON_2_1 = "hour_third_icon_2_1";
    public static final String HOUR_THIRD_ICON_2_2 = "hour_third_icon_2_2";
    public static final String HOUR_THIRD_TEMP_2 = "hour_third_temp_2";

    public static final String HOUR_THIRD_TIME_3 = "third_time_3";
    public static final String HOUR_THIRD_ICON_3_1 = "hour_third_icon_3_1";
    public static final String HOUR_THIRD_ICON_3_2 = "hour_third_icon_3_2";
    public static final String HOUR_THIRD_TEMP_3 = "hour_third_temp_3";

    public static final String HOUR_THIRD_TIME_4 = "third_time_4";
    public static final String HOUR_THIRD_ICON_4_1 = "hour_third_icon_4_1";
    public static final String HOUR_THIRD_ICON_4_2 = "hour_third_icon_4_2";
    public static final String HOUR_THIRD_TEMP_4 = "hour_third_temp_4";

    public static final String HOUR_THIRD_TIME_5 = "third_time_5";
    public static final String HOUR_THIRD_ICON_5_1 = "hour_third_icon_5_1";
    public static final String HOUR_THIRD_ICON_5_2 = "hour_third_icon_5_2";
    public static final String HOUR_THIRD_TEMP_5 = "hour_third_temp_5";

    public static final String HOUR_THIRD_TIME_6 = "third_time_6";
    public static final String HOUR_THIRD_ICON_6_1 = "hour_third_icon_6_1";
    public static final String HOUR_THIRD_ICON_6_2 = "hour_third_icon_6_2";
    public static final String HOUR_THIRD_TEMP_6 = "hour_third_temp_6";

    public static final String HOUR_FOURTH_TIME_1 = "fourth_time_1";
    public static final String HOUR_FOURTH_ICON_1_1 = "hour_fourth_icon_1_1";
    public static final String HOUR_FOURTH_ICON_1_2 = "hour_fourth_icon_1_2";
    public static final String HOUR_FOURTH_TEMP_1 = "hour_fourth_temp_1";

    public static final String HOUR_FOURTH_TIME_2 = "fourth_time_2";
    public static final String HOUR_FOURTH_ICON_2_1 = "hour_fourth_icon_2_1";
    public static final String HOUR_FOURTH_ICON_2_2 = "hour_fourth_icon_2_2";
    public static final String HOUR_FOURTH_TEMP_2 = "hour_fourth_temp_2";

    public static final String HOUR_FOURTH_TIME_3 = "fourth_time_3";
    public static final String HOUR_FOURTH_ICON_3_1 = "hour_fourth_icon_3_1";
    public static final String HOUR_FOURTH_ICON_3_2 = "hour_fourth_icon_3_2";
    public static final String HOUR_FOURTH_TEMP_3 = "hour_fourth_temp_3";

    public static final String HOUR_FOURTH_TIME_4 = "fourth_time_4";
    public static final String HOUR_FOURTH_ICON_4_1 = "hour_fourth_icon_4_1";
    public static final String HOUR_FOURTH_ICON_4_2 = "hour_fourth_icon_4_2";
    public static final String HOUR_FOURTH_TEMP_4 = "hour_fourth_temp_4";

    public static final String HOUR_FOURTH_TIME_5 = "fourth_time_5";
    public static final String HOUR_FOURTH_ICON_5_1 = "hour_fourth_icon_5_1";
    public static final String HOUR_FOURTH_ICON_5_2 = "hour_fourth_icon_5_2";
    public static final String HOUR_FOURTH_TEMP_5 = "hour_fourth_temp_5";

    public static final String HOUR_FOURTH_TIME_6 = "fourth_time_6";
    public static final String HOUR_FOURTH_ICON_6_1 = "hour_fourth_icon_6_1";
    public static final String HOUR_FOURTH_ICON_6_2 = "hour_fourth_icon_6_2";
    public static final String HOUR_FOURTH_TEMP_6 = "hour_fourth_temp_6";


    /**
     * In onCreate this column sits right after _id, ahead of place_id and the 96 hour columns.
     */
    public static final String HOUR_UPDATE_TIME = "update_time";


    // Table Advertising
    public static final String APP_ID = "app_id";
    /**
     * In onCreate only APP_ID and APP_PRIORITY are declared integer; title, description, icon,
     * link and time are text. APP_ID is separate from the table's own _id and has no unique
     * constraint.
     */
    public static final String APP_TITLE = "app_title";
    public static final String APP_DESCRIPTION = "app_description";
    public static final String APP_ICON = "app_icon";
    public static final String APP_LINK = "app_link";
    public static final String APP_TIME = "app_time";
    public static final String APP_PRIORITY = "app_priority";

    /**
     * The constructor is public, so it can also be called directly; such a helper is separate from
     * the shared instance and keeps whatever context it receives. The null argument selects the
     * default cursor factory.
     */
    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized on the class, so two threads making the first call cannot both see null and
     * build two helpers. Only the first call's context is used and later arguments are ignored; a
     * null context on the first call throws NullPointerException at getApplicationContext.
     */
    public static synchronized DBHelper getInstance(Context context)
    {
        // Используем паттерн Singletone, чтобы сохранить единственный экземпляр класса.
        // instance будет равен null только при первом вызове.
        // В данном случае обеспечиваем в качестве контекста использование Application Context
        if (instance == null)
        {
            instance = new DBHelper(context.getApplicationContext());
        }

        // Every caller gets the same object and so shares its cached database connection. Closing
        // it through one caller closes it for all, until the next get*Database call reopens it.
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction, from the first getWritableDatabase or
     * getReadableDatabase call that finds no database file. If any of the four statements throws,
     * none of the tables survive and the version is not recorded, so the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // places holds _id plus eight text columns. Their order here is also the index order a
        // cursor sees for select *: index 1 is place_id and index 8 is update_time.
        db.execSQL("create table " + TABLE_PLACES + " (" + ID
                + " integer primary key autoincrement," + PLACE_ID
                + " text, " + PLACE_COUNTRY + " text, " + PLACE_REGION + " text, "
                + PLACE_NAME + " text, " + PLACE_ICON_1 + " text, " + PLACE_ICON_2 + " text, "
                + PLACE_TEMPERATURE + " text, " + PLACE_UPDATE_TIME + " text)");

        // Here update_time and place_id come right after _id, so with select * index 1 is
        // update_time and index 2 is place_id. The four blocks follow from index 3, and the twelve
        // day columns come last, ending at index 50.
        db.execSQL("create table " + TABLE_FORECAST + " (" + ID
                + " integer primary key autoincrement," + FORECAST_UPDATE_TIME
                + " text, " + FORECAST_PLACE_ID + " text, " + FORECAST_ICON_1_1 + " text, "
                + FORECAST_ICON_1_2 + " text, " + FORECAST_NAME_1_1 + " text, "
                + FORECAST_NAME_1_2 + " text, " + FORECAST_TEMPERATURE_1 + " text, "
                + FORECAST_WIND_SPEED_1 + " text, " + FORECAST_SUNSET_1 + " text, "
                + FORECAST_SUNRISE_1 + " text, " + FORECAST_DESCRIPTION_1 + " text, "
                + FORECAST_ICON_2_1 + " text, " + FORECAST_ICON_2_2 + " text, "
                + FORECAST_NAME_2_1 + " text, " + FORECAST_NAME_2_2 + " text, "
                + FORECAST_TEMPERATURE_2 + " text, " + FORECAST_WIND_SPEED_2 + " text, "
                + FORECAST_SUNSET_2 + " text, " + FORECAST_SUNRISE_2 + " text, "
                + FORECAST_DESCRIPTION_2 + " text, " + FORECAST_ICON_3_1 + " text, "
                + FORECAST_ICON_3_2 + " text, " + FORECAST_NAME_3_1 + " text, "
                + FORECAST_NAME_3_2 + " text, " + FORECAST_TEMPERATURE_3 + " text, "
                + FORECAST_WIND_SPEED_3 + " text, " + FORECAST_SUNSET_3 + " text, "
                + FORECAST_SUNRISE_3 + " text, " + FORECAST_DESCRIPTION_3 + " text, "
                + FORECAST_ICON_4_1 + " text, " + FORECAST_ICON_4_2 + " text, "
                + FORECAST_NAME_4_1 + " text, " + FORECAST_NAME_4_2 + " text, "
                + FORECAST_TEMPERATURE_4 + " text, " + FORECAST_WIND_SPEED_4 + " text, "
                + FORECAST_SUNSET_4 + " text, " + FORECAST_SUNRISE_4 + " text, "
                + FORECAST_DESCRIPTION_4 + " text, " + FORECAST_DAY_1_1_ICON + " text, "
                + FORECAST_DAY_1_2_ICON + " text, " + FORECAST_DAY_1_TEMP + " text, "
                + FORECAST_DAY_2_1_ICON + " text, " + FORECAST_DAY_2_2_ICON + " text, "
                + FORECAST_DAY_2_TEMP + " text, " + FORECAST_DAY_3_1_ICON + " text, "
                + FORECAST_DAY_3_2_ICON + " text, " + FORECAST_DAY_3_TEMP + " text, "
                + FORECAST_DAY_4_1_ICON + " text, " + FORECAST_DAY_4_2_ICON + " text, "
                + FORECAST_DAY_4_TEMP + " text)");

        // The leading order matches the forecast table: _id, update_time, place_id, then the first
        // group's six slots (time, icon 1, icon 2, temperature each), and so on through the
        // fourth. Slot k of group g starts at index 3 + 24(g-1) + 4(k-1); for example, slot 1 of
        // the second group starts at 27, and the last column is index 98.
        db.execSQL("create table " + TABLE_HOUR_FORECAST + " (" + ID
                + " integer primary key autoincrement," + HOUR_UPDATE_TIME
                + " text, " + HOUR_PLACE_ID + " text, " + HOUR_FIRST_TIME_1 + " text, "
                + HOUR_FIRST_ICON_1_1 + " text, " + HOUR_FIRST_ICON_1_2 + " text, "
                + HOUR_FIRST_TEMP_1 + " text, " + HOUR_FIRST_TIME_2 + " text, "
                + HOUR_FIRST_ICON_2_1 + " text, " + HOUR_FIRST_ICON_2_2 + " text, "
                + HOUR_FIRST_TEMP_2 + " text, " + HOUR_FIRST_TIME_3 + " text, "
                + HOUR_FIRST_ICON_3_1 + " text, " + HOUR_FIRST_ICON_3_2 + " text, "
                + HOUR_FIRST_TEMP_3 + " text, " + HOUR_FIRST_TIME_4 + " text, "
                + HOUR_FIRST_ICON_4_1 + " text, " + HOUR_FIRST_ICON_4_2 + " text, "
                + HOUR_FIRST_TEMP_4 + " text, " + HOUR_FIRST_TIME_5 + " text, "
                + HOUR_FIRST_ICON_5_1 + " text, " + HOUR_FIRST_ICON_5_2 + " text, "
                + HOUR_FIRST_TEMP_5 + " text, " + HOUR_FIRST_TIME_6 + " text, "
                + HOUR_FIRST_ICON_6_1 + " text, " + HOUR_FIRST_ICON_6_2 + " text, "
                + HOUR_FIRST_TEMP_6 + " text, " + HOUR_SECOND_TIME_1 + " text, "
                + HOUR_SECOND_ICON_1_1 + " text, " + HOUR_SECOND_ICON_1_2 + " text, "
                + HOUR_SECOND_TEMP_1 + " text, " + HOUR_SECOND_TIME_2 + " text, "
                + HOUR_SECOND_ICON_2_1 + " text, " + HOUR_SECOND_ICON_2_2 + " text, "
                + HOUR_SECOND_TEMP_2 + " text, " + HOUR_SECOND_TIME_3 + " text, "
                + HOUR_SECOND_ICON_3_1 + " text, " + HOUR_SECOND_ICON_3_2 + " text, "
                + HOUR_SECOND_TEMP_3 + " text, " + HOUR_SECOND_TIME_4 + " text, "
                + HOUR_SECOND_ICON_4_1 + " text, " + HOUR_SECOND_ICON_4_2 + " text, "
                + HOUR_SECOND_TEMP_4 + " text, " + HOUR_SECOND_TIME_5 + " text, "
                + HOUR_SECOND_ICON_5_1 + " text, " + HOUR_SECOND_ICON_5_2 + " text, "
                + HOUR_SECOND_TEMP_5 + " text, " + HOUR_SECOND_TIME_6 + " text, "
                + HOUR_SECOND_ICON_6_1 + " text, " + HOUR_SECOND_ICON_6_2 + " text, "
                + HOUR_SECOND_TEMP_6 + " text, " + HOUR_THIRD_TIME_1 + " text, "
                + HOUR_THIRD_ICON_1_1 + " text, " + HOUR_THIRD_ICON_1_2 + " text, "
                + HOUR_THIRD_TEMP_1 + " text, " + HOUR_THIRD_TIME_2 + " text, "
                + HOUR_THIRD_ICON_2_1 + " text, " + HOUR_THIRD_ICON_2_2 + " text, "
                + HOUR_THIRD_TEMP_2 + " text, " + HOUR_THIRD_TIME_3 + " text, "
                + HOUR_THIRD_ICON_3_1 + " text, " + HOUR_THIRD_ICON_3_2 + " text, "
                + HOUR_THIRD_TEMP_3 + " text, " + HOUR_THIRD_TIME_4 + " text, "
                + HOUR_THIRD_ICON_4_1 + " text, " + HOUR_THIRD_ICON_4_2 + " text, "
                + HOUR_THIRD_TEMP_4 + " text, " + HOUR_THIRD_TIME_5 + " text, "
                + HOUR_THIRD_ICON_5_1 + " text, " + HOUR_THIRD_ICON_5_2 + " text, "
                + HOUR_THIRD_TEMP_5 + " text, " + HOUR_THIRD_TIME_6 + " text, "
                + HOUR_THIRD_ICON_6_1 + " text, " + HOUR_THIRD_ICON_6_2 + " text, "
                + HOUR_THIRD_TEMP_6 + " text, " + HOUR_FOURTH_TIME_1 + " text, "
                + HOUR_FOURTH_ICON_1_1 + " text, " + HOUR_FOURTH_ICON_1_2 + " text, "
                + HOUR_FOURTH_TEMP_1 + " text, " + HOUR_FOURTH_TIME_2 + " text, "
                + HOUR_FOURTH_ICON_2_1 + " text, " + HOUR_FOURTH_ICON_2_2 + " text, "
                + HOUR_FOURTH_TEMP_2 + " text, " + HOUR_FOURTH_TIME_3 + " text, "
                + HOUR_FOURTH_ICON_3_1 + " text, " + HOUR_FOURTH_ICON_3_2 + " text, "
                + HOUR_FOURTH_TEMP_3 + " text, " + HOUR_FOURTH_TIME_4 + " text, "
                + HOUR_FOURTH_ICON_4_1 + " text, " + HOUR_FOURTH_ICON_4_2 + " text, "
                + HOUR_FOURTH_TEMP_4 + " text, " + HOUR_FOURTH_TIME_5 + " text, "
                + HOUR_FOURTH_ICON_5_1 + " text, " + HOUR_FOURTH_ICON_5_2 + " text, "
                + HOUR_FOURTH_TEMP_5 + " text, " + HOUR_FOURTH_TIME_6 + " text, "
                + HOUR_FOURTH_ICON_6_1 + " text, " + HOUR_FOURTH_ICON_6_2 + " text, "
                + HOUR_FOURTH_TEMP_6 + " text)");

        // app_id and app_priority get integer affinity, so values such as 10 and 9 compare as
        // numbers. app_time has text affinity and compares character by character, which places
        // "10" before "9".
        db.execSQL("create table " + TABLE_APP + " (" + ID
                + " integer primary key autoincrement," + APP_ID
                + " integer, " + APP_TITLE + " text, " + APP_DESCRIPTION + " text, "
                + APP_ICON + " text, " + APP_LINK + " text, "
                + APP_TIME + " text, " + APP_PRIORITY + " integer)");
    }

    /**
     * On a version increase the framework calls this instead of onCreate, inside a transaction.
     * With the body empty, the tables and rows already in the file stay exactly as they were, and
     * only the stored version number changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

}
