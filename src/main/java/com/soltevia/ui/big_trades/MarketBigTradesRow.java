/*
 * Shows one big trade as a striped list row. Construction inflates the row layout into this
 * FrameLayout, binds views and colors, injects services and makes the root view clickable. setData
 * fills the labels and sets the background and price color. A tap on the row stores the trade's
 * trade object for the market-watch screen and posts three sticky events: scroll the market watch
 * to it, show company details, and link those details to it.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import org.greenrobot.eventbus.EventBus;

public class MarketBigTradesRow extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.market_big_trades_root_view)  FrameLayout rootView;
    @BindView(R.id.view_big_trades_row_company_name_label)  TextView lblCompanyName;
    @BindColor(R.color.green_color) int greenColor;
    @BindColor(R.color.red_color) int redColor;
    @BindColor(R.color.white_color) int whiteColor;
    @BindView(R.id.view_big_trades_row_time_label)  TextView lblTime;
    @BindView(R.id.view_company_trades_row_price_label)  TextView lblPrice;
    @BindView(R.id.view_big_trades_row_amount_label)  TextView lblValue;
    public ScreenTradeObjectService screenTradeObjectService;
    /**
     * Holds the trade last passed to setData; it stays null until then, so onClick ignores taps
     * that come first.
     */
    private BigTrade bigTrade;


    public MarketBigTradesRow(Context context) {
        super(context);
        init();
    }

    public MarketBigTradesRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketBigTradesRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as the parent attaches the inflated layout as a child of the row, so the
        // binding below searches inside it.
        View root = layoutInflater.inflate(R.layout.view_big_trades_row, this);
        ButterKnife.bind(this, root);
        TcServices.inject(this);
        // The listener is set on the bound rootView, which exists only after the bind call above.
        rootView.setOnClickListener(this);
    }

    public void setData(BigTrade bigTrade, int position){
        // Rows alternate by position parity: position 0 gets the dim color, position 1 the bright
        // one, position 2 dim again.
        if (position % 2 != 0)
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_bright));
        else
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_dim));

        this.bigTrade = bigTrade;

        lblCompanyName.setText(bigTrade.getTradeObject().getFormattedCompanyName());
        // The last price is formatted with the precision from the trade's own trade object, so the
        // number of digits can differ between rows.
        lblPrice.setText(NumericUtility.GetDoubleValueFormat(bigTrade.getLast(), bigTrade.getTradeObject().getPrecision()));
        lblTime.setText(bigTrade.getTime());
        lblValue.setText(NumericUtility.GetLongValueFormat(bigTrade.getLastValue()));

        bigTrade.getDirection();

        // Only the exact strings "sell" (red) and "buy" (green) set a color; any other state
        // leaves the price label's current text color unchanged.
        if (bigTrade.getTradeState().equals("sell"))
            lblPrice.setTextColor(redColor);
        else if (bigTrade.getTradeState().equals("buy"))
            lblPrice.setTextColor(greenColor);
    }

    @Override
    public void onClick(View v) {
        if (bigTrade == null)
            return;

        TradeObject tradeObject = bigTrade.getTradeObject();

        // The trade object is stored under the MarketWatchFragment class name before the events go
        // out, so handlers of those events can read it.
        screenTradeObjectService.setTradeObjectForScreen(MarketWatchFragment.class.getSimpleName(), tradeObject);

        // Sticky posts stay held by EventBus, so subscribers that register after this tap still
        // receive them.
        EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.SmoothScroll(tradeObject));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
        EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject));
    }
}
