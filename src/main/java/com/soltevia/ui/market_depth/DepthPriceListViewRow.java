/*
 * Shows one price level as a row with the ask and bid price, volume and order count. Building a
 * row inflates level2_by_price_row into it and binds six cells, four colours and a container. It
 * then paints the three bid cells and three ask cells with their side's colours, once.
 * DepthPriceAdapter then calls viewData for each level it shows, often on a recycled row.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;

public class DepthPriceListViewRow extends FrameLayout {

    @BindView(R.id.level2_price_ask_depth)
    BarTextView askDepth;
    @BindView(R.id.level2_by_price_ask_price)
    BarTextView askPrice;
    @BindView(R.id.level2_by_price_ask_volume)
    BarTextView askVolume;
    @BindView(R.id.level2_price_bid_depth)
    BarTextView bidDepth;
    @BindView(R.id.level2_by_price_bid_price)
    BarTextView bidPrice;
    @BindView(R.id.level2_by_price_bid_volume)
    BarTextView bidVolume;

    @BindColor(R.color.bid_volume_back_color)
    int bidVolumeBackColor;
    @BindColor(R.color.bid_volume_bar_color)
    int bidVolumeBarColor;
    @BindColor(R.color.ask_volume_back_color)
    int askVolumeBackColor;
    @BindColor(R.color.ask_volume_bar_color)
    int askVolumeBarColor;
    @BindView(R.id.level2_price_row_container)
    LinearLayout container;

    /**
     * Built in code only, with a Context; DepthPriceAdapter creates it when the ListView has no
     * row to recycle.
     */
    public DepthPriceListViewRow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Colours are applied after bind, because bind fills both the cell fields and the colour
     * fields.
     */
    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.level2_by_price_row, this));
        bidPrice.setBarColor(bidVolumeBarColor);
        bidPrice.setBackColor(bidVolumeBackColor);
        bidDepth.setBarColor(bidVolumeBarColor);
        bidDepth.setBackColor(bidVolumeBackColor);
        bidVolume.setBarColor(bidVolumeBarColor);
        bidVolume.setBackColor(bidVolumeBackColor);

        askPrice.setBarColor(askVolumeBarColor);
        askPrice.setBackColor(askVolumeBackColor);

        askDepth.setBarColor(askVolumeBarColor);
        askDepth.setBackColor(askVolumeBackColor);
        askVolume.setBarColor(askVolumeBarColor);
        askVolume.setBackColor(askVolumeBackColor);
    }

    /**
     * Every cell is rewritten on each call, so a recycled row keeps nothing from its earlier
     * level. Only the volume cells get a bar percentage; the price and depth cells get text, alpha
     * and text colour.
     */
    public void viewData(MarketDepthLevel Level) {
        askPrice.setText(Level.getAskPrice());
        askPrice.setBackgroundAlpha(Level.getAskAlpha());
        askPrice.setTextColor(getResources().getColor(R.color.white_color));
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
        // The depth cells show the level's ask and bid counts as returned, without the number
        // formatting applied to volumes.
        askDepth.setText(Level.getLongNumberOfAsks());
        askDepth.setBackgroundAlpha(Level.getAskAlpha());
        askDepth.setTextColor(getResources().getColor(R.color.white_color));
        bidDepth.setText(Level.getLongNumberOfBids());
        bidDepth.setBackgroundAlpha(Level.getBidAlpha());
        bidDepth.setTextColor(getResources().getColor(R.color.white_color));
    }
}
