/*
 * Maps a string id to a newly constructed series object, so callers can build the matching series
 * type from a textual key.
 */
package com.welrorel.stockchart.series;

import com.welrorel.stockchart.Series;

public class SeriesFactory {
    public static Series getSeriesById(String id) {
        // Matching is exact and case-sensitive, and a switch on a null String throws
        // NullPointerException.
        switch (id) {
            case "line":
                return new LineSeries();
            case "bar":
                return new BarSeries();
            case "coloredBar":
                return new ColoredBarSeries();
            case "horizontal":
                return new HorizontalLineSeries();
            case "region":
                return new FillRegionSeries();
            case "label":
                return new LabelSeries();
            case "chimokoRegion":
                return new FillIchimokuRegionSeries();
            case "raising":
                return new RaisingFallingBarSeries();
            default:
                // Any unrecognised id falls back to a plain base Series rather than failing.
                return new Series();
        }
    }
}
