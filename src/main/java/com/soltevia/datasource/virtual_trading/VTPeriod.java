/*
 * Offers date-range filters whose isMatching decides whether a yyyy-MM-dd date lies within the
 * range counted back from today; toString gives the localized label.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Selectable date periods; the value is the maximum age in days accepted by isMatching.
 *
 */
public enum VTPeriod
{
    /**
     * Each value is a count of days back from today: a date n days before today matches when n is
     * at most the value.
     */
    ONE_DAY(0),
    THREE_DAYS(2),
    SEVEN_DAYS(6),
    ALL(0);

    int value;
    VTPeriod(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        switch (this)
        {
            case ALL:
               return MainActivity.getAppContext().getResources().getString(R.string.all_dates);

            case ONE_DAY:
                return MainActivity.getAppContext().getResources().getString(R.string.one_day);
            case THREE_DAYS:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_3_days);
            case SEVEN_DAYS:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_7_days);

            default:
                throw new IllegalArgumentException();
        }
    }


    public boolean isMatching(String dateStr)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Calendar.getInstance().getTime()); // set current time

            // Formatting today and parsing it back drops the time of day, so the difference counts
            // whole days; for a date two days back, days is 2, which THREE_DAYS accepts and
            // ONE_DAY rejects.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String  currentDateStr = dayFormat.format(calendar.getTime());

            Date currentDate = dayFormat.parse(currentDateStr);
            // parse reads from the start of the string and ignores text after a valid date, so a
            // value with a time after the day still parses.
            Date date = dayFormat.parse(dateStr);

            long diff = currentDate.getTime() - date.getTime();
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (days <= getValue())
                return true;
            return false;
        }
        catch (ParseException e)
        {
            // A string that does not start with a yyyy-MM-dd date surfaces as an unchecked
            // exception, so callers are not forced to catch ParseException.
            throw new RuntimeException();
        }


    }
}
