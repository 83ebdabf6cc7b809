/*
 * Compares doubles using an absolute tolerance and turns numeric strings into formatted text. Two
 * values count as equal when they are identical or differ by less than the tolerance, which
 * defaults to EPSILON. The strict greater and less tests need the difference to exceed the
 * tolerance, and the or-equals tests combine a strict test with equals. Each two-argument form
 * passes EPSILON to its three-argument form.
 */
package com.welrorel.stockchart.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Diverse belastbare Zahlenvergleiche mit entsprechenden Toleranzen
 *
 */
public class DoubleUtils {

    private static final double EPSILON = 0.000001;

    public static boolean equals(final double double1, final double double2) {
        // The == test catches equal infinities, whose difference is NaN and would fail the abs
        // check; e.g. equals(1.0, 1.0000005) is true since 5e-7 < 1e-6.
        return double1 == double2  ||  Math.abs(double1 - double2) <  EPSILON;
    }

    public static boolean equals(final double double1, final double double2, final double epsilon) {
        return double1 == double2  ||  Math.abs(double1 - double2) < epsilon;

    }

    public static boolean greaterThan(final double double1, final double double2) {
        return greaterThan(double1, double2, EPSILON);
    }

    public static boolean greaterThanOrEquals(final double double1, final double double2) {
        return greaterThanOrEquals(double1, double2, EPSILON);
    }

    public static boolean greaterThanOrEquals(final double double1, final double double2, final double epsilon) {
        // E.g. greaterThanOrEquals(1.0, 1.0000005, 1e-6) is true through the equals branch even
        // though 1.0 is smaller.
        return greaterThan(double1, double2, epsilon)  ||  equals(double1, double2, epsilon);
    }

    public static boolean lessThan(final double double1, final double double2) {
        return lessThan(double1, double2, EPSILON);
    }

    public static boolean lessThanOrEquals(final double double1, final double double2) {
        return lessThanOrEquals(double1, double2, EPSILON);
    }

    public static boolean lessThanOrEquals(final double double1, final double double2, final double epsilon) {
        return lessThan(double1, double2, epsilon) || equals(double1, double2, epsilon);
    }

    /**
     * Ermittelt die String-Rpräsentation der übergebenen Double-Zahl
     *
     * @param sValue    die als formatierbarer String übergebene Double-Zahl
     * @param formatFlag    die Art der Formatierung
     * @return  den formatierten String oder leeren String bei Fehler
     */
    public static String GetDoubleValueFormat(String sValue, int... formatFlag) {

        try {
            // A null or unparsable string fails isNumeric and yields "0.0"; the empty string is
            // returned only when formatting itself throws.
            if (isNumeric(sValue))
            {
                DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                String sFormat = "###,###,###,###,##0.00";
                if (formatFlag.length > 0)
                {
                    // Flag 0 gives no decimals, 1 gives one, 2 gives two, 3 gives two or three,
                    // and any other flag keeps the two-decimal default; e.g. 1234.5 with flag 3
                    // becomes "1,234.50".
                    sFormat = formatFlag[0] == 0 ? "###,###,###,###,##0" : "###,###,###,###,##0.00";
                    sFormat = formatFlag[0] == 1 ? "###,###,###,###,##0.0" : sFormat;
                    sFormat = formatFlag[0] == 2 ? "###,###,###,###,##0.00" : sFormat;
                    sFormat = formatFlag[0] == 3 ? "###,###,###,###,##0.00#" : sFormat;
                }

                df.applyPattern(sFormat);
                // DecimalFormat rounds half-even by default, so 0.125 with two decimals gives
                // "0.12".
                return df.format(Double.valueOf(sValue));
            } else return "0.0";
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static boolean isNumeric(String isNumsString)
    {
        try {  Double.parseDouble(isNumsString);  }
        catch(Exception e)  {  return false;  }
        return true;
    }

    public static boolean greaterThan(final double double1, final double double2, final double epsilon) {
        // E.g. greaterThan(2.0, 1.0, 0.5) is true because the difference 1.0 exceeds 0.5.
        return double1 - double2 > epsilon;
    }

    public static boolean lessThan(final double double1, final double double2, final double epsilon) {
        return double2 - double1 > epsilon;
    }

}
