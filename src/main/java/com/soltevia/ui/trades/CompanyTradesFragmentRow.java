/*
 * Displays one trade as a row in the full trades list: time, price, volume, count, value, a buy or
 * sell label and a direction arrow. The row inflates its layout and binds its views and colors
 * once when created, and viewData fills it for a given trade and list position.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.utils.NumericUtility;

public class CompanyTradesFragmentRow extends FrameLayout {
    @BindView(R.id.filter_row_layout)
    FrameLayout frameLayout;
    @BindView(R.id.view_company_trades_fragment_row_time_label)
    TextView lblTime;
    @BindView(R.id.view_company_trades_fragment_row_price_label)
    TextView lblPrice;
    @BindView(R.id.view_company_trades_fragment_row_volume_label)
    TextView lblVolume;
    @BindView(R.id.view_company_trades_fragment_row_mask)
    LinearLayout lytSelection;
    @BindView(R.id.view_company_trades_fragment_row_count_label)
    TextView lblCount;
    @BindView(R.id.view_company_trades_fragment_row_type_label)
    TextView lblType;
    @BindView(R.id.view_company_trades_fragment_row_value_label)
    TextView lblValue;
    @BindView(R.id.view_company_trades_fragment_direction_row_image)
    ImageView imgIcon;
    @BindColor(R.color.white_color)
    int whiteColor;
    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.green_color)
    int greenColor;
    public TradeObjectsService tradeObjectsService;

    public CompanyTradesFragmentRow(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_company_fragment_trades_row, this);
        ButterKnife.bind(this);
        TcServices.inject(this);
    }

    public void viewData(Trade trade, int position) {

        // Even positions use the details background and odd ones the interlacing color, so rows 0
        // and 2 match while row 1 differs.
        if (position % 2 == 0)
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        else
            this.frameLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_bright));

        lblVolume.setText(NumericUtility.GetLongValueFormat(trade.getLastVolume()));
        lblTime.setText(trade.getTime());
        // The price uses the trade object's precision, so objects with different precision show
        // different numbers of decimals for the same price.
        int precision = trade.geTradeObject().getPrecision();
        lblPrice.setText(NumericUtility.GetDoubleValueFormat(trade.getLast(), precision));
        lblCount.setText(trade.getNumber());
        lblValue.setText(NumericUtility.GetLongValueFormat(trade.getLastValue()));

        // Only "sell" and "buy" set the label and the colors. Any other state leaves lblType's
        // text and the price and type colors as they were before this call.
        if (trade.getTradeState().equals("sell")) {
            lblType.setText(getResources().getString(R.string.ar_sell));
            lblPrice.setTextColor(redColor);
            lblType.setTextColor(redColor);
        } else if (trade.getTradeState().equals("buy")) {
            lblType.setText(getResources().getString(R.string.ar_buy));
            lblPrice.setTextColor(greenColor);
            lblType.setTextColor(greenColor);
        }

        // "+" shows the up arrow and "=" the equal sign; any other direction, including an empty
        // string, shows the down arrow.
        switch (trade.getDirection()) {
            default:
                imgIcon.setImageResource(R.drawable.img_arrow_down);
                break;
            case "+":
                imgIcon.setImageResource(R.drawable.img_arrow_up);
                break;
            case "=":
                imgIcon.setImageResource(R.drawable.img_equal);
                break;
        }
    }
}
