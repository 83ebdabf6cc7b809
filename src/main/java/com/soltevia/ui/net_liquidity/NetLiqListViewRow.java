/*
 * A list row view that inflates its layout into itself, binds its child views, and fills them from
 * one NetLiqObject. Callers construct it with a Context and then call viewData with an item and
 * its position. viewData rewrites every bound view, so a reused row shows only the latest object.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqListViewRow extends FrameLayout {

    @BindView(R.id.liq_price_buy_text_view)
    MyTextView buyTextView;
    @BindView(R.id.liq_price_sell_text_view)
    MyTextView sellTextView;
    @BindView(R.id.liq_price_price_text_view)
    MyTextView priceTextView;
    @BindView(R.id.liq_price_liq_text_view)
    MyTextView liqTextView;
    @BindView(R.id.liq_price_perc_text_view)
    BarTextView percBar;

    @BindView(R.id.liq_price_buy_volume_text_view)
    MyTextView buyVolume;
    @BindView(R.id.liq_price_sell_volume_text_view)
    MyTextView sellVolume;
    @BindView(R.id.liq_price_buy_count_text_view)
    MyTextView buyCount;
    @BindView(R.id.liq_price_sell_count_text_view)
    MyTextView sellCount;

    @BindView(R.id.net_liq_list_view_container)
    FrameLayout frameLayout;

    public NetLiqListViewRow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates with this row as the parent and attaches the layout, then binds the annotated
     * fields. Every view field is null until this runs, which is why the constructor calls it
     * before anything else.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.net_liq_list_view_item, this);
        ButterKnife.bind(this, view);
    }

    public void viewData(NetLiqObject netLiqObject, int rowIndex) {

        // Even indices get the first interlacing color and odd indices the second, so rows 0 and 2
        // match and rows 1 and 3 match. A negative odd index gives -1 from %, which is not 0, so
        // it also takes the second color.
        if(rowIndex%2==0)
            frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color1));else
            frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color2));


        // Each number is turned into text with String.valueOf before formatLargeNumber formats it
        // with 2 as the digit setting.
        buyTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyAmount()), 2));
        sellTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellAmount()), 2));
        priceTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getPrice()), 2));
        // Zero net liquidity counts as non-negative and is shown in green.
        if(netLiqObject.getLiquidityNet()>=0)
            liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        else
            liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        liqTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getLiquidityNet()), 2));
        // The bar's background is red and its filled part green, so the green length is the buy
        // share of the total amount.
        percBar.setBackColor(ContextCompat.getColor(getContext(), R.color.bar_red_color));
        percBar.setBackgroundAlpha(255);
        percBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_color));
        // The percentage runs from 0 to 100 (see NetLiqObject.buyShare), and float division by 100
        // turns it into a fraction, for example 75 becomes 0.75.
        percBar.setBarPercentage(netLiqObject.getLiquidityPercentage() / 100);
        percBar.setGravity(Gravity.CENTER);
        // The percent sign goes before the number, so a share of 75 is shown as "%" followed by
        // the value from GetDoubleValueFormat.
        percBar.setText("%"+NumericUtility.GetDoubleValueFormat(String.valueOf(netLiqObject.getLiquidityPercentage()),new int[]{2}));
        percBar.setTextColor(getResources().getColor(R.color.white_color));

        buyVolume.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyVolume()), 2));
        sellVolume.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellVolume()), 2));
        buyCount.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyContracts()), 2));
        sellCount.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellContracts()), 2));

    }



}
