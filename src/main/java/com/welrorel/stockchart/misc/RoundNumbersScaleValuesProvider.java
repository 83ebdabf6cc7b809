/*
 * Scale values are rebuilt by calculate from the axis range and desired count. getScaleValues and
 * getScaleValuesLabels then append those stored lists to the caller's, so they reflect the latest
 * calculate call. That result is empty after a non-positive count or an empty, NaN or infinite
 * range.
 */
package com.welrorel.stockchart.misc;

import com.welrorel.stockchart.IScaleValuesProvider;
import com.welrorel.stockchart.PaintInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Scale values at round steps (1, 2 or 5 times a power of ten) inside the visible range, labelled
 * with a fixed number of decimals.
 */
public class RoundNumbersScaleValuesProvider implements IScaleValuesProvider {

    private final DecimalFormat fFormat;
    private final ArrayList<Double> fValues = new ArrayList<Double>();
    private final ArrayList<String> fLabels = new ArrayList<String>();

    /**
     * The decimals count sets the pattern: 2 gives "0.00", and 0 or less gives "0" with no decimal
     * point.
     */
    public RoundNumbersScaleValuesProvider(int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++)
                pattern.append('0');
        }
        // US symbols keep the decimal separator a dot whatever the device locale is.
        fFormat = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public void calculate(PaintInfo axis, int desiredScaleCount) {
        fValues.clear();
        fLabels.clear();
        double range = axis.Max - axis.Min;
        // The negated comparison also rejects a NaN range, which a plain range <= 0 test would let
        // through.
        if (desiredScaleCount <= 0 || !(range > 0) || Double.isInfinite(range))
            return;

        // Example: Min 0, Max 7.3, count 5 gives a raw step of 1.46, rounded to 2, so the values
        // are 0, 2, 4 and 6.
        double step = roundStep(range / desiredScaleCount);
        // Starts at the first multiple of step at or above Min, so values stay on round numbers
        // while the range scrolls.
        for (double value = Math.ceil(axis.Min / step) * step; value <= axis.Max; value += step) {
            // avoid labels such as -0.00
            double rounded = Math.abs(value) < step / 2 ? 0 : value;
            fValues.add(rounded);
            fLabels.add(fFormat.format(rounded));
        }
    }

    /**
     * The smallest of 1, 2, 5 (times a power of ten) at least as large as rawStep.
     */
    private static double roundStep(double rawStep) {
        // Example: rawStep 0.034 gives power 0.01 and fraction 3.4, so the step is 0.05.
        double power = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double fraction = rawStep / power;
        if (fraction <= 1)
            return power;
        if (fraction <= 2)
            return 2 * power;
        if (fraction <= 5)
            return 5 * power;
        return 10 * power;
    }

    @Override
    public void getScaleValues(ArrayList<Double> values) {
        values.addAll(fValues);
    }

    @Override
    public void getScaleValuesLabels(ArrayList<String> values) {
        values.addAll(fLabels);
    }
}
