/*
 * Lists the expiry lengths an alert can have, each holding its length in days; that day count is
 * what getEquationDescription stores as expiry_period and what getFromValue maps back.
 * calculateExpiryTime turns a period into a midnight timestamp counted from the current date.
 */
package com.soltevia.datasource.alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public enum ExpiryPeriod {

    ONE_DAY(1),
    TWO_DAYS(2),
    THREE_DAYS(3),
    WEEK(7),
    TWO_WEEKS(14),
    MONTH(30);


    long value;

    private ExpiryPeriod(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this) {
            case ONE_DAY:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_day);
            case TWO_DAYS:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_2_days);
            case THREE_DAYS:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_3_days);
            case WEEK:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_week);
            case TWO_WEEKS:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_2_weeks);
            case MONTH:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_month);
            default:
                throw new RuntimeException("Invalid Expiry_period");
        }
    }

    public long getValue() {
        return value;
    }


    /**
     * <p>Expiry time is today's date + {@link ExpiryPeriod}</p>
     *
     * @return {@link String}
     */
    public String calculateExpiryTime() {
        Calendar expiryTimeCalendar = Calendar.getInstance();
        expiryTimeCalendar.setTime(Calendar.getInstance().getTime());
        // Calendar.add rolls over month and year ends; the int cast loses nothing as the largest
        // value is 30.
        expiryTimeCalendar.add(Calendar.DATE, (int) getValue());

        // Digits and colons are not pattern letters, so the time is always written as 00:00:00;
        // Locale.ENGLISH keeps the digits ASCII. E.g. THREE_DAYS gives the date three days ahead
        // at midnight.
        SimpleDateFormat expiryTimeSdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH);
        return expiryTimeSdf.format(expiryTimeCalendar.getTime());
    }

    /**
     * Exact day-count match; 5 or any other unlisted value gives null.
     */
    public static ExpiryPeriod getFromValue(long value) {
        for (ExpiryPeriod period : values()) {
            if (period.value == value) {
                return period;
            }
        }
        return null;
    }


}
