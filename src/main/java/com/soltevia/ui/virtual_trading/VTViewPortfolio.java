/*
 * Shows a summary card of the user's virtual trading account: title, number of positions, capital,
 * current value, change, and counts of completed and active buy and sell orders. Construction
 * inflates the layout, injects services, binds the ViewHolder, then asks the trading service to
 * load the account; on success viewData reads the account and fills every label. While attached,
 * the view listens on the EventBus: a sticky refresh event reloads the account, and each quote
 * update event recomputes the labels. Tapping the expand image posts a request to show the full
 * portfolio fragment.
 */
package com.soltevia.ui.virtual_trading;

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
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.IVTResponseObject;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTOrderStatusType;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ColoredByValueTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VTViewPortfolio extends RelativeLayout {

    /**
     * These service fields are public and assigned nowhere in this class; they are expected to be
     * filled by the TcServices.inject call in init before reloadVTData uses them.
     */
    public VirtualTradingService vtService;
    public MarketStreamerServices marketStreamerServices;
    public UserTrackingService userTrackingService;
    /**
     * Holds the bound labels of the inflated layout; viewData writes to the screen only through
     * it.
     */
    private ViewHolder holder;

    public VTViewPortfolio(Context context) {
        super(context);
        init();
    }

    public VTViewPortfolio(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTViewPortfolio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout must be inflated before the ViewHolder binds its ids, and both
     * services and holder must exist before reloadVTData can reach viewData.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vt_view_portfolio, this);
        TcServices.inject(this);
        holder = new ViewHolder(this);
        reloadVTData();
    }

    /**
     * Does nothing when the user is not logged into virtual trading, leaving the labels as the
     * layout defines them; a failed load also leaves them unchanged.
     */
    public void reloadVTData() {
        if(!SharedPreferencesUtils.isVTLoggedIn())
            return ;
        vtService.loadVirtualTradingAccount(new IVTResponseObject() {
            @Override
            public void response(boolean isSuccess) {
                if (!isSuccess)
                    return;
                viewData();
            }
        },false);
    }

    /**
     * Runs after each successful load and on every quote update, recomputing all labels from the
     * account's current state.
     */
    private void viewData(){

        // Change = getTotalCurrentCost - cost of the positions. For example, 10500 - 10000 shows 500,
        // coloured by its sign.
        double portfolioFirstValue = 0;
        // Worked case for a loss: positions costing 3000 and 2000 give a first value of 5000; with
        // a total current cost of 4800 the change label receives -200.
        double portfolioCurrentValue = vtService.getVTAccount().getTotalCurrentCost();
        String companiesCountText = String.valueOf(vtService.getVTAccount().getPositionsList().size());
        // subscribe to quotes of every position so the current value keeps updating
        for (VTPosition vtPosition : vtService.getVTAccount().getPositionsList()) {
            marketStreamerServices.subscribeQuoteMessage(vtPosition.getTradeObject());
            // With no positions the sum stays 0, the change equals the total current cost, and the
            // count label shows 0.
            portfolioFirstValue += vtPosition.getCost();
        }

        holder.companiesCountTextView.setText(companiesCountText);
        // The capital label shows the account's getCapital value, not the sum of the positions'
        // costs.
        holder.stockCostTextView.setText(NumericUtility.GetDoubleValueFormat(vtService.getVTAccount().getCapital()));
        holder.currentValueTextView.setText(NumericUtility.GetDoubleValueFormat(vtService.getVTAccount().getTotalCurrentCost()));
        holder.changeTextView.setColoredTextByValue(NumericUtility.GetDoubleValueFormat(String.valueOf(portfolioCurrentValue - portfolioFirstValue),1));
        // The title joins id and name with a hyphen, so id 12 and name Main give "12-Main".
        holder.portfolioNameTextView.setText(String.format("%s-%s",vtService.getVTAccount().getId(),vtService.getVTAccount().getAccountName()));

        // Executed counts come from COMPLETED orders and pending counts from ACTIVE orders, each
        // split by BUY or SELL side.
        String executedOrdersBuyCount = String.valueOf(vtService.getVTAccount().getOrdersList(VTOrderStatusType.COMPLETED,VTOrderSide.BUY).size());
        String executedOrdersSellCount = String.valueOf(vtService.getVTAccount().getOrdersList(VTOrderStatusType.COMPLETED,VTOrderSide.SELL).size());
        String pendingOrdersBuyCount = String.valueOf(vtService.getVTAccount().getOrdersList(VTOrderStatusType.ACTIVE,VTOrderSide.BUY).size());
        String pendingOrdersSellCount = String.valueOf(vtService.getVTAccount().getOrdersList(VTOrderStatusType.ACTIVE,VTOrderSide.SELL).size());

        holder.executedOrdersBuyTextView.setText(executedOrdersBuyCount);
        holder.executedOrdersSellTextView.setText(executedOrdersSellCount);
        holder.pendingOrdersBuyTextView.setText(pendingOrdersBuyCount);
        holder.pendingOrdersSellTextView.setText(pendingOrdersSellCount);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are received only while the view is attached; if a RefreshEvent was posted sticky
        // earlier, EventBus delivers it right away on register and the account reloads.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super keeps a detached view from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //event for refreshing the portfolio data.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefresh(VTPortfolioFragment.RefreshEvent ev) {
        // The sticky event is not removed, so each later attach receives the last RefreshEvent
        // again and reloads.
        reloadVTData();
    }

    //this event is used for updating the current value  of the vt portfolio.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent ev) {
        // Only recomputes the labels from the account already held by the service; no new account
        // load is requested.
        viewData();
    }

    private void showVTPortfolioFragment() {
        // A sticky post keeps the request available to a subscriber that registers later; each tap
        // creates a new fragment.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTPortfolioFragment()));
    }

    /**
     * A non-static inner class, so its click handler can call the outer view's
     * showVTPortfolioFragment and reach userTrackingService.
     */
    class ViewHolder {

        @BindView(R.id.vt_view_portfolio_title_label)
        TextView portfolioNameTextView;

        @BindView(R.id.vt_view_portfolio_companies_count_value)
        TextView companiesCountTextView;

        @BindView(R.id.vt_view_portfolio_balance_value)
        TextView stockCostTextView;

        @BindView(R.id.vt_view_portfolio_current_value)
        TextView currentValueTextView;

        @BindView(R.id.vt_view_portfolio_change_value)
        ColoredByValueTextView changeTextView;

        @BindView(R.id.vt_view_portfolio_executed_orders_sell_value)
        TextView executedOrdersSellTextView;

        @BindView(R.id.vt_view_portfolio_executed_orders_buy_value)
        TextView executedOrdersBuyTextView;

        @BindView(R.id.vt_view_portfolio_pending_orders_sell_value)
        TextView pendingOrdersSellTextView;

        @BindView(R.id.vt_view_portfolio_pending_orders_buy_value)
        TextView pendingOrdersBuyTextView;

        @BindView(R.id.vt_view_portfolio_expand_image)
        ImageView expandImageView;

        ViewHolder(View view){
            // ButterKnife.bind fills the annotated fields from view and wires expandPortfolioView
            // as the expand image's click handler; a missing id throws.
            ButterKnife.bind(this,view);

        }
        @OnClick(R.id.vt_view_portfolio_expand_image)
        public void expandPortfolioView(){
            showVTPortfolioFragment();
            // The open action is logged after the fragment has been requested.
            userTrackingService.execute("vt-portfolio-view","open-portfolio","");
        }

    }


}
