/*
 * Translates chart intervals to and from a community form made of an interval name and a repeat
 * count, and to a numeric index. Writing an interval takes getCommunityChartInterval for the name
 * and getCommunityChartIntervalRepeat for the repeat; fromNameAndRepeat reads such a pair back.
 */
package com.soltevia.datasource.community;

import com.soltevia.ui.charts.Interval;

public class CommunityIntervalHelper {
	
	/**
	 * Every interval from one minute to an hour collapses to "minute", and quarter collapses to
	 * "month", so the repeat is needed to tell them apart; _none or any unlisted value throws.
	 */
	public static String getCommunityChartInterval(Interval interval) {
		switch (interval) {
			case _1min:
			case _5min:
			case _10min:
			case _15min:
			case _20min:
			case _half_hour:
			case _hour:
				return "minute";
			case _day:
				return "day";
			case _week:
				return "week";
			case _month:
			case _quarter:
				return "month";
			case _year:
				return "year";
			default:
				throw new UnsupportedOperationException(interval.toString());
		}
	}
	
	/**
	 * Unknown names or repeats give _none instead of throwing. _20min goes out as "minute"/"20",
	 * and "20" reads back as _20min.
	 */
	public static Interval fromNameAndRepeat(String intervalName, String intervalRepeat) {
		// A null name throws NullPointerException, as a String switch does; day, week and year
		// ignore the repeat, so "day" with "7" still gives _day.
		switch (intervalName) {
			case "minute":
				return minuteIntervalByRepeat(intervalRepeat);
			case "day":
				return Interval._day;
			case "week":
				return Interval._week;
			case "month":
				return monthIntervalByRepeat(intervalRepeat);
			case "year":
				return Interval._year;
			default:
				return Interval._none;
		}
	}

	private static Interval monthIntervalByRepeat(String intervalRepeat) {
		// Only "1" and "3" are known, so "month" with "3" reads as _quarter and "month" with "6"
		// as _none.
		switch (intervalRepeat) {
			case "1":
				return Interval._month;
			case "3":
				return Interval._quarter;
			default:
				return Interval._none;
		}
	}

	private static Interval minuteIntervalByRepeat(String intervalRepeat) {
		switch (intervalRepeat) {
			case "1":
				return Interval._1min;
			case "5":
				return Interval._5min;
			case "10":
				return Interval._10min;
			case "15":
				return Interval._15min;
			case "20":
				return Interval._20min;
			case "30":
				return Interval._half_hour;
			case "60":
				return Interval._hour;
			default:
				return Interval._none;
		}
	}

	public static String getCommunityChartIntervalRepeat(Interval interval) {
		switch (interval) {
			case _1min:
			case _day:
			case _month:
			case _week:
			case _year:
				// Every single-unit interval shares repeat "1", which is why the name must travel
				// with it.
				return "1";
	        case _5min:
				return "5";
	        case _10min:
				return "10";
	        case _15min:
				return "15";
			case _20min:
				return "20";
	        case _half_hour:
				return "30";
			case _hour:
				return "60";
			case _quarter:
				return "3";
			default:
				throw new UnsupportedOperationException(interval.toString());
		}
	}

	public static int getCommunityChartIntervalIndex(Interval interval) {
		switch (interval) {
			case _1min:
				return 1;
			case _5min:
				return 2;
			case _10min:
				return 3;
			case _15min:
				return 4;
			// Shares index 4 with _15min, so the index alone can't tell these two apart.
			case _20min:
				return 4;
			case _half_hour:
				return 5;
			case _hour:
				return 6;
			case _day:
				return 7;
			case _week:
				return 8;
			case _month:
				return 9;
			case _quarter:
				return 10;
			case _year:
				return 11;
			default:
				throw new UnsupportedOperationException(interval.toString());
		}
	}

	
}
