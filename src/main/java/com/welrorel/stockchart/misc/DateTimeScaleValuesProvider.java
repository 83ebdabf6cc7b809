package com.welrorel.stockchart.misc;

import com.welrorel.stockchart.IScaleValuesProvider;
import com.welrorel.stockchart.PaintInfo;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.points.AbstractPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Scale values on the x axis at evenly spaced points of a Series, labelled with the dates of
 * those points (their IDs, times in milliseconds). The label shows the time of day when the
 * points are less than a day apart.
 */
public class DateTimeScaleValuesProvider implements IScaleValuesProvider {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Series fSeries;
    private final SimpleDateFormat fDayFormat = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
    private final SimpleDateFormat fTimeFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH);
    private final ArrayList<Double> fValues = new ArrayList<Double>();
    private final ArrayList<String> fLabels = new ArrayList<String>();

    public DateTimeScaleValuesProvider(Series series) {
        fSeries = series;
    }

    @Override
    public void calculate(PaintInfo axis, int desiredScaleCount) {
        fValues.clear();
        fLabels.clear();
        if (fSeries == null || desiredScaleCount <= 0 || fSeries.getPointCount() < 1)
            return;

        int first = (int) Math.ceil(Math.max(axis.Min, fSeries.getFirstScaleIndex()));
        int last = (int) Math.floor(Math.min(axis.Max, fSeries.getLastScaleIndex()));
        if (last < first)
            return;
        int step = Math.max(1, (int) Math.ceil((axis.Max - axis.Min) / desiredScaleCount));
        SimpleDateFormat format = isIntraday() ? fTimeFormat : fDayFormat;

        // multiples of step, so the labels stay on the same points while scrolling
        for (int index = (int) Math.ceil(first / (double) step) * step; index <= last; index += step) {
            Object id = fSeries.getPointAt(fSeries.convertToArrayIndex(index)).getID();
            fValues.add((double) index);
            fLabels.add(id instanceof Number ? format.format(new Date(((Number) id).longValue()))
                    : String.valueOf(id));
        }
    }

    private boolean isIntraday() {
        if (fSeries.getPointCount() < 2)
            return false;
        AbstractPoint p0 = fSeries.getPointAt(0);
        AbstractPoint p1 = fSeries.getPointAt(1);
        if (!(p0.getID() instanceof Number) || !(p1.getID() instanceof Number))
            return false;
        return Math.abs(((Number) p1.getID()).longValue() - ((Number) p0.getID()).longValue()) < DAY_MILLIS;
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
