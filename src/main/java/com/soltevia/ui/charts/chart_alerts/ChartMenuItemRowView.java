/*
 * One row of the chart menu: it inflates chart_menu_item into itself, binds the title and icon,
 * and viewData fills them from a ChartMenuItem and the chart's price.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.MyTextView;

public class ChartMenuItemRowView extends FrameLayout {

    @BindView(R.id.title) MyTextView titleTextView;
    @BindView(R.id.icon) ImageView icon;

    /**
     * Inflating with this as the root attaches the layout to the row itself, so the bound views
     * exist as soon as the constructor returns.
     */
    public ChartMenuItemRowView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chart_menu_item, this);
        ButterKnife.bind(this,view);
    }

    public void viewData(ChartMenuItem chartMenuItem, ChartPriceDefFieldObject chartPriceDefFieldObject){
        String item_name = chartMenuItem.toString();
        String item_price_value = "";

        // The alert row shows the formatted price in parentheses, as in "label (price)". Every
        // other item uses an at sign, as in "label @ price", with the price formatted to two
        // places.
        if(chartMenuItem == ChartMenuItem.ADD_CHART_ALERT) {
            item_price_value = item_name + " (" +
                    NumericUtility.GetDoubleValueFormatForIndicator(chartPriceDefFieldObject.getPriceValue(), 2) + ")";
        } else {
            item_price_value = item_name + " @ " +
                    NumericUtility.GetDoubleValueFormatForIndicator(chartPriceDefFieldObject.getPriceValue(), 2);
        }

        titleTextView.setText(item_price_value);
        // The icon comes from the drawable resource id that the menu item supplies.
        icon.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(chartMenuItem.getDrawable()));
    }
}
