/*
 * Defines the chart time spans and maps each one to an id, a request string, a day count, a start
 * date, a localized label and a loading floor for a given bar interval. Each method switches on
 * the constant, so a new constant needs a case in every switch or it reaches a default branch that
 * throws UnsupportedOperationException. fromId reads back the strings held in the id field, while
 * getServerSide gives a separate set of request strings.
 */
package com.soltevia.ui.charts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public enum Period {
    /**
     * Each id equals the constant name except _ALL_DATA, whose id is "all"; fromId matches against
     * these strings, so changing one changes what it accepts.
     */
    _1day("_1day"), _2days("_2days"), _3days("_3days"), _1week("_1week"), _2weeks("_2weeks"), _1month("_1month"), _2months("_2months"), _3months("_3months"), _6months("_6months"), _1year("_1year"), _2years("_2years"), _3years("_3years"), _5years("_5years"), _10years("_10years"), _ALL_DATA("all") ;

    /**
     * Formats dates as year-month-day with US digits and is used only by getStartDate.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final String id;

    Period(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Returns the constant name without its leading underscore, and "all" for _ALL_DATA.
     */
    public String getServerSide() {
        switch (this) {
            case _1day:
                return "1day";
            case _2days:
                return "2days";
            case _3days:
                return "3days";
            case _1week:
                return "1week";
            case _2weeks:
                return "2weeks";
            case _1month:
                return "1month";
            case _2months:
                return "2months";
            case _3months:
                return "3months";
            case _6months:
                return "6months";
            case _1year:
                return "1year";
            case _2years:
                return "2years";
            case _3years:
                return "3years";
            case _5years:
                return "5years";
            case _10years:
                return "10years";
            case _ALL_DATA:
                return "all";
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Raises a period that is too short for the bar interval to a floor span and returns longer
     * periods unchanged. For example _5min with _3days gives _1week, while _5min with _1month
     * returns _1month. Week, month, year and quarter bars always load _ALL_DATA, and an interval
     * with no case here throws UnsupportedOperationException.
     */
    public Period getMinPeriodToLoad(Interval interval) {
        switch (interval) {
            case _1min:
                if (Arrays.asList(_1day, _2days).contains(this))
                    return _2days;
                else return this;
            case _5min:
                if (Arrays.asList(_1day, _2days, _3days, _1week).contains(this))
                    return _1week;
                else return this;
            case _10min:
                if (Arrays.asList(_1day, _2days, _3days, _1week, _2weeks).contains(this))
                    return _2weeks;
                else return this;
            case _15min:
            case _20min:
                if (Arrays.asList(_1day, _2days, _3days, _1week, _2weeks, _1month).contains(this))
                    return _1month;
                else return this;
            case _half_hour:
                if (Arrays.asList(_1day, _2days, _3days, _1week, _2weeks, _1month, _2months).contains(this))
                    return _2months;
                else return this;
            case _hour:
                if (Arrays.asList(_1day, _2days, _3days, _1week, _2weeks, _1month, _2months, _3months).contains(this))
                    return _3months;
                else return this;
            // Daily bars need at least two years; _3years and longer pass through as they are.
            case _day:
                if (Arrays.asList(_1day, _2days, _3days, _1week, _2weeks, _1month, _2months, _3months, _6months, _1year, _2years ).contains(this))
                    return _2years;
                else return this;
            case _week:
            case _month:
            case _year:
            case _quarter:
                return _ALL_DATA;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Counts a month as 30 days and a year as 360, so _5years gives 5 × 360 = 1800 and _2months
     * gives 60. _ALL_DATA returns -1 to mark the unbounded span rather than a length.
     */
    public int getNumberOfDays() {
        switch (this) {
            case _1day:
                return 1;
            case _2days:
                return 2;
            case _3days:
                return 3;
            case _1week:
                return 7;
            case _2weeks:
                return 14;
            case _1month:
                return 30;
            case _2months:
                return 60;
            case _3months:
                return 90;
            case _6months:
                return 180;
            case _1year:
                return 360;
            case _2years:
                return 720;
            case _3years:
                return 1080;
            case _5years:
                return 1800;
            case _10years:
                return 3600;
            case _ALL_DATA:
                return -1;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Maps each span to a fixed index number; _ALL_DATA has no case and falls to the default
     * branch, which throws.
     */
    public int getCommunityChartPeriodIndex(){
        switch (this) {
            case _1day:
                return 1;
            case _2days:
                return 2;
            case _3days:
                return 3;
            case _1week:
                return 4;
            case _2weeks:
                return 5;
            case _1month:
                return 6;
            case _2months:
                return 7;
            case _3months:
                return 8;
            case _6months:
                return 9;
            case _1year:
                return 11;
            case _2years:
                return 12;
            case _3years:
                return 13;
            case _5years:
                return 14;
            case _10years:
                return 15;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Moves a Calendar in the default time zone back by getNumberOfDays days from the current time
     * and formats the result, so _1week yields the date seven days before today as yyyy-MM-dd.
     */
    public String getStartDate() {
        Date currentDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        Date now = new Date(System.currentTimeMillis());
        calendar.add(Calendar.DATE, getNumberOfDays() * (-1));
        return SIMPLE_DATE_FORMAT.format(calendar.getTime());
    }

    @Override
    public String toString() {
        switch (this) {
            case _1day:
                return MainActivity.getAppContext().getResources().getString(R.string._1day);
            case _2days:
                return MainActivity.getAppContext().getResources().getString(R.string._2days);
            case _3days:
                return MainActivity.getAppContext().getResources().getString(R.string._3days);
            case _1week:
                return MainActivity.getAppContext().getResources().getString(R.string._1week);
            case _2weeks:
                return MainActivity.getAppContext().getResources().getString(R.string._2weeks);
            case _1month:
                return MainActivity.getAppContext().getResources().getString(R.string._1month);
            case _2months:
                return MainActivity.getAppContext().getResources().getString(R.string._2months);
            case _3months:
                return MainActivity.getAppContext().getResources().getString(R.string._3months);
            case _6months:
                return MainActivity.getAppContext().getResources().getString(R.string._6months);
            case _1year:
                return MainActivity.getAppContext().getResources().getString(R.string._1year);
            case _2years:
                return MainActivity.getAppContext().getResources().getString(R.string._2years);
            case _3years:
                return MainActivity.getAppContext().getResources().getString(R.string._3years);
            case _5years:
                return MainActivity.getAppContext().getResources().getString(R.string._5years);
            case _10years:
                return MainActivity.getAppContext().getResources().getString(R.string._10years);
            case _ALL_DATA:
                return MainActivity.getAppContext().getResources().getString(R.string.all_data);
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Compares ids, not constant names, across values(): fromId("all") gives _ALL_DATA while
     * fromId("_ALL_DATA") throws UnsupportedOperationException, and a null id throws
     * NullPointerException.
     */
    public static Period fromId(String id) {
        for (Period type : values()) {
            if (id.equals(type.id)) {
                return type;
            }
        }
        throw new UnsupportedOperationException();
    }
}
