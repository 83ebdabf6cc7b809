package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.View;

import com.soltevia.TcServices;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Movers row of the market movers mini view; tapping it selects the company in market watch and
 * opens company details.
 */
public class MarketReportsRowView extends MarketMoversRowView implements View.OnClickListener {

    public ScreenTradeObjectService screenTradeObjectService;

    public MarketReportsRowView(Context context) {
        super(context);
    }

    /**
     * Runs from the superclass constructor, after the row layout is bound.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        TcServices.inject(this);
        frameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap before any data is bound does nothing.
        if (tradeObject == null)
            return;

        screenTradeObjectService.setTradeObjectForScreen(MarketWatchFragment.class.getSimpleName(), tradeObject);
        EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.SmoothScroll(tradeObject));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
        EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject));
    }
}
