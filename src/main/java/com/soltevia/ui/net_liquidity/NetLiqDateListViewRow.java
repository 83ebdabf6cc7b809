/*
 * One row of the net liquidity by date list. It inflates its layout into itself, binds the views,
 * and setData fills them from a NetLiqDateObject: flows and volumes are formatted to two decimals,
 * the net flow is colored by sign, and the inflow percentage drives a bar with a percentage label.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqDateListViewRow extends FrameLayout {

    @BindView(R.id.liq_date_buy_text_view)
    MyTextView buyTextView;
    @BindView(R.id.liq_date_sell_text_view)
    MyTextView sellTextView;
    @BindView(R.id.liq_date_date_text_view)
    MyTextView priceTextView;
    @BindView(R.id.liq_date_liq_text_view)
    MyTextView liqTextView;
    @BindView(R.id.liq_date_perc_text_view)
    BarTextView percBar;
    @BindView(R.id.liq_date_buy_volume_text_view)
    MyTextView buyVolume;
    @BindView(R.id.liq_date_sell_volume_text_view)
    MyTextView sellVolume;
    @BindView(R.id.net_liq_date_list_view_container)
    FrameLayout frameLayout;

    public NetLiqDateListViewRow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this row as its parent, so its views become children of the
        // row and are bound from there.
        ButterKnife.bind(this, inflater.inflate(R.layout.net_liq_date_list_view_item, this));
    }

    public void setData(NetLiqDateObject data, int index) {
        // Alternates backgrounds by position: even indexes get the first color, odd ones the
        // second.
        if (index % 2 == 0) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color1));
        } else {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color2));
        }
        buyTextView.setText(String.valueOf(NumericUtility.formatLargeNumber(data.getInFlowValue() , 2)));
        sellTextView.setText(String.valueOf(NumericUtility.formatLargeNumber(data.getOutFlowValue() , 2)));
        // The date text is shown in priceTextView.
        priceTextView.setText(data.getDate());
        // A net flow of exactly zero counts as positive and is shown in green.
        if (NumericUtility.DoubleValue(data.getNetFlow()) >= 0d)
            liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        else
            liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        liqTextView.setText(String.valueOf(NumericUtility.formatLargeNumber(data.getNetFlow() , 2)));
        percBar.setBackColor(ContextCompat.getColor(getContext(), R.color.bar_red_color));
        percBar.setBackgroundAlpha(255);
        percBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_color));
        // The bar takes a fraction, so an inflow percentage of 62.5 is passed as 0.625, drawn in
        // green over a red back color.
        percBar.setBarPercentage(NumericUtility.DoubleValue(data.getInFlowPercentage()) / 100d);
        percBar.setGravity(Gravity.CENTER);
        // The label is "%" followed by the inflow percentage formatted to two decimals.
        String percentage = "%" + NumericUtility.GetDoubleValueFormat(data.getInFlowPercentage(), 2);
        percBar.setText(percentage);
        percBar.setTextColor(getResources().getColor(R.color.white_color));

        buyVolume.setText(String.valueOf(NumericUtility.formatLargeNumber(data.getInFlowVolume() , 2)));
        sellVolume.setText(String.valueOf(NumericUtility.formatLargeNumber(data.getOutFlowVolume(), 2)));
    }
}
