/*
 * Names the three fill conditions of an order and gives each a display text from Android string
 * resources; it carries no server codes.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public enum OrderFill {
    NORMAL, MINIMUMFILL, ALLorNONE;
    ArrayList<OrderFill> orderFillArrayList = new ArrayList<>();

    /**
     * The list is an instance field, so each constant owns its own copy; the first call fills it
     * with all three constants in declaration order, and later calls return the same list, so a
     * caller's changes persist.
     */
    public ArrayList<OrderFill> getOrderFillArrayList() {
        if (orderFillArrayList.isEmpty()) {
            orderFillArrayList.add(NORMAL);
            orderFillArrayList.add(MINIMUMFILL);
            orderFillArrayList.add(ALLorNONE);
        }
        return orderFillArrayList;
    }
    @Override
    public String toString() {
        switch (this) {
            case NORMAL:
                return MainActivity.getAppContext().getString(R.string.normal);
            case MINIMUMFILL:
                return MainActivity.getAppContext().getString(R.string.min_qty);
            case ALLorNONE:
                return MainActivity.getAppContext().getString(R.string.all_qty_or_nth);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
