/*
 * Checks that each Interval, split into the community's name and repeat, reads back as itself, and
 * that pairs outside that set read as _none.
 */
package com.soltevia.datasource.community;

import static com.soltevia.datasource.community.CommunityIntervalHelper.*;
import static org.junit.Assert.assertEquals;

import com.soltevia.ui.charts.Interval;

import org.junit.Test;

/** The interval an idea is published with and the one its readers see. */
public class CommunityIntervalHelperTest {

    @Test
    public void publishedIntervalReadsBackTheSame() {
        for (Interval i : new Interval[]{Interval._1min, Interval._5min, Interval._10min, Interval._15min, Interval._20min,
                Interval._half_hour, Interval._hour, Interval._day, Interval._week, Interval._month, Interval._quarter, Interval._year}) {
            assertEquals(i.name(), fromNameAndRepeat(getCommunityChartInterval(i), getCommunityChartIntervalRepeat(i)).name());
        }
        // A quarter has no name of its own; it goes out as a month repeated three times.
        assertEquals("month", getCommunityChartInterval(Interval._quarter));
        assertEquals("3", getCommunityChartIntervalRepeat(Interval._quarter));
        assertEquals(4, getCommunityChartIntervalIndex(Interval._15min));
        assertEquals(11, getCommunityChartIntervalIndex(Interval._year));
    }

    @Test
    public void unknownNamesAndRepeatsReadAsNone() {
        // Pairs the mapping never produces read as _none: month with repeat 6, and the unknown
        // name tick.
        assertEquals(Interval._none, fromNameAndRepeat("month", "6"));
        assertEquals(Interval._none, fromNameAndRepeat("tick", "1"));
    }
}
