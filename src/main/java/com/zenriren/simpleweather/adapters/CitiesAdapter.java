package com.zenriren.simpleweather.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.utils.WeatherIconMapperSmall;

/**
 * Rows of the city list: the name is bound by SimpleCursorAdapter, temperature, update time and
 * small icon here from the same "places" cursor.
 */
public class CitiesAdapter extends SimpleCursorAdapter {

    // sp is accepted as CitiesFragment passes it; binding needs nothing from it.
    public CitiesAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
                         SharedPreferences sp) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ((TextView) view.findViewById(R.id.tv_temperature))
                .setText(cursor.getString(cursor.getColumnIndex("temperature")));
        ((TextView) view.findViewById(R.id.tv_update_time))
                .setText(cursor.getString(cursor.getColumnIndex("update_time")));
        // A place not fetched yet has null icons: getInt gives 0 and the mapper picks its default.
        String icon = cursor.getString(cursor.getColumnIndex("icon_1"));
        int weatherId = cursor.getInt(cursor.getColumnIndex("icon_2"));
        ((ImageView) view.findViewById(R.id.iv_icon))
                .setImageResource(WeatherIconMapperSmall.getWeatherResource(icon, weatherId));
    }
}
