/*
 * Checks TickSizeValidation built from a JSON array of price ranges, each with its tick size:
 * whether a price is on a tick, rounding down onto one, and lookup of a price's range.
 */
package com.soltevia.datasource.core_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.soltevia.AppTestRunner;

/** Tick sizes as the loader hands them to the order forms: price checks and rounding. */
@RunWith(AppTestRunner.class)
public class TickSizeValidationTest {

    private static TickSizeValidation ticks() throws Exception {
        // Two ranges: 0 to 10 in steps of 0.01, and 10 to 50 in steps of 0.05; a price such as 60
        // lies in neither.
        return TickSizeValidation.fromJSON(new JSONArray(
                "[{\"tick_size\":0.01,\"start_price\":0,\"end_price\":10},"
                        + "{\"tick_size\":0.05,\"start_price\":10,\"end_price\":50}]"));
    }

    @Test
    public void priceMustSitOnTheTickOfItsInterval() throws Exception {
        TickSizeValidation t = ticks();
        assertTrue(t.validatePrice(9.99));
        assertTrue(t.validatePrice(10.10));
        // 10.10 is two 0.05 ticks above 10, while 10.12 falls between 10.10 and 10.15.
        assertFalse(t.validatePrice(10.12));
        assertTrue("outside every interval counts as valid", t.validatePrice(60.03));
    }

    @Test
    public void priceIsRoundedDownToItsTick() throws Exception {
        TickSizeValidation t = ticks();
        assertEquals(10.10, t.getValidatedPrice(10.12), 1e-9);
        assertEquals(0.05, t.getTickSize(12), 1e-9);
        assertEquals(10, t.getTickStart(12), 1e-9);
        assertEquals(50, t.getTickEnd(12), 1e-9);
    }

    @Test(expected = RuntimeException.class)
    public void intervalWithoutTickSizeIsRejected() throws Exception {
        // tick_size is required; fromJSON fails on an entry without it.
        TickSizeValidation.fromJSON(new JSONArray("[{\"start_price\":0,\"end_price\":10}]"));
    }
}
