/*
 * Shows a summary of one portfolio at a time: position count, total cost, current value, change,
 * and executed and pending buy/sell totals. The portfolio list is taken from zagService.zagUsers
 * when a sticky users-response event arrives. The next button cycles through the list, and refresh
 * events redraw the current entry. Event subscriptions are live only while the view is attached to
 * a window. The expand image posts sticky events that open the full portfolio fragment.
 */
package com.soltevia.ui.zag;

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
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.Zag.ZagUser;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ColoredByValueTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagViewPortfolio extends RelativeLayout
{
    public int index = -1;
    public int original_left_margin = 0;
    public UserTrackingService userTrackingService;
    public ZagService zagService;
    /**
     * Index into portfolioArrayList; reset to 0 when a reloaded list is shorter than it.
     */
    int selectedPortfolio = 0;
    private ViewHolder holder;
    /**
     * Stays null until the first users-response event, and every path into viewData is guarded
     * against that.
     */
    private List<ZagUser> portfolioArrayList;

    public ZagViewPortfolio(Context context) {
        super(context);
        init();
    }

    public ZagViewPortfolio(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZagViewPortfolio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as the root adds the layout's children to this view, so the
        // ViewHolder built below can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.zag_view_portfolio, this);
        TcServices.inject(this);
        holder = new ViewHolder(this);
    }

    /**
     * Needs a non-null list with selectedPortfolio in range. For example, a cost of 1000 and a
     * current value of 1200 show a change of 200, and setColoredTextByValue is given that
     * formatted difference.
     */
    public void viewData() {
        double totalCost = portfolioArrayList.get(selectedPortfolio).getUserBalancesPortfolio().getTotalCost();
        double totalCurrentCost = portfolioArrayList.get(selectedPortfolio).getUserBalancesPortfolio().getTotalCurrentCost();
        int positionSize = portfolioArrayList.get(selectedPortfolio).getUserBalancesPortfolio().getPositionList().size();

        holder.companiesCountTextView.setText(String.valueOf(positionSize));
        holder.stockCostTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(totalCost), new int[]{0}));
        holder.currentValueTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(totalCurrentCost), new int[]{0}));
        holder.changeTextView.setColoredTextByValue
                (NumericUtility.GetDoubleValueFormat(String.valueOf(totalCurrentCost - totalCost), new int[]{1}));
        // The title reads zagService.zagUsers, the same list that initPortfoilioCombobox assigned
        // to portfolioArrayList. User id 7 with name X gives "7-X".
        holder.portfolioNameTextView.setText(String.format("%s-%s", zagService.zagUsers.get(selectedPortfolio).getUserId(), zagService.zagUsers.get(selectedPortfolio).getUserName()));

        String executedBuyOrdersTotalValue = portfolioArrayList.get(selectedPortfolio).getTotalExecutedBuyOrders();
        String executedSellOrdersTotalValue = portfolioArrayList.get(selectedPortfolio).getTotalExecutedSellOrders();
        String pendingBuyOrdersTotalValue = portfolioArrayList.get(selectedPortfolio).getTotalPendingBuyOrders();
        String pendingSellOrdersTotalValue = portfolioArrayList.get(selectedPortfolio).getTotalPendingSellOrders();

        holder.executedOrdersBuyTextView.setText(executedBuyOrdersTotalValue);
        holder.executedOrdersSellTextView.setText(executedSellOrdersTotalValue);
        holder.pendingOrdersBuyTextView.setText(pendingBuyOrdersTotalValue);
        holder.pendingOrdersSellTextView.setText(pendingSellOrdersTotalValue);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here delivers the latest sticky users and refresh events right away, so a
        // view attached late still fills in.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detaches, so no event reaches the view after it
        // leaves the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshViewsRequest(ZagEvents.ZagRequestRefreshViews event) {
        // A refresh can arrive before any users response, when there is no list to draw.
        if (portfolioArrayList == null)
            return;
        viewData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void initPortfoilioCombobox(ZagEvents.ZagUsersResponseEvent event) {
        portfolioArrayList = zagService.zagUsers;
        // The next button shows only when there is more than one portfolio, which also means its
        // handler never runs with a list of size 0 or 1.
        if (portfolioArrayList.size() > 1)
            holder.nextPortfolioImageView.setVisibility(VISIBLE);
        else
            holder.nextPortfolioImageView.setVisibility(GONE);
        // Keeps the index valid after the list shrinks; for example, an index of 3 with 2 users
        // becomes 0.
        if (selectedPortfolio >= portfolioArrayList.size())
            selectedPortfolio = 0;
        // An empty list skips drawing, because viewData would fail on get(0).
        if (!portfolioArrayList.isEmpty())
            viewData();
    }

    private void showZagPortfolioFragment() {
        // Both events are sticky. The show-fragment request is posted first, and the fragment's
        // own event stays available for it to receive when it registers.
        EventBus.getDefault().postSticky((new MainActivityEvents.ShowFragment(new ZagPortfolioFragment())));
        EventBus.getDefault().postSticky((new ZagPortfolioFragment.ZagPortfolioFragmentEvent()));
    }

    class ViewHolder {
        @BindView(R.id.zag_view_portfolio_title_label)
        TextView portfolioNameTextView;

        @BindView(R.id.zag_view_portfolio_companies_count_value)
        TextView companiesCountTextView;

        @BindView(R.id.zag_view_portfolio_stock_cost_value)
        TextView stockCostTextView;

        @BindView(R.id.zag_view_portfolio_current_value_value)
        TextView currentValueTextView;

        @BindView(R.id.zag_view_portfolio_change_value)
        ColoredByValueTextView changeTextView;

        @BindView(R.id.zag_view_portfolio_executed_orders_sell_value)
        TextView executedOrdersSellTextView;

        @BindView(R.id.zag_view_portfolio_executed_orders_buy_value)
        TextView executedOrdersBuyTextView;

        @BindView(R.id.zag_view_portfolio_pending_orders_sell_value)
        TextView pendingOrdersSellTextView;

        @BindView(R.id.zag_view_portfolio_pending_orders_buy_value)
        TextView pendingOrdersBuyTextView;

        @BindView(R.id.zag_view_portfolio_expand_image)
        ImageView expandImageView;

        @BindView(R.id.zag_view_portfolio_next_button)
        ImageView nextPortfolioImageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.zag_view_portfolio_expand_image)
        public void expandPortfolioView() {
            showZagPortfolioFragment();
            // The tracking call runs after navigation and passes an empty third argument.
            userTrackingService.execute("zag-portfolio-view", "open-portfolio", "");
        }

        @OnClick(R.id.zag_view_portfolio_next_button)
        public void onZagNextPortfolioButtonClicked() {
            // Wraps around the list; with 3 portfolios, index 2 goes to (2 + 1) % 3 = 0.
            selectedPortfolio = (selectedPortfolio + 1) % portfolioArrayList.size();

            viewData();
            userTrackingService.execute("zag-portfolio-view", "change-portfolio", "");
        }
    }
}
