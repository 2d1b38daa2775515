/*
 * Checks DateUtils formatting of 3-hour slots and day labels, and the ConvertUnitUtils wind and
 * pressure conversions, without launching the app. Each DateUtils is built for a fixed calendar
 * time. Most of its methods write their result into the shared TextView, which text() reads back.
 */
package com.zenriren.simpleweather;

import android.widget.TextView;

import com.zenriren.simpleweather.utils.ConvertUnitUtils;
import com.zenriren.simpleweather.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnitsAndDatesTest {

    private final TextView tv = new TextView(RuntimeEnvironment.getApplication());
    private final TextView other = new TextView(RuntimeEnvironment.getApplication());

    @Before
    public void usLocale() {
        // Weekday names, month names and number formats are checked in English, so the default
        // locale is fixed before each test.
        Locale.setDefault(Locale.US);
    }

    // Hourly slot times: every hour maps to its 3-hour slot start; offsets carry into the next day.
    @Test
    public void hourSlots() {
        for (int h = 0; h < 24; h++) {
            DateUtils d = at(2026, 0, 31, h, 40);
            d.sdfHourLong(0, tv);
            // Each hour rounds down to a multiple of 3; for example 17:40 gives 15:00.
            assertEquals(String.format("%02d:00", h / 3 * 3), text());
            assertEquals(String.format("%02d", h / 3 * 3), d.sdfHourShort(0, tv));
            assertEquals(String.format("%02d", h / 3 * 3), text());
        }
        // The expectations fit adding the offset in hours before rounding down. 23:40 plus 2 is
        // 01:40, slot 00:00, and plus 4 is 03:40, slot 03. 10:00 plus 12 is 22:00, slot 21.
        DateUtils d = at(2026, 0, 31, 23, 40);
        d.sdfHourLong(2, tv);
        assertEquals("00:00", text());
        assertEquals("03", d.sdfHourShort(4, tv));
        assertEquals("21", at(2026, 0, 31, 10, 0).sdfHourShort(12, tv));
    }

    // Day labels: day offsets roll over a month end and a year end, with US weekday names.
    @Test
    public void dayLabels() {
        // Month 0 is January. 30 January plus 3 days is Monday 2 February, and 31 December plus 1
        // day is Friday 1 January of the next year.
        DateUtils jan = at(2026, 0, 30, 12, 0);
        jan.sdfDay(3, tv);
        assertEquals("02", text());
        jan.sdfDateAndWeekDay(tv, 3);
        assertEquals("02 Mon", text());
        jan.sdfWeekDayMonthDate(0, tv, other);
        assertEquals("Fri, Jan 30", text());
        DateUtils dec = at(2026, 11, 31, 12, 0);
        dec.sdfDay(1, tv);
        assertEquals("01", text());
        dec.sdfDateAndWeekDay(tv, 1);
        assertEquals("01 Fri", text());
        dec.sdfWeekDayMonthDate(1, tv, other);
        assertEquals("Fri, Jan 01", text());
    }

    // Unit conversions for wind (km/h, mph) and pressure (hPa to mmHg).
    @Test
    public void unitConversions() {
        // 10 m/s is 36 km/h (factor 3.6) and 22.37 mph (about 2.237), both with two decimals. 1013
        // hPa is about 759.8 mmHg, so either rounding direction is accepted.
        assertEquals("36.00", ConvertUnitUtils.kilometres(10));
        assertEquals("22.37", ConvertUnitUtils.miles(10));
        int mmhg = Integer.parseInt(ConvertUnitUtils.mmhg(1013));
        assertTrue(String.valueOf(mmhg), mmhg == 760 || mmhg == 761);
    }

    private static DateUtils at(int y, int m, int d, int h, int min) {
        return new DateUtils(new GregorianCalendar(y, m, d, h, min).getTime(), new GregorianCalendar());
    }

    private String text() {
        return tv.getText().toString();
    }
}
