/*
 * Keeps the net liquidity by date screen's state: the company, the chosen type and period, the
 * from and to dates, and the rows the list and chart show. The fragment writes it through the
 * setters and reads the fields directly within the package.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TranslatedString;

import java.util.ArrayList;
import java.util.List;

public class NetLiqDateFragmentViewModel extends ViewModel {
    protected TradeObject tradeObject;
    /**
     * Shared by reference with the list adapter; the fragment clears it before each load.
     */
    protected List<NetLiqDateObject> tradeObjectList = new ArrayList<>();
    protected TranslatedString typeSelected;
    protected TranslatedString dateSelected;
    protected String fromDate;
    protected String toDate;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTypeSelected(TranslatedString typeSelected) {
        this.typeSelected = typeSelected;
    }

    public void setDateSelected(TranslatedString dateSelected) {
        this.dateSelected = dateSelected;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    /**
     * Appends rows in reverse response order, coloring each green when its net flow is zero or
     * more and red otherwise, so a response [A, B, C] becomes [C, B, A]. A null entry stops the
     * loop, and rows added before it stay.
     */
    public void addRowWithTradeObject(NetLiqDateObject[] data, Context context) {
        // nothing to add when the response could not be parsed
        if (data == null)
            return;
        for (int i = data.length - 1; i >= 0; i--) {
            NetLiqDateObject dateObject = data[i];
            if (dateObject == null)
                return;
            if (NumericUtility.DoubleValue(dateObject.getNetFlow()) >= 0d)
                dateObject.setColor(ContextCompat.getColor(context, R.color.chart_green_color));
            else
                dateObject.setColor(ContextCompat.getColor(context, R.color.chart_red_color));

            tradeObjectList.add(dateObject);
        }
    }
}
