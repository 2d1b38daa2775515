/*
 * Maps a weather condition to a small drawable resource id. It checks wId first, then the icon
 * code, in the same order as WeatherIconMapperBig. Unlike that mapper, 500 and 501 get different
 * images here, and several night codes reuse the day image.
 */
package com.zenriren.simpleweather.utils;

import com.zenriren.simpleweather.R;

public class WeatherIconMapperSmall {
    public static int getWeatherResource(String codeIcon, int wId) {
        int id = R.drawable.day_rain_shine_w500d;
        // For example, wId 501 with code "01d" returns rain_cloud_w501d, because the wId checks
        // take precedence over the code.
        if (wId == 500)
            id = R.drawable.day_rain_shine_w500d;
        else if (wId == 501)
            id = R.drawable.rain_cloud_w501d;
        else if (wId == 212)
            id = R.drawable.storm_cloud_w11d_w212d;
        else if (codeIcon != null && !codeIcon.isEmpty()) {
            switch (codeIcon) {
                //01 Clear Sky
                case "01d":
                    id = R.drawable.day_sunny_w01d;
                    break;
                case "01n":
                    id = R.drawable.night_moon_stars_w01n_w01d;
                    break;
                //02 FEW CLOUDS
                case "02d":
                    id = R.drawable.day_cloud_sun_w02d;
                    break;
                case "02n":
                    id = R.drawable.night_cloud_moon_w02d;
                    break;
                //03 CLOUDS BROKEN
                case "03d":
                    // Codes 03, 04, 10, 11 and 13 ignore the day or night suffix; both suffixes
                    // give the same image.
                    id = R.drawable.simple_cloud_w03d;
                    break;
                case "03n":
                    id = R.drawable.simple_cloud_w03d;
                    break;
                //04 Overcast Clouds
                case "04d":
                    id = R.drawable.cloud_bad_w04d;
                    break;
                case "04n":
                    id = R.drawable.cloud_bad_w04d;
                    break;
                //09 SHOWER RAIN
                case "09d":
                    id = R.drawable.day_rain_shine_w500d;

                    break;
                case "09n":
                    id = R.drawable.night_rain_w500d;
                    break;
                //10 RAIN
                case "10d":
                    id = R.drawable.rain_cloud_w501d;

                    break;
                case "10n":
                    id = R.drawable.rain_cloud_w501d;
                    break;
                //11 THUNDERSTORM
                case "11d":
                    id = R.drawable.storm_cloud_w11d_w212d;
                    break;

                case "11n":
                    id = R.drawable.storm_cloud_w11d_w212d;
                    break;

                //13 SNOW
                case "13d":
                    id = R.drawable.snow_cloud_w13d;
                    break;
                case "13n":
                    id = R.drawable.snow_cloud_w13d;
                    break;

                //50 MIST
                case "50d":
                // Mist codes have no image of their own and reuse the day sunny drawable for both
                // day and night.
                case "50n":
                    id = R.drawable.day_sunny_w01d;
                    break;

                // Unlisted codes also fall back to the day sunny image.
                default:
                    id = R.drawable.day_sunny_w01d;
            }
        } else {
            id = R.drawable.day_sunny_w01d;
        }
        return id;
    }
}
