/*
 * Adapter for market watch rows, backed by a list of trade objects. Tapping a row toggles its
 * highlight, and lastChecked keeps at most one row highlighted. A highlight posts sticky events to
 * show company details and records the trade object for the market watch screen, while removing it
 * posts an event to hide them. Rows play a price-change animation on bind unless isScrolling is
 * set.
 */
package com.soltevia.ui.marketwatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CompanyDetailsService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CustomListAdapter extends RecyclerView.Adapter<MarketWatchRowView> {

    /**
     * Holder tapped last. Holders are recycled, so it may by now show a different item.
     */
    private MarketWatchRowView lastChecked;

    /**
     * Set from outside this class; while true, a bind never starts the price-change animation.
     */
    public boolean isScrolling;

    @Inject public CompanyDetailsService companyDetailsService;
    @Inject public UserTrackingService userTrackingService;
    @Inject public ScreenTradeObjectService screenTradeObjectService;

    /**
     * Kept by reference, not copied, so the caller's changes show once the adapter is notified.
     */
    private final List<TradeObject> values;

    public CustomListAdapter(Context context, List<TradeObject> values) {
        // Fills the three @Inject service fields before any bind uses them.
        TcServices.inject(this);

        this.values = values;
    }

    public boolean contains(TradeObject object) {
        return values.contains(object);
    }

    @Override
    public MarketWatchRowView onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new MarketWatchRowView(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(final MarketWatchRowView holder, int position) {
        final TradeObject tradeObject = values.get(position);
        holder.viewData(tradeObject, position);

        // The listener is replaced on every bind because the holder may now show another item. It
        // captures this bind's tradeObject.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle comes first, then the earlier row is cleared. Tap A: A on,
                // lastChecked=A. Tap B: B on, A off, lastChecked=B. Tap B again: B off and
                // lastChecked stays B, so nothing is highlighted.
                holder.setHighlighted(!holder.highlighted);

                // only one row stays highlighted: clear the previously selected one
                if (lastChecked == null) {
                    lastChecked = holder;
                }
                if (lastChecked != holder) {
                    lastChecked.setHighlighted(false);
                    lastChecked = holder;
                }

                // Show events fire only when the tap left the row highlighted; otherwise the hide
                // event is posted.
                if (holder.isHighlighted()) {
                    EventBus.getDefault().postSticky(
                            new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews()
                    );
                    EventBus.getDefault().postSticky(
                            new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject)
                    );
                    screenTradeObjectService.setTradeObjectForScreen(MarketWatchFragment.class.getSimpleName(), tradeObject);
                }
                else {
                    EventBus.getDefault().postSticky(
                            new MarketWatchFragmentEvent.HideCompanyDetailsAndToggleTabBarViews()
                    );
                }
            }
        });

        // Needs both a changed price and no scrolling, so fast flings do not set off animations on
        // every bind.
        if (tradeObject.isPriceChanged() && !isScrolling) {
            holder.playHighlightAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MarketWatchRowView holder) {
        super.onViewDetachedFromWindow(holder);

        holder.checkSelection();
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * No bounds check: an index outside 0..size-1 throws from the list.
     */
    public TradeObject getItem(int i) {
        return values.get(i);
    }
}
