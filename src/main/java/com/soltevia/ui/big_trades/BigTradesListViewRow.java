/*
 * Builds one row of the big trades list as a FrameLayout. The layout is inflated into the row, and
 * its labels and colors are bound once. viewData fills the row from one BigTrade each time the
 * adapter reuses it. It formats numbers through NumericUtility and colors the price and type
 * labels by buy or sell.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;

/**
 * One row of the full big trades list: company, time, price, volume, value, contracts, buy/sell
 * and a direction icon.
 */
public class BigTradesListViewRow extends FrameLayout {
    @BindView(R.id.view_big_trades_fragment_row_volume_label)
    MyTextView lblVolume;
    @BindView(R.id.view_big_trades_fragment_row_time_label)
    MyTextView lblTime;
    @BindView(R.id.view_big_trades_fragment_row_price_label)
    MyTextView lblPrice;
    @BindView(R.id.view_big_trades_fragment_row_value_label)
    MyTextView lblValue;
    @BindView(R.id.view_big_trades_fragment_row_company_name_label)
    MyTextView lblCompanyName;
    @BindView(R.id.view_big_trades_fragment_row_mask)
    LinearLayout lytSelection;
    @BindView(R.id.big_trades_filter_row_layout)
    FrameLayout frameLayout;
    @BindView(R.id.view_big_trades_row_count_label)
    MyTextView lblType;
    @BindView(R.id.view_big_trades_row_separator)
    MyTextView lblCount;
    @BindView(R.id.view_big_trades_row_image)
    ImageView imgIcon;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;

    /**
     * Passing this as the root attaches the inflated layout as a child of the row, and binding
     * runs on that layout.
     */
    public BigTradesListViewRow(Context context) {
        super(context);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.big_trades_list_view_item, this));
    }

    /**
     * Example: position 3 is odd, so the row gets the interlacing color; position 4 gets the
     * details background.
     */
    public void viewData(BigTrade bigTrade, int position) {
        // Rows are recycled, so both branches set a background.
        if (position % 2 == 0)
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        else
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_bright));

        lblCompanyName.setText(bigTrade.getTradeObject().getFormattedCompanyName());
        lblTime.setText(bigTrade.getTime());
        // The price is formatted with the trade object's own precision.
        lblPrice.setText(NumericUtility.GetDoubleValueFormat(bigTrade.getLast(), bigTrade.getTradeObject().getPrecision()));
        lblVolume.setText(NumericUtility.GetLongValueFormat(bigTrade.getLastVolume()));
        lblValue.setText(NumericUtility.GetLongValueFormat(bigTrade.getLastValue()));
        lblCount.setText(bigTrade.getNumber());

        // Sell makes the price and type labels red; buy makes them green.
        if (bigTrade.getTradeState().equals("sell")) {
            lblType.setText(getResources().getString(R.string.ar_sell));
            lblPrice.setTextColor(redColor);
            lblType.setTextColor(redColor);
        } else if (bigTrade.getTradeState().equals("buy")) {
            lblType.setText(getResources().getString(R.string.ar_buy));
            lblPrice.setTextColor(greenColor);
            lblType.setTextColor(greenColor);
        }

        // "+" shows the up arrow, "=" the equal sign, and any other value the down arrow.
        switch (bigTrade.getDirection()) {
            case "+":
                imgIcon.setImageResource(R.drawable.img_arrow_up);
                break;
            case "=":
                imgIcon.setImageResource(R.drawable.img_equal);
                break;
            default:
                imgIcon.setImageResource(R.drawable.img_arrow_down);
                break;
        }
    }
}
