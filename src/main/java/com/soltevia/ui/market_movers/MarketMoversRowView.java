/*
 * Renders one market-mover row: company name, last price, and one or two value columns chosen by
 * the mover type. setData picks an alternating background from the row index, then dispatches to a
 * per-type method. Gainers and losers show change and percentage colored by sign. Volume, value
 * and trades show one white column, with the price colored by sign. Because rows are recycled,
 * each per-type method sets column2's visibility again.
 */
package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;

public class MarketMoversRowView extends FrameLayout {

    @BindView(R.id.view_market_movers_row_company_name_label)
    MyTextView lblCompanyName;
    @BindView(R.id.view_market_movers_row_last_label)
    MyTextView lblLast;
    @BindView(R.id.view_market_movers_row_column1_label)
    MyTextView column1;
    @BindView(R.id.view_market_movers_row_column2_label)
    MyTextView column2;
    @BindView(R.id.market_mover_row_fram)
    FrameLayout frameLayout;

    /**
     * The colors are resolved once when the row is bound, not on every setData call.
     */
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.white_color)
    int whiteColor;


    /**
     * The item most recently shown, replaced on every setData call.
     */
    protected TradeObject tradeObject;

    public MarketMoversRowView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The row inflates its layout into itself, binds its fields, and clears the text so a new row
     * starts blank.
     */
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(R.layout.market_movers_row, this);
        ButterKnife.bind(this, view);
        clearView();
    }

    public void setData(TradeObject object, MarketMoverType type, int row) {

        this.tradeObject = object;
        // Odd rows get the list-row background and even rows the company-details color. For
        // example, rows 1 and 3 get one color and rows 0 and 2 the other.
        if (row % 2 != 0) {
            this.frameLayout.setBackgroundColor(this.getResources().getColor(R.color.anon_list_view_row_background));
        } else {
            int color = ContextCompat.getColor(this.getContext(), R.color.company_details_view_background_color);
            this.frameLayout.setBackgroundColor(color);

        }
        switch (type) {
            case GAINERS:
                doGainers(object);
                break;
            case LOSERS:
                doLosers(object);
                break;
            case BY_TRADES:
                doSortedByTrades(object);
                break;

            case BY_VALUE:
                doSortedByValue(object);
                break;
            case BY_VOLUME:
                doSortedByVolume(object);
                break;

        }
    }

    private void doSortedByVolume(TradeObject item) {
        column2.setVisibility(GONE);

        lblCompanyName.setText(item.getCompanyName());
        lblLast.setText(item.getPrice());
        // The volume is turned into a string before it reaches NumericUtility's formatter.
        column1.setText(NumericUtility.GetLongValueFormat(String.valueOf(item.getLongValueVolume())));
        colorMyTextAndHideExtraColumn(item);
    }

    private void colorMyTextAndHideExtraColumn(TradeObject item) {
        // A percentage of 0 counts as green; for example, -0.5 colors the price red.
        if (item.getDoubleValueChangePercentage() >= 0) {
            lblLast.setTextColor(greenColor);
        } else {
            lblLast.setTextColor(redColor);
        }
        column2.setVisibility(GONE);

        lblCompanyName.setTextColor(whiteColor);
        column1.setTextColor(whiteColor);
    }

    private void doSortedByValue(TradeObject item) {
        lblCompanyName.setText(item.getCompanyName());
        lblLast.setText(item.getPrice());
        column2.setVisibility(GONE);
        // The double amount goes through String.valueOf before formatting, so the formatter
        // receives text such as "1234.5".
        column1.setText(NumericUtility.GetLongValueFormat(String.valueOf(item.getDoubleValueAmount())));
        colorMyTextAndHideExtraColumn(item);
    }

    private void doSortedByTrades(TradeObject item) {
        column2.setVisibility(GONE);

        lblCompanyName.setText(item.getCompanyName());
        lblLast.setText(item.getPrice());
        column1.setText(item.getContracts());
        colorMyTextAndHideExtraColumn(item);
    }

    private void doLosers(TradeObject item) {
        lblCompanyName.setText(item.getCompanyName());

        lblLast.setText(item.getPrice());
        column1.setText(item.getChange());
        // column2 may have been hidden when this recycled row last showed another type, so it is
        // made visible again.
        if (column2.getVisibility() == GONE)
            column2.setVisibility(VISIBLE);
        // The "%" sign is appended here, so getChangePercentage is expected to return the bare
        // number.
        column2.setText(item.getChangePercentage() + "%");
        colorTextForGainersAndLosers(item);
    }

    private void doGainers(TradeObject item) {
        lblCompanyName.setText(item.getCompanyName());

        lblLast.setText(item.getPrice());
        column1.setText(item.getChange());
        if (column2.getVisibility() == GONE)
            column2.setVisibility(VISIBLE);
        column2.setText(item.getChangePercentage() + "%");
        colorTextForGainersAndLosers(item);

    }

    private void colorTextForGainersAndLosers(TradeObject item) {
        // Change and percentage are both green when the percentage is 0 or more, and red
        // otherwise. The price is reset to white because an earlier use of the row may have
        // colored it.
        if (item.getDoubleValueChangePercentage() >= 0) {
            column1.setTextColor(greenColor);
            column2.setTextColor(greenColor);
        } else {
            column1.setTextColor(redColor);
            column2.setTextColor(redColor);
        }
        lblLast.setTextColor(whiteColor);
        lblLast.setTextColor(whiteColor);
    }

    /**
     * Only the text is cleared; colors and visibility are left for setData to set.
     */
    public void clearView() {
        lblCompanyName.setText("");
        lblLast.setText("");
        column1.setText("");
        column2.setText("");
    }
}
