/*
 * Formats dates as yyyy-MM-dd strings in the device's default time zone, for today and for seven
 * days back. The shared formatter fields are also used elsewhere, for example by HttpHelper when
 * signing URLs.
 */
package com.soltevia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static String getSevenDaysAgoDateString(){
        return DATE_FORMAT.format(getLastSevenDays());
    }

    /**
     * Subtracts seven calendar days from the current moment and keeps the time of day. Calendar
     * carries the change across month and year boundaries.
     */
    public static Date getLastSevenDays() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -7);
        return cal.getTime();
    }

    public static String todayDateString() {
        Date date = new Date();
        return DATE_FORMAT.format(date);
    }

}
