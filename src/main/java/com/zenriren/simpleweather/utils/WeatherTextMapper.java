/*
 * Turns a weather condition into a display string from the app's string resources. It follows the
 * same wId-then-code order as WeatherIconMapperSmall: wId 500, 501 and 212 pick fixed strings
 * first, otherwise the icon code chooses, and a null code gives the sunny-day text. Strings are
 * read through the given Context, so they come out in whatever locale its resources are configured
 * for.
 */
package com.zenriren.simpleweather.utils;

import android.content.Context;

import com.zenriren.simpleweather.R;

public class WeatherTextMapper {
    public static String getWeatherResource(Context context, String codeIcon, int wId) {
        String text;
        // For example, wId 212 with any code returns ws_storm_cloud, the same text the switch
        // gives for "11d" and "11n".
        if (wId == 500)
            text = context.getResources().getString(R.string.ws_rain_with_sun);
        else if (wId == 501)
            text = context.getResources().getString(R.string.ws_rain);
        else if (wId == 212)
            text = context.getResources().getString(R.string.ws_storm_cloud);
        else if (codeIcon != null) {
            switch (codeIcon) {
                //01 Clear Sky
                case "01d":
                    text = context.getResources().getString(R.string.ws_sunny_day);
                    break;
                case "01n":
                    text = context.getResources().getString(R.string.ws_clear_night);
                    break;
                //02 FEW CLOUDS
                case "02d":
                    text = context.getResources().getString(R.string.ws_cloud_sun);
                    break;
                case "02n":
                    text = context.getResources().getString(R.string.ws_cloud_moon);
                    break;
                //03 CLOUDS BROKEN
                case "03d":
                    text = context.getResources().getString(R.string.ws_simple_cloud);
                    break;
                case "03n":
                    text = context.getResources().getString(R.string.ws_simple_cloud);
                    break;
                //04 Overcast Clouds
                case "04d":
                    text = context.getResources().getString(R.string.ws_cloud_bad);
                    break;
                case "04n":
                    text = context.getResources().getString(R.string.ws_cloud_bad);
                    break;
                //09 SHOWER RAIN
                case "09d":
                    text = context.getResources().getString(R.string.ws_day_rain_shine);

                    break;
                case "09n":
                    text = context.getResources().getString(R.string.ws_night_rain);
                    break;
                //10 RAIN
                case "10d":
                    text = context.getResources().getString(R.string.ws_rain_cloud);

                    break;
                case "10n":
                    text = context.getResources().getString(R.string.ws_rain_cloud);
                    break;
                //11 THUNDERSTORM
                case "11d":
                    text = context.getResources().getString(R.string.ws_storm_cloud);
                    break;
                case "11n":
                    text = context.getResources().getString(R.string.ws_storm_cloud);
                    break;

                //13 SNOW
                case "13d":
                    text = context.getResources().getString(R.string.ws_snow_cloud);
                    break;
                case "13n":
                    text = context.getResources().getString(R.string.ws_snow_cloud);
                    break;

                //50 MIST
                //50 HAZE
                case "50d":
                // Mist and haze codes reuse the sunny-day text, as does any unlisted code.
                case "50n":
                    text = context.getResources().getString(R.string.ws_sunny_day);
                    break;
                default:
                    text = context.getResources().getString(R.string.ws_sunny_day);
            }
        } else {
            text = context.getResources().getString(R.string.ws_sunny_day);
        }
        return text;
    }
}
