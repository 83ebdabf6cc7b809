/*
 * Holds an ordered list of price intervals, each a map of tick_size, start_price and end_price.
 * The intervals come from a JSON array or, through the constructor, a single interval. Every
 * lookup scans for the first interval where start_price <= price < end_price. When no interval
 * matches, each lookup has its own fallback. Checks and rounding go through BigDecimal.valueOf, so
 * remainders such as 10.25 by 0.05 are taken on the decimal text and come out exactly zero.
 */
package com.soltevia.datasource.core_data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickSizeValidation {

    static final String TICK_SIZE = "tick_size";
    static final String START_PRICE = "start_price";
    static final String END_PRICE = "end_price";
    /**
     * Order matters: if intervals overlap, the first one listed wins in every lookup.
     */
    List<Map<String, Double>> tickSizes = new ArrayList<>();

    public TickSizeValidation(){}

    public TickSizeValidation(double tickSize, double startPrice, double endPrice) {
        Map<String, Double> tickInterval = new HashMap<>();
        tickInterval.put(TICK_SIZE, tickSize);
        tickInterval.put(START_PRICE, startPrice);
        tickInterval.put(END_PRICE, endPrice);
        tickSizes.add(tickInterval);
    }

    /**
     * A missing key or a non-numeric value makes getDouble throw, and that is rethrown as a
     * RuntimeException. An empty array yields an object with no intervals.
     */
    public static TickSizeValidation fromJSON(JSONArray jsonArray){
        try {
            TickSizeValidation tickSizeValidation = new TickSizeValidation();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, Double> tickInterval = new HashMap<>();
                tickInterval.put(TICK_SIZE, json.getDouble(TICK_SIZE));
                tickInterval.put(START_PRICE, json.getDouble(START_PRICE));
                tickInterval.put(END_PRICE, json.getDouble(END_PRICE));
                tickSizeValidation.tickSizes.add(tickInterval);
            }
            return tickSizeValidation;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A price outside every interval counts as valid. Example: with [10,20) and tick 0.05, 10.25
     * leaves remainder 0 and is valid, while 10.27 leaves 0.02 and is invalid. A tick_size of 0
     * makes remainder throw ArithmeticException.
     */
    public boolean validatePrice(double price) {
        boolean valid = true;

        // only the first interval containing the price is checked
        for (Map<String, Double> tickInterval : tickSizes) {

            if (price >= tickInterval.get(START_PRICE) && price < tickInterval.get(END_PRICE))
            {
                if (BigDecimal.valueOf(price).remainder(BigDecimal.valueOf(tickInterval.get(TICK_SIZE))).compareTo(BigDecimal.ZERO) != 0)
                    valid = false;
                break;
            }
        }

        return valid;
    }

    public double getTickStart(double price)
    {
        for (Map<String, Double> tickInterval : tickSizes) {
            if (price >= tickInterval.get(START_PRICE) && price < tickInterval.get(END_PRICE))  {
                return tickInterval.get(START_PRICE);
            }
        }

        // This returns 0 when no interval contains the price.
        return 0;
    }

    public double getTickEnd(double price)
    {
        for (Map<String, Double> tickInterval : tickSizes) {
            if ( price >= tickInterval.get(START_PRICE) && price < tickInterval.get(END_PRICE)) {
                return tickInterval.get(END_PRICE);
            }
        }
        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        return Double.MIN_VALUE;
    }

    public double getTickSize(double price) {

        for (Map<String, Double> tickInterval : tickSizes) {
            // The end bound is exclusive here, as in the other lookups. A price equal to
            // end_price belongs to the next interval, if any.
            if (price >= tickInterval.get(START_PRICE) && price < tickInterval.get(END_PRICE))
            {
                return tickInterval.get(TICK_SIZE);
            }
        }
        // When no interval contains the price, the tick size 0.01 is used, and getValidatedPrice
        // rounds with it too.
        return 0.01;
    }

    /**
     * Example: 10.27 in [10,20) with tick 0.05 has remainder 0.02, so the result is 10.25. A price
     * already on a tick comes back unchanged.
     */
    public double getValidatedPrice(double price) {
        double tickSize = getTickSize(price);
        // round down to the nearest multiple of the tick size
        if (BigDecimal.valueOf(price).remainder(BigDecimal.valueOf(tickSize)).compareTo(BigDecimal.ZERO) != 0)
            price = BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(price).remainder(BigDecimal.valueOf(tickSize))).doubleValue();

        return price;
    }
}
