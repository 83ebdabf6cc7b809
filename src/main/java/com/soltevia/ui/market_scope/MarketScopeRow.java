/*
 * A market-scope row that, when tapped, makes its trade object the one shown for
 * MarketWatchFragment. It then posts sticky events that scroll the market watch to that object,
 * open company details and link the object to them. The listener uses the tradeObject set by the
 * latest MarketScopeRowView.setDate call.
 */
package com.soltevia.ui.market_scope;

import android.content.Context;
import android.view.View;

import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import org.greenrobot.eventbus.EventBus;

public class MarketScopeRow extends MarketScopeRowView {
    public MarketScopeRow(Context context) {
        super(context);

        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                screenTradeObjectService.setTradeObjectForScreen(MarketWatchFragment.class.getSimpleName(), tradeObject);
                EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.SmoothScroll(tradeObject));
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
                EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject));
            }
        });
    }
}
