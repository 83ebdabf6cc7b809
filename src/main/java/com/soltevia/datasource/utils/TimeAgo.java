/*
 * Turns a date string into a localized relative-time phrase such as minutes, hours, days or months
 * ago. The phrase texts are read from the app's string resources when an instance is built. Beyond
 * a year, the phrase is replaced by the plain date.
 */
package com.soltevia.datasource.utils;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeAgo {

    /**
     * Each field is resolved through MainActivity's static app context at construction, so that
     * context must be available before a TimeAgo is created. The plural texts are MessageFormat
     * patterns filled with a rounded count.
     */
    private String seconds = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_SECONDS);
    private String minute = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_MINUTE);
    private String twoMinutes = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TWO_MINUTES);
    private String minutes = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_MINUTES);
    private String tensMinutes = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TENS_MINUTES);
    private String hour = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_HOUR);
    private String twoHours = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TWO_HOURS);
    private String hours = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_HOURS);
    private String tensHours = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TENS_HOURS);
    private String day = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_DAY);
    private String twoDays = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TWO_DAYS);
    private String days = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_DAYS);
    private String tensDays = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TENS_DAYS);
    private String month = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_MONTH);
    private String twoMonths = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TWO_MONTHS);
    private String months = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_MONTHS);
    private String tensMonths = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TENS_MONTHS);
    private String year = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_YEAR);
    private String towYears = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_TOW_YEARS);
    private String years = MainActivity.getAppContext().getResources().getString(R.string.TimeAgo_YEARS);


    public TimeAgo() {
    }

    /**
     * Both the given date and "now" are read in the Asia/Riyadh zone with the caller's pattern.
     * With "yyyy-MM-dd", for example, both fall on midnight, so a date from today gives zero
     * elapsed time and the seconds phrase. A parse failure is rethrown unchecked.
     */
    public String timeAgo(String date,String format) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));

            Date dateObj = sdf.parse(date);

            // "now" is round-tripped through the same format so both times share its precision
            long timeInMilliseconds = sdf.parse(sdf.format(new Date())).getTime() - dateObj.getTime();
            double elapsedSeconds = timeInMilliseconds / 1000.0;
            double elapsedMinutes = elapsedSeconds / 60.0;
            double elapsedHours = elapsedMinutes / 60.0;
            double elapsedDays = elapsedHours / 24.0;

            // The checks run from smallest to largest, so each branch covers only the band above
            // the previous threshold. A future date gives a negative elapsed time and therefore
            // lands on the seconds phrase.
            if (elapsedSeconds < 45) {
                return seconds;
            }
            if (elapsedSeconds < 90) {
                return minute;
            }
            if (elapsedSeconds < 150) {
                return twoMinutes;
            }
            // This band starts at 150 seconds. For example, 300 seconds is 5 minutes and is
            // formatted with the tens-minutes pattern and the count 5. Locale.ENGLISH keeps the
            // count in Western digits.
            if (elapsedMinutes < 11) {
                return new MessageFormat(tensMinutes, Locale.ENGLISH).format(new Object[]{Math.round(elapsedMinutes)});
            }
            if (elapsedMinutes < 45) {
                return new MessageFormat(minutes, Locale.ENGLISH).format(new Object[]{Math.round(elapsedMinutes)});
            }
            if (elapsedMinutes < 90) {
                return hour;
            }
            if (elapsedMinutes < 150) {
                return twoHours;
            }
            if (elapsedHours < 11) {
                return new MessageFormat(tensHours, Locale.ENGLISH).format(new Object[]{Math.round(elapsedHours)});
            }
            if (elapsedHours < 24) {
                return new MessageFormat(hours, Locale.ENGLISH).format(new Object[]{Math.round(elapsedHours)});
            }

            if (elapsedHours < 48) {
                return day;
            }
            if (elapsedHours < 72) {
                return twoDays;
            }
            if (elapsedDays < 10) {
                return new MessageFormat(tensDays, Locale.ENGLISH).format(new Object[]{Math.round(elapsedDays)});
            }
            if (elapsedDays < 30) {
                return new MessageFormat(days, Locale.ENGLISH).format(new Object[]{Math.round(elapsedDays)});
            }
            if (elapsedDays < 60) {
                return month;
            }
            if (elapsedDays < 90) {
                return twoMonths;
            }
            // Months are whole 30-day blocks, so 120 days gives 4 and 310 days gives 10 with the
            // tens-months pattern.
            if (elapsedDays < 30 * 10) {
                return new MessageFormat(months, Locale.ENGLISH).format(new Object[]{Math.round(Math.floor(elapsedDays / 30))});
            }
            if (elapsedDays < 365) {
                return new MessageFormat(tensMonths, Locale.ENGLISH).format(new Object[]{Math.round(Math.floor(elapsedDays / 30))});
            }


            // This formatter sets no time zone, so the printed date uses the JVM default zone
            // rather than the parsing zone.
            SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return dateOnlyFormat.format(dateObj);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

}
