package com.soltevia.datasource.virtual_trading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Virtual trading's live totals: commission at the account's rate, a buy pays it and a sell nets it; suggested take-profit/stop-loss at ±10 %. */
public class VTCommissionCalculatorTest {

    @Test
    public void buyAddsAndSellSubtractsTheCommission() {
        VTCommissionCalculator buy = new VTCommissionCalculator(20, 100, 0.002, VTOrderSide.BUY);
        assertEquals(2000, buy.value, 1e-9);
        assertEquals(4, buy.commission, 1e-9);
        assertEquals(2004, buy.total, 1e-9);
        assertEquals(22, buy.profit, 1e-9);
        assertEquals(18, buy.loss, 1e-9);
        assertEquals(1996, new VTCommissionCalculator(20, 100, 0.002, VTOrderSide.SELL).total, 1e-9);
    }
}
