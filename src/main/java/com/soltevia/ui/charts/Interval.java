/*
 * Lists the chart bar intervals and maps each to the values other code needs: a server name, an
 * alert-server name, a localized label, a length in minutes, whether it is daily or longer, and
 * the periods a chart may span at that interval. Each constant's id equals its name, and fromId
 * turns such an id back into the constant. _none has a label and a minute length but no server
 * name, period list, default period, alert name or daily flag; those methods throw
 * UnsupportedOperationException for it.
 */
package com.soltevia.ui.charts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Arrays;
import java.util.List;

public enum Interval {
    _1min("_1min"),
    _5min("_5min"),
    _10min("_10min"),
    _15min("_15min"),
    _20min("_20min"),
    _half_hour("_half_hour"),
    _hour("_hour"),
    _day("_day"),
    _week("_week"),
    _month("_month"),
    _quarter("_quarter"),
    _year("_year"),
    _none("_none");

    /**
     * The exact string fromId matches and id() returns; it is the constant's name, not its server
     * string.
     */
    private final String id;

    Interval(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Every constant but _none has a case, so the throw after the switch is reached only for
     * _none.
     */
    public String getServerSide() {
        switch(this) {
            case _1min:
                return "1min";
            case _5min:
                return "5min";
            case _10min:
                return "10min";
            case _15min:
                return "15min";
            case _20min:
                return "20min";
            case _half_hour:
                return "half_hour";
            case _hour:
                return "hour";
            case _day:
                return "day";
            case _week:
                return "week";
            case _month:
                return "month";
            case _quarter:
                return "quarter";
            case _year:
                return "year";
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Every constant has a case, so the trailing throw is reached only if a constant is added
        // without one. Labels are looked up in the app's string resources through MainActivity's
        // context on each call.
        switch(this) {
            case _1min:
                return MainActivity.getAppContext().getResources().getString(R.string._1min);
            case _5min:
                return MainActivity.getAppContext().getResources().getString(R.string._5min);
            case _10min:
                return MainActivity.getAppContext().getResources().getString(R.string._10min);
            case _15min:
                return MainActivity.getAppContext().getResources().getString(R.string._15min);
            case _20min:
                return MainActivity.getAppContext().getResources().getString(R.string._20min);
            case _half_hour:
                return MainActivity.getAppContext().getResources().getString(R.string._half_hour);
            case _hour:
                return MainActivity.getAppContext().getResources().getString(R.string._hour);
            case _day:
                return MainActivity.getAppContext().getResources().getString(R.string._day);
            case _week:
                return MainActivity.getAppContext().getResources().getString(R.string._week);
            case _month:
                return MainActivity.getAppContext().getResources().getString(R.string._month);
            case _quarter:
                return MainActivity.getAppContext().getResources().getString(R.string._quarter);
            case _year:
                return MainActivity.getAppContext().getResources().getString(R.string._year);
            case _none:
                return MainActivity.getAppContext().getResources().getString(R.string._none);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Returns fixed-size lists from Arrays.asList, so callers may not add or remove entries.
     * Shorter bars allow shorter spans: the 1, 5, 10 and 20 minute bars stop at three months,
     * while 15 minutes, half hour and hour reach two years.
     */
    public List<Period> getPeriodsForInterval() {
        switch (this) {
            case _1min:
            case _5min:
            case _10min:
            case _20min:
                return Arrays.asList(
                        Period._1day,
                        Period._2days,
                        Period._3days,
                        Period._1week,
                        Period._2weeks,
                        Period._1month,
                        Period._2months,
                        Period._3months
                );
            // _15min is grouped with the half hour and hour rather than the other minute bars, so
            // it gets the longer list.
            case _15min:
            case _half_hour:
            case _hour:
                return Arrays.asList(
                        Period._1day,
                        Period._2days,
                        Period._3days,
                        Period._1week,
                        Period._2weeks,
                        Period._1month,
                        Period._2months,
                        Period._3months,
                        Period._6months,
                        Period._1year,
                        Period._2years
                );
            // Only day, week, month, quarter and year include _ALL_DATA.
            case _day:
                return Arrays.asList(
                        Period._1day,
                        Period._2days,
                        Period._3days,
                        Period._1week,
                        Period._2weeks,
                        Period._1month,
                        Period._2months,
                        Period._3months,
                        Period._6months,
                        Period._1year,
                        Period._2years,
                        Period._3years,
                        Period._5years,
                        Period._10years,
                        Period._ALL_DATA
                );
            // The week, month, quarter and year lists drop the shortest spans: week starts at one
            // month, month at two months, quarter at three months and year at one year.
            case _week:
                return Arrays.asList(
                        Period._1month,
                        Period._2months,
                        Period._3months,
                        Period._6months,
                        Period._1year,
                        Period._2years,
                        Period._3years,
                        Period._5years,
                        Period._10years,
                        Period._ALL_DATA
                );
            case _month:
                return Arrays.asList(
                        Period._2months,
                        Period._3months,
                        Period._6months,
                        Period._1year,
                        Period._2years,
                        Period._3years,
                        Period._5years,
                        Period._10years,
                        Period._ALL_DATA
                );
            case _quarter:
                return Arrays.asList(
                        Period._3months,
                        Period._6months,
                        Period._1year,
                        Period._2years,
                        Period._3years,
                        Period._5years,
                        Period._10years,
                        Period._ALL_DATA
                );
            case _year:
                return Arrays.asList(
                        Period._1year,
                        Period._2years,
                        Period._3years,
                        Period._5years,
                        Period._10years,
                        Period._ALL_DATA
                );
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * For each constant other than _none, the default is one of the periods in its
     * getPeriodsForInterval list, e.g. _day defaults to _3months, the eighth of its fifteen;
     * changing either method can break that match.
     */
    public Period defaultPeriod() {
        switch (this) {
            case _1min:
                return Period._1day;
            case _5min:
            case _10min:
            case _15min:
            case _20min:
            case _half_hour:
            case _hour:
                return Period._2days;
            case _day:
                return Period._3months;
            case _week:
                return Period._6months;
            case _month:
                return Period._2years;
            case _quarter:
                return Period._3years;
            case _year:
                return Period._10years;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Matching is exact and case-sensitive against the id, e.g. "_day" gives _day but "day" throws
     * UnsupportedOperationException; a null id throws NullPointerException from the equals call.
     */
    public static Interval fromId(String id) {
        for (Interval interval : values()) {
            if (id.equals(interval.id)) return interval;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * True for day and longer, false for hour and shorter; _none reaches the throw.
     */
    public boolean isDaily() {
        switch (this) {
            case _1min:
            case _5min:
            case _10min:
            case _15min:
            case _20min:
            case _half_hour:
            case _hour:
                return false;
            case _day:
            case _week:
            case _month:
            case _quarter:
            case _year:
                return true;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Alert names match getServerSide for the minute bars and for quarter and year, but differ
     * from half hour through month, e.g. "30min" here against "half_hour" there and "1week"
     * against "week".
     */
    public String getChartAlertServerSideInterval() {
        switch (this) {
            case _1min:
                return "1min";
            case _5min:
                return "5min";
            case _10min:
                return "10min";
            case _15min:
                return "15min";
            case _20min:
                return "20min";
            case _half_hour:
                return "30min";
            case _hour:
                return "60min";
            case _day:
                return "1day";
            case _week:
                return "1week";
            case _month:
                return "1month";
            case _quarter:
                return "quarter";
            case _year:
                return "year";
        }
        throw new UnsupportedOperationException();
    }

    /**
     * True for 10 and 20 minutes, quarter and year; every other constant, _none included, gives
     * false.
     */
    public boolean isNotSupportedInterval(){
        switch (this){
            case _10min:
            case _20min:
            case _quarter:
            case _year:
                return true;
            default:
                return false;
        }
    }

    /**
     * Day and _none both fall to the default of 1440. The longer values are multiples of it: week
     * 10080 is 7 × 1440, month 43200 is 30 × 1440, quarter 129600 is 90 × 1440 and year 518400 is
     * 360 × 1440.
     */
    public int getIntervalInMinutes(){
        switch (this){
            case _1min:
                return 1;
            case _5min:
                return 5;
            case _10min:
                return 10;
            case _15min:
                return 15;
            case _20min:
                return 20;
            case _half_hour:
                return 30;
            case _hour:
                return 60;
            case _week:
                return 10080;
            case _month:
                return 43200;
            case _quarter:
                return 129600;
            case _year:
                return 518400;
            default:
                return 1440;
        }
    }
}
