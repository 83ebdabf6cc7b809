/*
 * Formats numbers as US-locale text for amounts, indicators, charts and K/M abbreviations, and
 * parses strings to long or double with zero as the fallback. Most methods first test their input
 * with isNumeric and return "0.0" or 0 when it fails. They then build a fresh DecimalFormat from
 * the US number instance and apply a pattern picked by a decimal count. The GetDouble, GetLong and
 * chart formatters also turn any exception into an empty string.
 */
package com.soltevia.datasource.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumericUtility {

    /**
     * Only the first element of decimals is read. Counts 0 to 5 pick a pattern, and any other
     * count, or no argument, keeps two fixed decimals. From 3 upward, two decimals are fixed and
     * the rest appear only when nonzero, so "1234567.891" with 3 gives "1,234,567.891" and "5"
     * with 4 gives "5.00".
     */
    public static String GetDoubleValueFormat(String value, int... decimals) {
        try {
            if (!isNumeric(value))
                return "0.0";

            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            String pattern = "###,###,###,###,##0.00";
            if (decimals.length > 0) {
                if (decimals[0] == 0)
                    pattern = "###,###,###,###,##0";
                if (decimals[0] == 1)
                    pattern = "###,###,###,###,##0.0";
                if (decimals[0] == 2)
                    pattern = "###,###,###,###,##0.00";
                if (decimals[0] == 3)
                    pattern = "###,###,###,###,##0.00#";
                if (decimals[0] == 4)
                    pattern = "###,###,###,###,##0.00##";
                if (decimals[0] == 5)
                    pattern = "###,###,###,###,##0.00###";
            }
            formatter.applyPattern(pattern);
            return formatter.format(Double.valueOf(value));
        } catch (Exception e) {
            return "";
        }
    }

    public static String GetDoubleValueFormat(double value, int... decimals) {
        return GetDoubleValueFormat(String.valueOf(value), decimals);
    }

    /**
     * Here the count is the minimum number of decimals, and one more digit appears only when it is
     * nonzero. With 2, "1.5" gives "1.50" and "1.125" gives "1.125".
     */
    public static String GetDoubleValueFormatForIndicator(String value, int... decimals) {
        try {
            if (!isNumeric(value))
                return "0.0";

            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            String pattern = "###,###,###,###,##0.00";
            if (decimals.length > 0) {
                if (decimals[0] == 0)
                    pattern = "###,###,###,###,##0";
                if (decimals[0] == 1)
                    pattern = "###,###,###,###,##0.0#";
                if (decimals[0] == 2)
                    pattern = "###,###,###,###,##0.00#";
                if (decimals[0] == 3)
                    pattern = "###,###,###,###,##0.000#";
                if (decimals[0] == 4)
                    pattern = "###,###,###,###,##0.0000#";
                if (decimals[0] == 5)
                    pattern = "###,###,###,###,##0.00000#";
            }
            formatter.applyPattern(pattern);
            return formatter.format(Double.valueOf(value));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The parsed value is truncated toward zero before grouping, so "1234.9" gives "1,234".
     */
    public static String GetLongValueFormat(String value) {
        try {
            if (!isNumeric(value))
                return "0.0";

            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            String pattern = "###,###,###,###,###,###,##0";
            formatter.applyPattern(pattern);
            return formatter.format(Double.valueOf(value).longValue());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLongValueFormat(long value) {
        return GetLongValueFormat(String.valueOf(value));
    }

    /**
     * Exactly two characters from getIntegerPartLength keeps one decimal, three or more prints a
     * truncated whole number, and one prints two or three decimals. So 12.345 gives "12.3", 1234.9
     * gives "1234" and 3.14159 gives "3.142", all without grouping commas.
     */
    public static String getFormatForCharts(double value) {
        try {
            if (!isNumeric(String.valueOf(value)))
                return "0.0";
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
            int integerPartLength = getIntegerPartLength(value);
            if (integerPartLength == 2) {
                formatter.applyPattern("####################0.0");
                return formatter.format(value);
            } else if (integerPartLength > 1) {
                formatter.applyPattern("####################0");
                return formatter.format(Double.valueOf(value).longValue());
            } else {
                formatter.applyPattern("####################0.00#");
                return formatter.format(value);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts the characters of the value truncated to a long, minus sign included: 0.7 gives 1 and
     * -12.5 gives 3.
     */
    public static int getIntegerPartLength(double value) {
        return String.valueOf((long) value).length();

    }

    /**
     * Accepts whatever Double.parseDouble accepts, including "NaN" and "Infinity". Null or
     * unparseable text returns false instead of throwing.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Null or non-numeric text gives 0; otherwise the value is truncated, so "9.99" gives 9.
     */
    public static long LongValue(String str) {
        long value = 0;
        try {
            if (!isNumeric(str))
                return 0;
            value = Double.valueOf(str).longValue();
        } catch (Exception nfe) {
        }
        return value;
    }

    public static double DoubleValue(String str) {
        double value = 0;
        try {
            if (!isNumeric(str))
                return 0;
            value = Double.valueOf(str);
        } catch (Exception nfe) {
        }
        return value;
    }

    /**
     * Only decimal counts 2 and 0 are handled; any other count returns null.
     */
    public static String formatLargeNumber(String value, int decimal) {
        if (!isNumeric(value))
            return "0.0";

        double realValue = Double.valueOf(value);

        if (decimal == 2)
            return formatLargeNumberWithTwoDigitsPrecision(realValue);
        else if (decimal == 0)
            return formatLargeNumberWithZeroDigitsPrecision(realValue);
        return null;
    }

    /**
     * Magnitudes of a million or more are scaled to millions rounded to two decimals, and
     * magnitudes of a thousand or more to thousands the same way. The integer pattern then rounds
     * half-even, so 2,345,678 becomes 2.35 and prints "2M", and -1,500 prints "-2K".
     */
    private static String formatLargeNumberWithZeroDigitsPrecision(double realValue) {
        String finalString = "";
        if (Math.abs(realValue) >= 1000000) {
            realValue = Math.round(realValue / 10000.0) / 100.0;
            finalString = "M";
        } else if (Math.abs(realValue) >= 1000) {
            realValue = Math.round(realValue / 10.0) / 100.0;
            finalString = "K";
        }
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("###,###,###,###,###,###,##0");
        return String.format("%s%s", formatter.format(realValue), finalString);
    }

    /**
     * Same scaling as the zero-digit version, but up to three decimals are printed with trailing
     * zeros dropped: 2,345,678 gives "2.35M" and 1,500 gives "1.5K".
     */
    private static String formatLargeNumberWithTwoDigitsPrecision(double realValue) {
        String finalString = "";
        if (Math.abs(realValue) >= 1000000) {
            realValue = Math.round(realValue / 10000.0) / 100.0;
            finalString = "M";
        } else if (Math.abs(realValue) >= 1000) {
            realValue = Math.round(realValue / 10.0) / 100.0;
            finalString = "K";
        }
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("###,###,###,###,##0.###");
        return String.format("%s%s", formatter.format(realValue), finalString);
    }

    /**
     * Both strings are truncated before comparing, so "1.9" and "1.1" are equal. Non-numeric text
     * throws NumberFormatException.
     */
    public static int compareLong(String valueString, String compareWithString) {
        long value = Double.valueOf(valueString).longValue();
        long compareTo = Double.valueOf(compareWithString).longValue();

        if (value < compareTo)
            return -1;
        else if (value == compareTo)
            return 0;
        else
            return 1;
    }

    /**
     * NaN fails the equality test, while infinities pass it and are therefore excluded explicitly.
     */
    public static boolean isInteger(double value) {
        return (value == Math.floor(value)) && !Double.isInfinite(value);
    }

    /**
     * Returns a new formatter without grouping. Case 2 allows one or two decimals, and 0, negative
     * counts and counts above 5 give whole numbers.
     */
    public static DecimalFormat getValueFormatter(int decimal) {

        DecimalFormat ValueFormatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        switch (decimal) {
            case 1:
                ValueFormatter.applyPattern("####################0.0");
                break;
            case 2:
                ValueFormatter.applyPattern("####################0.0#");
                break;
            case 3:
                ValueFormatter.applyPattern("####################0.00#");
                break;
            case 4:
                ValueFormatter.applyPattern("####################0.00##");
                break;
            case 5:
                ValueFormatter.applyPattern("####################0.00###");
                break;

            default:
                ValueFormatter.applyPattern("####################0");
        }
        return ValueFormatter;
    }

    /**
     * Gives the same text as formatLargeNumber(value, 2); for example, "12,345" gives "12.35K".
     */
    public static String formatLargeNumberWithTwoDigitsPrecisionWithMinimumZero(String value) {
        if (!isNumeric(value))
            return "0.0";

        double realValue = Double.valueOf(value);

        String finalString = "";
        if (Math.abs(realValue) >= 1000000) {
            realValue = Math.round(realValue / 10000.0) / 100.0;
            finalString = "M";
        } else if (Math.abs(realValue) >= 1000) {
            realValue = Math.round(realValue / 10.0) / 100.0;
            finalString = "K";
        }
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("###,###,###,###,##0.###");
        return String.format("%s%s", formatter.format(realValue), finalString);
    }
}
