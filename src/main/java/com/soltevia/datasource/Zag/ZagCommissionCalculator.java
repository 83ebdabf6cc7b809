/*
 * Computes the cost of buying a quantity at a price: the value plus a commission with a floor of
 * 75 and a vat charge with a floor of 3.5. The cash-balance constructor finds the largest
 * affordable quantity by pricing each next quantity with the other constructor.
 */
package com.soltevia.datasource.Zag;

public class ZagCommissionCalculator {
    public double price;
    public long quantity;
    public double commission;
    public double value;
    public double vat;
    public double total;

    public ZagCommissionCalculator(double price, double cashBalance){
        this.price = price;
        long quantity = 0;
        // largest quantity whose total cost still fits in the cash balance
        while (price > 0){
            ZagCommissionCalculator nextQuantity = new ZagCommissionCalculator(price, quantity + 1);
            if(nextQuantity.total > cashBalance){
                break;
            }
            else{
                quantity++;
            }
        }

        this.quantity = quantity;
        this.value = quantity * price;
        // Commission
        this.commission = Math.max(75, 0.0027500000000000003 * value + 10);

        this.vat =  Math.max((10 + 0.0022500000000000003 * value) * 0.05 ,3.5);

        this.total = this.commission + this.vat + this.value;

    }

    public ZagCommissionCalculator(double price, long quantity) {
        this.price = price;
        this.quantity = quantity;
        // Zero quantity returns before pricing, leaving value, fees and total at 0, while the
        // cash-balance constructor still charges both floors when it ends at 0.
        if(quantity == 0){
            return;
        }
        this.value = quantity * price;
        // Commission
        this.commission = Math.max(75, 0.0027500000000000003 * value + 10);

        this.vat =  Math.max((10 + 0.0022500000000000003 * value) * 0.05 ,3.5);

        this.total = this.commission + this.vat + this.value;
    }
}
