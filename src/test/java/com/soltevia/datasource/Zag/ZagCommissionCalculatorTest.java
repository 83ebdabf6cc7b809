/*
 * Checks Zag's order cost arithmetic: a price with a quantity gives value, commission, VAT and
 * total, and a price with cash gives the largest quantity whose total fits.
 */
package com.soltevia.datasource.Zag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Zag's order costs: commission and VAT with their minimums, and the largest quantity cash buys. */
public class ZagCommissionCalculatorTest {

    @Test
    public void commissionAndVatKeepTheirMinimumsForSmallOrders() {
        ZagCommissionCalculator small = new ZagCommissionCalculator(10.0, 100L);
        assertEquals(1000, small.value, 1e-9);
        assertEquals(75, small.commission, 1e-9);
        assertEquals(3.5, small.vat, 1e-9);
        assertEquals(1078.5, small.total, 1e-9);
        ZagCommissionCalculator large = new ZagCommissionCalculator(100.0, 40000L);
        assertEquals(0.00275 * 4000000 + 10, large.commission, 1e-6);
        assertEquals((10 + 0.00225 * 4000000) * 0.05, large.vat, 1e-6);
    }

    @Test
    public void largestQuantityWhoseTotalFitsTheCash() {
        // A value of 40000 gives commission 110+10=120 and VAT (10+90)*0.05=5, so 40125 fits in
        // 40200, while 401 shares would cost about 40225.
        ZagCommissionCalculator fit = new ZagCommissionCalculator(100.0, 40200.0);
        assertEquals(400, fit.quantity);
        assertEquals(40125, fit.total, 1e-9);
        // One share at 100 still pays the 75 and 3.5 minimums, 178.5 in all, so 170 buys none.
        assertEquals(0, new ZagCommissionCalculator(100.0, 170.0).quantity);
    }

    @Test(timeout = 10000)
    public void aZeroPriceBuysNothing() {
        assertEquals(0, new ZagCommissionCalculator(0.0, 1000.0).quantity);
    }
}
