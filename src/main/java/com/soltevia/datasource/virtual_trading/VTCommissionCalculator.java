/*
 * Computes order value, commission, total and profit and loss price levels for a virtual order.
 * All results are public fields set once in the constructor.
 */
package com.soltevia.datasource.virtual_trading;

public class VTCommissionCalculator {
    public double value;
    public double commission;
    public double total;
    public double profit;
    public double loss;


    public VTCommissionCalculator(double price, double quantity, double commission, VTOrderSide orderSide) {
       this.value = price * quantity;
       // The commission argument is a rate applied to value: price 10, quantity 100, rate 0.001
       // gives value 1000 and commission 1.
       this.commission = value * commission;
        if(orderSide == VTOrderSide.BUY){
            // Buy adds commission (1001 in the example); sell subtracts it, taking the absolute
            // value, giving 999.
            total = value + this.commission;
        }else {
            total = Math.abs(value - this.commission);
        }
        // Profit and loss levels are the price plus or minus 10 percent: price 10 gives profit 11
        // and loss 9.
        double profitLoss = price * 0.1;
        this.profit = price + profitLoss;
        this.loss = price -  profitLoss;
    }
}
