/*
 * Shows one market-depth level as a row of four cells: ask price, ask volume, bid price and bid
 * volume. The constructor inflates the row layout into itself and binds the cells and colours. It
 * then paints the ask cells with the ask colours and the bid cells with the bid colours, once.
 * After that, viewData is called for each level to set each cell's text, background alpha and, for
 * the volume cells, bar length.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;

/**
 * Row view built only in code; its one constructor takes just a Context, so it is not inflated
 * from XML attributes.
 */
public class DepthOrderListViewRow extends FrameLayout {

    @BindView(R.id.level2_by_order_ask_price)
    BarTextView askPrice;
    @BindView(R.id.level2_by_order_bid_volume)
    BarTextView bidVolume;
    @BindView(R.id.level2_by_order_ask_volume)
    BarTextView askVolume;
    @BindView(R.id.level2_by_order_bid_price)
    BarTextView bidPrice;

    /**
     * Colour resources given to each cell's setBarColor and setBackColor in init; bid cells use
     * the bid pair and ask cells the ask pair.
     */
    @BindColor(R.color.bid_volume_back_color)
    int bidVolumeBackColor;
    @BindColor(R.color.bid_volume_bar_color)
    int bidVolumeBarColor;
    @BindColor(R.color.ask_volume_back_color)
    int askVolumeBackColor;
    @BindColor(R.color.ask_volume_bar_color)
    int askVolumeBarColor;

    public DepthOrderListViewRow(Context context) {
        super(context);
        init(context);
    }

    /**
     * ButterKnife.bind must run first, because the cell and colour fields stay unset until it
     * fills them from the inflated layout.
     */
    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.level2_by_order_row, this));
        bidPrice.setBarColor(bidVolumeBarColor);
        bidPrice.setBackColor(bidVolumeBackColor);
        askPrice.setBarColor(askVolumeBarColor);
        askPrice.setBackColor(askVolumeBackColor);
        bidVolume.setBarColor(bidVolumeBarColor);
        bidVolume.setBackColor(bidVolumeBackColor);
        askVolume.setBarColor(askVolumeBarColor);
        askVolume.setBackColor(askVolumeBackColor);
    }

    /**
     * Can be called again on the same row with a different level; it rewrites every cell's text,
     * alpha and text colour, so nothing from the earlier level stays visible.
     */
    public void viewData(MarketDepthLevel Level) {
        askPrice.setText(Level.getAskPrice());
        askPrice.setBackgroundAlpha(Level.getAskAlpha());
        askPrice.setTextColor(getResources().getColor(R.color.white_color));
        // Volumes go through NumericUtility.GetLongValueFormat before display, while prices are
        // shown as the level returns them.
        askVolume.setText(NumericUtility.GetLongValueFormat(Level.getAskVolume()));
        askVolume.setBarPercentage(Level.getAskPercentage());
        askVolume.setBackgroundAlpha(Level.getAskAlpha());
        askVolume.setTextColor(getResources().getColor(R.color.white_color));
        bidPrice.setText(Level.getBidPrice());
        bidPrice.setBackgroundAlpha(Level.getBidAlpha());
        bidPrice.setTextColor(getResources().getColor(R.color.white_color));
        bidVolume.setText(NumericUtility.GetLongValueFormat(Level.getBidVolume()));
        bidVolume.setBarPercentage(Level.getBidPercentage());
        bidVolume.setBackgroundAlpha(Level.getBidAlpha());
        bidVolume.setTextColor(getResources().getColor(R.color.white_color));
    }
}
