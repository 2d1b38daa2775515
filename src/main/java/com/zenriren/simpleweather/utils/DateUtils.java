package com.zenriren.simpleweather.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    private GregorianCalendar gregorianCalendar;
    private Date date;

    public DateUtils(Date date, GregorianCalendar gregorianCalendar) {
        this.date = date;
        this.gregorianCalendar = gregorianCalendar;

    }

    /*  Set day of the month and short name of the day of the week, ex: 15 Sun */
    public void sdfDateAndWeekDay(TextView textView, int addDay) {
        // The calendar is shared by every method, so it is reset to the stored date first;
        // otherwise offsets from earlier calls would pile up.
        gregorianCalendar.setTime(date);                                              //set current date
        // Built on each call with the default locale, so weekday names follow whatever
        // Locale.setDefault last set.
        SimpleDateFormat sdf = new SimpleDateFormat("dd E");
        // For add(), DAY_OF_WEEK moves whole days and carries into month and year, e.g. 30 Jan
        // plus 3 gives "02" with the February weekday.
        gregorianCalendar.add(GregorianCalendar.DAY_OF_WEEK, addDay);                  //The number of days to add to the current date
        textView.setText(sdf.format(gregorianCalendar.getTime()));                 // example: 15 Sun
    }

    /*  Set short name of the day of the week, month and day of the month, ex: Sun, Jan 15 */
    public void sdfWeekDayMonthDate(int offset,TextView tvDayData,
                                    TextView tvUpdateTime) {
        // Reset first, since earlier calls leave the shared calendar moved.
        gregorianCalendar.setTime(date);                                              //set current date
        gregorianCalendar.add(GregorianCalendar.DAY_OF_MONTH, offset);                  //The number of days to add to the current date
        // Three formatters joined as weekday, month, day, e.g. offset 0 on 15 Jan gives "Sun, Jan
        // 15"; all names use the default locale.
        tvDayData.setText(new SimpleDateFormat("E").format(gregorianCalendar.getTime()) + ", " + new SimpleDateFormat("MMM").format(gregorianCalendar.getTime()) + " " +
                new SimpleDateFormat("dd").format(gregorianCalendar.getTime()));
    }



    /*  Set day of the month  */
    public void sdfDay(int position, TextView textView) {
        // Reset first so the position is counted from the stored date, not from where the last
        // call left the calendar.
        gregorianCalendar.setTime(date);                                             //set current date
        // DAY_OF_WEEK in add() moves by days and rolls into the next month, e.g. 31 Jan plus 1
        // gives "01".
        gregorianCalendar.add(GregorianCalendar.DAY_OF_WEEK, position);              //The number of days to add to the current date
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        textView.setText(sdfDay.format(gregorianCalendar.getTime()));
    }

    /*  Set hour in long format (ex: 00:00),
        rounded down to a step of 3 hours
        by the switch case below
    */
    public void sdfHourLong(int position, TextView textView) {
        // Reset first; add() changes the shared calendar in place.
        gregorianCalendar.setTime(date);                                              //set current date
        // add() with HOUR moves by hours on the 24-hour clock and carries into the next day, e.g.
        // 23:40 plus 2 reads as hour 1.
        gregorianCalendar.add(GregorianCalendar.HOUR, position);                      //The number of hours to add to the current date
        final SimpleDateFormat sdfHour = new SimpleDateFormat("HH");

        // The formatter reads the hour in its default time zone, not the calendar's, and "HH"
        // always gives 0 to 23.
        int time = Integer.parseInt(sdfHour.format(gregorianCalendar.getTime()));
        // Each hour maps down to the start of its 3-hour slot, e.g. 14 -> 12:00, 1 -> 00:00; hours
        // below 10 get a leading "0".
        switch (time) {
            case 0:
            case 1:
            case 2:
                textView.setText("0" + ETime.ZERO.getValue() + ":00");                     // ex: 0 -> 00:00
                break;
            case 3:
            case 4:
            case 5:
                textView.setText("0" + ETime.THREE.getValue() + ":00");                    // ex: 3 -> 03:00
                break;
            case 6:
            case 7:
            case 8:
                textView.setText("0" + ETime.SIX.getValue() + ":00");                      // ex: 06 -> 06:00
                break;
            case 9:
            case 10:
            case 11:
                textView.setText("0" + ETime.NINE.getValue() + ":00");                     // ex: 9 -> 09:00
                break;
            case 12:
            case 13:
            case 14:
                textView.setText("" + ETime.TWELVE.getValue() + ":00");                    // ex: 12 -> 12:00
                break;
            case 15:
            case 16:
            case 17:
                textView.setText("" + ETime.FIFTEEN.getValue() + ":00");                   // ex: 15 -> 15:00
                break;
            case 18:
            case 19:
            case 20:
                textView.setText("" + ETime.EIGHTEEN.getValue() + ":00");                  // ex: 18 -> 18:00
                break;
            case 21:
            case 22:
            case 23:
                textView.setText("" + ETime.TWENTY_ONE.getValue() + ":00");                 // ex: 21 -> 21:00
                break;
        }
    }


    /*  Set hour in short format (ex: 00),
        rounded down to a step of 3 hours
        by the switch case below
    */
    public String sdfHourShort(int position, TextView textView) {
        // Reset first so hours are added to the stored date only.
        gregorianCalendar.setTime(date);                                              //set current date
        gregorianCalendar.add(GregorianCalendar.HOUR, position);                      //The number of hours to add to the current date
        final SimpleDateFormat sdfHour = new SimpleDateFormat("HH");

        // Returned as is only if no case matches; the parsed hour is always 0 to 23 and each value
        // has a case.
        String result = "";
        int time = Integer.parseInt(sdfHour.format(gregorianCalendar.getTime()));
        // Same 3-hour slots as sdfHourLong, e.g. 17 -> 15, 5 -> 03.
        switch (time) {
            case 0:
            case 1:
            case 2:
                textView.setText("0" + ETime.ZERO.getValue());                      // ex: 0 -> 00
                result = "0" + ETime.ZERO.getValue();
                break;
            case 3:
            case 4:
            case 5:
                textView.setText("0" + ETime.THREE.getValue());                     // ex: 3 -> 03
                result = "0" + ETime.THREE.getValue();
                break;
            case 6:
            case 7:
            case 8:
                textView.setText("0" + ETime.SIX.getValue());                       // ex: 06 -> 06
                result = "0" + ETime.SIX.getValue();
                break;
            case 9:
            case 10:
            case 11:
                textView.setText("0" + ETime.NINE.getValue());                      // ex: 9 -> 09
                result = "0" + ETime.NINE.getValue();
                break;
            case 12:
            case 13:
            case 14:
                textView.setText(ETime.TWELVE.getValue() + "");                     // ex: 12 -> 12
                result = "" + ETime.TWELVE.getValue();
                break;
            case 15:
            case 16:
            case 17:
                textView.setText(ETime.FIFTEEN.getValue() + "");                    // ex: 15 -> 15
                result = "" + ETime.FIFTEEN.getValue();
                break;
            case 18:
            case 19:
            case 20:
                textView.setText(ETime.EIGHTEEN.getValue() + "");                   // ex: 18 -> 18
                result = "" + ETime.EIGHTEEN.getValue();
                break;
            case 21:
            case 22:
            case 23:
                textView.setText(ETime.TWENTY_ONE.getValue() + "");                  // ex: 21 -> 21
                result = "" + ETime.TWENTY_ONE.getValue();
                break;
        }
        return result;
    }

}
