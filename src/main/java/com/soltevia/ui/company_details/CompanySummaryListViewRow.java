/*
 * Renders one row of a company trade-summary table. The constructor inflates the row layout into
 * the row itself and binds four text views, giving the first a fixed red colour and the second a
 * fixed green one. setData paints an alternating background and writes the price into the fourth
 * view. Depending on the summary type, it then fills the first three views with sell, buy and
 * combined figures.
 */
package com.soltevia.ui.company_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.net_liquidity.NetLiqObject;
import com.soltevia.ui.trades.CompanyTradeSummary;

public class CompanySummaryListViewRow extends LinearLayout {

    @BindView(R.id.company_trade_summary_value_1)
    MyTextView firstValueTextView;

    @BindView(R.id.company_trade_summary_value_2)
    MyTextView secondValueTextView;

    @BindView(R.id.company_trade_summary_value_3)
    MyTextView thirdValueTextView;

    @BindView(R.id.company_trade_summary_value_4)
    MyTextView fourthValueTextView;

    public CompanySummaryListViewRow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Must run before setData. Inflating with this as the root attaches the layout to the row, so
     * ButterKnife can bind the four fields. The colours set here never change, so in every mode
     * the first column reads red and the second green.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.company_trade_summary_list_view_row, this);
        ButterKnife.bind(this, view);

        firstValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        secondValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
    }




    public void setData(NetLiqObject netLiqObject, CompanyTradeSummary.Types type , int index) {


        // Even indexes take the first interlacing colour and odd ones the second, so rows 0, 1 and
        // 2 get color1, color2 and color1.
        if (index % 2 == 0)
            setBackgroundColor(getResources().getColor(R.color.table_interlacing_color1));
        else
            setBackgroundColor(getResources().getColor(R.color.table_interlacing_color2));


        fourthValueTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(netLiqObject.getPrice()), new int[]{2}));

        // The type decides only the text of the first three views; the price column is the same in
        // every mode.
        switch (type) {
            case BY_TRADES:
                setValueTradesTexts(netLiqObject);
                break;
            case BY_VOLUME:
                setValueVolumeTexts(netLiqObject);
                break;
            case BY_VALUE:
                setValueValueTexts(netLiqObject);
                break;
        }
    }

    /**
     * Writes raw contract counts with no number formatting, and the third column is their sum. For
     * example, 12 buys and 5 sells show 5, 12 and 17 in the first three columns.
     */
    private void setValueTradesTexts(NetLiqObject netLiqObject) {

        secondValueTextView.setText(String.valueOf(netLiqObject.getBuyContracts()));
        firstValueTextView.setText(String.valueOf(netLiqObject.getSellContracts()));
        thirdValueTextView.setText(String.valueOf(netLiqObject.getBuyContracts() + netLiqObject.getSellContracts()));

    }

    /**
     * Uses the same column order as the trades case: sell first, buy second, total third. Here
     * each value goes through GetLongValueFormat, and the sum is taken before formatting.
     */
    private void setValueVolumeTexts(NetLiqObject netLiqObject) {

        firstValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getSellVolume())));
        secondValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getBuyVolume())));
        thirdValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getSellVolume() + netLiqObject.getBuyVolume())));


    }

    /**
     * Buy and sell amounts, formatted as in the volume case. The total is added before it is
     * turned into a string.
     */
    private void setValueValueTexts(NetLiqObject netLiqObject) {

        secondValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getBuyAmount())));
        firstValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getSellAmount())));
        thirdValueTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(netLiqObject.getBuyAmount() + netLiqObject.getSellAmount())));

    }
}
