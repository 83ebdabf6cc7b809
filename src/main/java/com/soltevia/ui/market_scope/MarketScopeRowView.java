/*
 * Row view for one market-scope message. setDate colours the background by row parity, tints the
 * oval with the message type's colour, and fills the company, time and detail text. The view gets
 * its services from TcServices.inject and then inflates and binds its own layout.
 */
package com.soltevia.ui.market_scope;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.ui.components.MyTextView;

public class MarketScopeRowView extends FrameLayout {

    @BindView(R.id.market_scope_color_label)
    MyTextView ovalTextView;
    @BindView(R.id.market_scope_row_company_name_label)
    MyTextView companyName;
    @BindView(R.id.market_scope_row_time_label)
    MyTextView timeTextView;
    @BindView(R.id.market_scope_row_details_label)
    MyTextView detailTextView;
    @BindView(R.id.market_scope_row_container)
    FrameLayout frameLayout;

    @BindDrawable(R.drawable.market_scope_oval_shape)
    Drawable ovalDrawable;


    public MarketScopeService marketScopeService;
    public LoaderService loaderService;
    public TradeObjectsService tradeObjectsService;
    public ScreenTradeObjectService screenTradeObjectService;


    /**
     * Set by setDate and read by the click listener in MarketScopeRow; null when the symbol is
     * unknown.
     */
    protected TradeObject tradeObject;

    public MarketScopeRowView(Context context) {
        super(context);

        TcServices.inject(this);

        // The layout is inflated with this view as its attached parent, so binding finds the views
        // inside this row.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.market_scope_row_item, this));
    }


    public void setDate(MarketScopeObject message, int position) {

        // Odd positions get the interlacing colour and even ones the base colour, so position 3 is
        // shaded and position 4 is not.
        if( position % 2 != 0 ){
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.market_scope_interlacing_color));
        } else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }
        ovalDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.red_color), PorterDuff.Mode.SRC_ATOP));

        // The message type must have an entry in marketScopeMessageHashMap, or this throws a
        // NullPointerException.
        String hex = marketScopeService.marketScopeMessageHashMap.get(message.getType()).getColorHex();

        // The first three characters are dropped and "#" is added. Color.parseColor accepts
        // #RRGGBB or #AARRGGBB here, so six or eight hex digits must remain, or it throws
        // IllegalArgumentException.
        int color = Color.parseColor("#" + hex.subSequence(3, hex.length()).toString());


        ovalDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        ovalTextView.setBackground(ovalDrawable);

        String symbol = message.getSymbol();

        tradeObject = tradeObjectsService.getTradeObject(symbol);
        // For an unknown symbol, this returns with the colours set but the text views left as they
        // were.
        if (tradeObject == null)
            return;

        String text = tradeObject.getCompanyName() + "  -  " + tradeObject.getSymbolFormatted();
        companyName.setText(text);
        timeTextView.setText(message.getTime());

        String detail = marketScopeService.marketScopeMessageHashMap.get(message.getType()).getMessage();
        // The detail is the type's message followed by the row's EV value.
        detailTextView.setText(detail + " " + message.getEV());
    }
}
