package com.zenriren.simpleweather.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Rows of the About screen's app list; title and description are bound through from/to.
 */
public class ApplicationsAdapter extends SimpleCursorAdapter {

    public ApplicationsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
