/*
 * Settings screen for language, temperature unit and wind unit, built from R.xml.preferences.
 * onCreateView fills each list's summary from the stored value, with defaults of the system
 * language, "cels" and "ms", and writes the unit values back. While the fragment is resumed, it
 * listens for changes, updates the matching summary and sets a "langStatus", "tempStatus" or
 * "windStatus" flag to true; a language change also applies the locale through Utils.setLocale.
 * Creating the fragment bumps the same interstitial counter as CitiesFragment.
 */
package com.zenriren.simpleweather.fragments;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.zenriren.simpleweather.R;
import com.zenriren.simpleweather.utils.GoogleTracker;
import com.zenriren.simpleweather.utils.Utils;

public class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        adCalculation();

        GoogleTracker.getInstance(getActivity()).track("Preferences Fragment");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String language;
        String temp;
        String wind;
        ListPreference prefLang = (ListPreference)findPreference("lang");
        ListPreference prefTemp = (ListPreference)findPreference("temp");
        ListPreference prefWind = (ListPreference)findPreference("wind");
        // The device's system language code, not the app's current locale, is the default when no
        // choice is stored.
        String defaultLang = Resources.getSystem().getConfiguration().locale.getLanguage();

        language = sp.getString("lang", defaultLang);
        // Only "en" and "ru" are matched, setting entry 0 or 1; any other code, such as a system
        // default of "de", leaves the list's summary and value unset.
        switch (language) {
            case "en":
                prefLang.setSummary(getActivity().getResources().getString(R.string.language_english));
                prefLang.setValueIndex(0);
                break;
            case "ru":
                prefLang.setSummary(getActivity().getResources().getString(R.string.language_russian));
                prefLang.setValueIndex(1);
                break;
        }

        temp = sp.getString("temp", "cels");
        switch (temp) {
            case "cels":
                prefTemp.setSummary(getActivity().getResources().getString(R.string.temp_celsius));
                // Writing back the value just read means a missing key is stored as "cels" on
                // first visit; the same holds for "ms" below.
                sp.edit().putString("temp", "cels").apply();
                break;
            case "fahr":
                prefTemp.setSummary(getActivity().getResources().getString(R.string.temp_fahrenheit));
                sp.edit().putString("temp", "fahr").apply();
                break;
        }

        wind = sp.getString("wind", "ms");
        switch (wind) {
            case "ms":
                prefWind.setSummary(getActivity().getResources().getString(R.string.wind_metres));
                sp.edit().putString("wind", "ms").apply();
                break;
            case "kil":
                prefWind.setSummary(getActivity().getResources().getString(R.string.wind_kilometres));
                sp.edit().putString("wind", "kil").apply();
                break;
            case "mil":
                prefWind.setSummary(getActivity().getResources().getString(R.string.wind_miles));
                sp.edit().putString("wind", "mil").apply();
                break;
        }

        return v;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        Preference preference;
        // Keys other than these three are ignored.
        switch (key) {
            case "lang":
                preference = findPreference(key);
                String language;
                // The empty default matches no case, so a missing value changes nothing.
                language = sp.getString(key, "");
                switch (language) {
                    case "en":
                        preference.setSummary(getActivity().getResources().getString(R.string.language_english));
                        // This file only ever sets the flag to true; nothing here reads or clears
                        // it.
                        sp.edit().putBoolean("langStatus", true).apply();
                        // The locale is reapplied right away so the new language takes effect
                        // without waiting for a restart of the app.
                        Utils.setLocale(getActivity());
                        break;
                    case "ru":
                        preference.setSummary(getActivity().getResources().getString(R.string.language_russian));
                        sp.edit().putBoolean("langStatus", true).apply();
                        Utils.setLocale(getActivity());
                        break;
                }
                break;
            case "temp":
                preference = findPreference(key);
                String temp;
                temp = sp.getString(key, "");
                switch (temp) {
                    case "cels":
                        preference.setSummary(getActivity().getResources().getString(R.string.temp_celsius));
                        // The value is rewritten unchanged alongside the status flag, mirroring
                        // the handling in onCreateView.
                        sp.edit().putString(key, "cels").apply();
                        sp.edit().putBoolean("tempStatus", true).apply();
                        break;
                    case "fahr":
                        preference.setSummary(getActivity().getResources().getString(R.string.temp_fahrenheit));
                        sp.edit().putString(key, "fahr").apply();
                        sp.edit().putBoolean("tempStatus", true).apply();
                        break;
                }
                break;
            case "wind":
                preference = findPreference(key);
                String wind;
                wind = sp.getString(key, "");
                switch (wind) {
                    case "ms":
                        preference.setSummary(getActivity().getResources().getString(R.string.wind_metres));
                        // Each of the three wind units is handled the same way, with its own
                        // summary string.
                        sp.edit().putString(key, "ms").apply();
                        sp.edit().putBoolean("windStatus", true).apply();
                        break;
                    case "kil":
                        preference.setSummary(getActivity().getResources().getString(R.string.wind_kilometres));
                        sp.edit().putString(key, "kil").apply();
                        sp.edit().putBoolean("windStatus", true).apply();
                        break;
                    case "mil":
                        preference.setSummary(getActivity().getResources().getString(R.string.wind_miles));
                        sp.edit().putString(key, "mil").apply();
                        sp.edit().putBoolean("windStatus", true).apply();
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, and removed in onPause, so summaries are updated only
        // while this screen is showing and has an activity.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    private void adCalculation() {
        // The same counter key and default as CitiesFragment, so each screen opened adds one to a
        // shared count.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int interstitialQuantity = sp.getInt("interstitial_quantity", 1);
        interstitialQuantity++;
        sp.edit().putInt("interstitial_quantity", interstitialQuantity).apply();
    }
}
