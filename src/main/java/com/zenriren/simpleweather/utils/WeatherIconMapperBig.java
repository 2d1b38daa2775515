/*
 * Maps a weather condition to a large drawable resource id. The numeric wId is checked first: 500
 * and 501 give the day rain image and 212 the day storm image, whatever the icon code. Otherwise
 * the icon code string picks the image, with separate day and night variants for most codes.
 */
package com.zenriren.simpleweather.utils;

import com.zenriren.simpleweather.R;

public class WeatherIconMapperBig {
    public static int getWeatherResource(String codeIcon, int wId) {
        int id = R.drawable.big_day_rain_w500d_w501d;
        // For example, wId 0 with code "10n" reaches the switch and returns big_night_rain_w501d,
        // while wId 501 with "10n" returns the day rain image.
        if (wId == 500 || wId == 501) {
            id = R.drawable.big_day_rain_w500d_w501d;
        } else if (wId == 212) {
            id = R.drawable.big_day_storm_w11d_w212d;
        } else {
            // codeIcon must be non-null here, since a switch on a null String throws
            // NullPointerException; 01 and 02 share the clear images, and 03 and 04 share the
            // cloud images.
            switch (codeIcon) {
                //01 Clear Sky
                case "01d":
                    id = R.drawable.big_day_sun_w01d;
                    break;
                case "01n":
                    id = R.drawable.big_night_clean_w01n;
                    break;
                //02 FEW CLOUDS
                case "02d":
                    id = R.drawable.big_day_sun_w01d;
                    break;
                case "02n":
                    id = R.drawable.big_night_clean_w01n;
                    break;
                //03 CLOUDS BROKEN
                case "03d":
                    id = R.drawable.big_day_cloud_w03d_w04d;
                    break;
                case "03n":
                    id = R.drawable.big_night_cloud_w03d_w04d;
                    break;
                //04 OVERCAST CLOUDS
                case "04d":
                    id = R.drawable.big_day_cloud_w03d_w04d;
                    break;
                case "04n":
                    id = R.drawable.big_night_cloud_w03d_w04d;
                    break;
                //09 SHOWER RAIN
                case "09d":
                    id = R.drawable.big_day_rain_w500d_w501d;
                    break;
                case "09n":
                    // Night shower rain and night rain use different drawables, while their day
                    // codes share one.
                    id = R.drawable.big_night_rain_w500d;
                    break;
                //10 RAIN
                case "10d":
                    id = R.drawable.big_day_rain_w500d_w501d;

                    break;
                case "10n":
                    id = R.drawable.big_night_rain_w501d;
                    break;
                //11 THUNDERSTORM
                case "11d":
                    id = R.drawable.big_day_storm_w11d_w212d;
                    break;

                case "11n":
                    id = R.drawable.big_night_storm_w11d_w212d;
                    break;

                //13 SNOW
                case "13d":
                    id = R.drawable.big_day_snow_w13d;
                    break;
                case "13n":
                    id = R.drawable.big_night_snow_w13d;
                    break;

                //50 MIST
                //50 HAZE
                case "50d":
                    id = R.drawable.big_day_mist_w50d;
                    break;
                case "50n":
                    id = R.drawable.big_night_mist_w50d;
                    break;
                // Any unlisted code, an empty string included, falls back to the day sun image.
                default:
                    id = R.drawable.big_day_sun_w01d;
            }
        }
        return id;
    }
}
