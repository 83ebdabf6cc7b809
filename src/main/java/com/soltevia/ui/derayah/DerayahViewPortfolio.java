/*
 * Shows a summary card for one portfolio and lets the user step through the list of portfolios.
 * Data arrives through EventBus. A list event stores the portfolios and posts a load request for
 * the chosen one, and the response event fills the card through viewData. Quote updates redraw the
 * card from the service's own list. The view is registered with the bus only while attached, and
 * its sticky subscriptions replay the last list and response on registration. Clicks on the inner
 * ViewHolder either move the index or post sticky events that open the detailed portfolio screen
 * with a tab and an order filter.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahOrderStatusGroupType;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.Portfolio;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ColoredByValueTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DerayahViewPortfolio extends RelativeLayout {

    /**
     * Index of the shown portfolio. It is used both in portfolioArrayList and in
     * derayahService.getPortfolioArrayList(), so it must be valid for both. The next button
     * changes it, and a shorter list resets it to the first portfolio.
     */
    int selectedPortfolio = 0;

    /**
     * Null until the first successful list event; the next button and the detail-screen handlers
     * index into it.
     */
    private ArrayList<Portfolio> portfolioArrayList;

    /**
     * Not assigned in this class; only updateTradeObject reads its portfolio list.
     */
    public DerayahService derayahService;

    public UserTrackingService userTrackingService;

    private ViewHolder holder;

    public DerayahViewPortfolio(Context context) {
        super(context);
        init();
    }

    public DerayahViewPortfolio(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DerayahViewPortfolio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view before the ViewHolder is created, because binding
     * looks up children that exist only after inflation.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.derayah_view_portfolio, this);
        TcServices.inject(this);
        this.holder = new ViewHolder(this);
    }

    /**
     * Fills the card from one portfolio. The change is the current value minus the cost. For
     * example, a cost of 1000.0 and a current value of 1250.5 give 250.5. That value goes through
     * formatLargeNumber with 2 and then setColoredTextByValue. The title is the localized
     * my_portfolio text, a space and the portfolio name.
     */
    public void viewData(Portfolio portfolio) {

        double todayCost = portfolio.getTotalCost();
        double todayCurrentValue = portfolio.getTotalCurrentCost();
        int numberOfCompanies = portfolio.getNumberOfCompaniesInPortfolio();

        this.holder.companiesCountTextView.setText(String.valueOf(numberOfCompanies));
        this.holder.stockCostTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(todayCost), 2));
        this.holder.currentValueTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(todayCurrentValue), 2));
        this.holder.changeTextView.setColoredTextByValue(NumericUtility.formatLargeNumber(String.valueOf(todayCurrentValue - todayCost), 2));
        this.holder.portfolioNameTextView.setText(String.format(this.getContext().getString(R.string.my_portfolio) + " %s", portfolio.getPortfolioName()));

        // Order totals come from the portfolio as strings and are shown without further
        // formatting.
        final String executedBuyOrdersTotalValue = portfolio.getTotalExecutedBuyOrders();
        final String executedSellOrdersTotalValue = portfolio.getTotalExecutedSellOrders();
        final String pendingBuyOrdersTotalValue = portfolio.getTotalPendingBuyOrders();
        final String pendingSellOrdersTotalValue = portfolio.getTotalPendingSellOrders();

        this.holder.executedOrdersBuyTextView.setText(executedBuyOrdersTotalValue);
        this.holder.executedOrdersSellTextView.setText(executedSellOrdersTotalValue);
        this.holder.pendingOrdersBuyTextView.setText(pendingBuyOrdersTotalValue);
        this.holder.pendingOrdersSellTextView.setText(pendingSellOrdersTotalValue);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers any sticky list and response events at once, so a card attached
        // later still shows the last known data.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops bus events from reaching a view that is leaving the
        // window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The orders part and the positions part must both succeed. On either failure, the card and
     * the loading mask stay as they were.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadPortfoliosData(DerayahEvents.DerayahLoadPortfolioPositionsAndOrdersResponse response) {
        if (!response.ordersResponseObject.success) {
            return;
        }

        if (!response.positionsResponseObject.success) {
            return;
        }

        // INVISIBLE hides the mask but keeps its space in the layout.
        this.holder.loadingMaskView.setVisibility(INVISIBLE);

        this.viewData(response.portfolio);
    }

    /**
     * This subscription is sticky, so a new instance picks up the last list without a new request.
     * An empty list sends no request, and an index past the end of the list goes back to 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPortfolioListLoadedEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent event) {
        if (!event.responseObject.success) {
            return;
        }
        this.portfolioArrayList = event.portfolioArrayList;
        if (this.selectedPortfolio >= this.portfolioArrayList.size()) {
            this.selectedPortfolio = 0;
        }

        // The next button appears only when there are two or more portfolios; with one or none
        // there is nothing to step to.
        if(this.portfolioArrayList.size() > 1) {
            this.holder.nextPortfolioButton.setVisibility(VISIBLE);
        } else {
            this.holder.nextPortfolioButton.setVisibility(GONE);
        }

        if (this.portfolioArrayList.isEmpty()) {
            return;
        }

        // The mask stays visible until a successful response event for the request hides it.
        this.holder.loadingMaskView.setVisibility(VISIBLE);

        EventBus.getDefault().post(new DerayahEvents.DerayahLoadPortfolioPositionsAndOrdersRequest(this.portfolioArrayList.get(this.selectedPortfolio)));
    }

    /**
     * Any quote update redraws the card from the service's list, not from portfolioArrayList. The
     * check skips the redraw when that list is too short for the index; for example, index 2 with
     * a list of two does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent event) {

        if (this.selectedPortfolio >= this.derayahService.getPortfolioArrayList().size()) {
            return;
        }

        viewData(this.derayahService.getPortfolioArrayList().get(this.selectedPortfolio));
    }

    /**
     * Posts two sticky events in order: first the fragment to show, then the portfolio, tab and
     * filter for it. Because they are sticky, the second still reaches the fragment if it
     * registers after the post.
     */
    private void showDerayahPortfolioFragment(int tab, DerayahOrderStatusGroupType filter) {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DerayahPortfolioFragment()));
        EventBus.getDefault().postSticky(new DerayahPortfolioFragment.DerayahPortfolioFragmentEvent(this.portfolioArrayList.get(this.selectedPortfolio), tab, filter));
    }

    /**
     * An inner, non-static class, so its click handlers can use the outer view's index, list and
     * tracking service.
     */
    class ViewHolder {

        @BindView(R.id.derayah_view_portfolio_title_label) TextView portfolioNameTextView;
        @BindView(R.id.derayah_view_portfolio_companies_count_value) TextView companiesCountTextView;
        @BindView(R.id.derayah_view_portfolio_stock_cost_value) TextView stockCostTextView;
        @BindView(R.id.derayah_view_portfolio_current_value_value) TextView currentValueTextView;
        @BindView(R.id.derayah_view_portfolio_change_value) ColoredByValueTextView changeTextView;
        @BindView(R.id.derayah_view_portfolio_executed_orders_sell_value) TextView executedOrdersSellTextView;
        @BindView(R.id.derayah_view_portfolio_executed_orders_buy_value) TextView executedOrdersBuyTextView;
        @BindView(R.id.derayah_view_portfolio_pending_orders_sell_value) TextView pendingOrdersSellTextView;
        @BindView(R.id.derayah_view_portfolio_pending_orders_buy_value) TextView pendingOrdersBuyTextView;
        @BindView(R.id.derayah_view_portfolio_expand_image) ImageView expandImageView;
        @BindView(R.id.derayah_view_portfolio_next_button) ImageView nextPortfolioButton;
        @BindView(R.id.layout_loading_mask) View loadingMaskView;

        ViewHolder(View view) {
            // Binds against the outer view, which already holds the inflated children.
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.derayah_view_portfolio_expand_image)
        public void expandPortfolioView() {
            // Opens the positions tab with every order status. Each handler here then records a
            // tracking event with a fixed category and action.
            showDerayahPortfolioFragment(DerayahPortfolioFragmentViewModel.POSITIONS, DerayahOrderStatusGroupType.All);
            userTrackingService.execute("derayah-portfolio-view", "open-portfolio", "");
        }

        @OnClick(R.id.derayah_view_portfolio_executed_orders_container)
        public void onDerayahExecutedContainerClicked() {
            // The executed and pending containers both open the orders tab and differ only in the
            // status filter passed.
            showDerayahPortfolioFragment(DerayahPortfolioFragmentViewModel.ORDERS, DerayahOrderStatusGroupType.Executed);
            userTrackingService.execute("derayah-portfolio-view", "open-executed-orders", "");
        }

        @OnClick(R.id.derayah_view_portfolio_pending_orders_container)
        public void onDerayahPendingContainerClicked() {
            showDerayahPortfolioFragment(DerayahPortfolioFragmentViewModel.ORDERS, DerayahOrderStatusGroupType.OutStanding);
            userTrackingService.execute("derayah-portfolio-view", "open-pending-orders", "");
        }

        @OnClick(R.id.derayah_view_portfolio_next_button)
        public void onDerayahNextPortfolioButtonClicked() {
            // Wraps around: with three portfolios, index 2 goes back to 0. The button is made
            // visible only when the list holds more than one portfolio.
            selectedPortfolio = (selectedPortfolio + 1) % portfolioArrayList.size();

            // Shows the mask until the response for the newly chosen portfolio hides it.
            this.loadingMaskView.setVisibility(VISIBLE);

            EventBus.getDefault().post(new DerayahEvents.DerayahLoadPortfolioPositionsAndOrdersRequest(portfolioArrayList.get(selectedPortfolio)));

            userTrackingService.execute("derayah-portfolio-view", "change-portfolio", "");
        }
    }
}
