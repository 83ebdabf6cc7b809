/*
 * Shows one portfolio's positions or orders in a single ListView, with two tab buttons, a
 * portfolio picker and an order status filter. The selection state lives in
 * DerayahPortfolioFragmentViewModel, so it outlives recreation of the fragment, while the fragment
 * itself holds only views and the current adapters. Positions are requested by posting
 * DerayahPositionListRequest on EventBus and arrive in onPositionsListLoaded. Orders are fetched
 * directly from derayahService through a callback in loadOrders. Each load shows the loading mask,
 * and each response hides it and installs a new adapter. The subscribers, including replays of
 * sticky events, only run while the fragment is registered, between onStart and onStop.
 */
package com.soltevia.ui.derayah;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahOrderStatusGroupType;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderDetailsAction;
import com.soltevia.datasource.derayah.OrderDetailsActionType;
import com.soltevia.datasource.derayah.Portfolio;
import com.soltevia.datasource.derayah.ResponseObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * userTrackingService is not declared here and is inherited; every call logs a screen name and an
 * action name with an empty third argument.
 */
public class DerayahPortfolioFragment extends BaseFragment {

    @BindView(R.id.derayah_portfolio_listview)
    ListView derayahListView;
    @BindView(R.id.derayah_portfolio_fragment_title_combo_box)
    ExtendedComboBox portfolioComboBox;
    @BindView(R.id.derayah_portfolio_orders_button)
    Button ordersButton;
    @BindView(R.id.derayah_portfolio_positions_button)
    Button positionsButton;
    @BindView(R.id.layout_loading_mask)
    View loadingMask;
    @BindView(R.id.derayah_portfolio_fragment_orders_filter)
    ExtendedComboBox derayahOrdersFilterComboBox;

    /**
     * Serves the order list requests in loadOrders and is handed to HandledFailedRequest on
     * failures; it is not assigned in this class.
     */
    public DerayahService derayahService;
    /**
     * Both adapters are replaced wholesale by each response and stay null until the first one
     * arrives, so switching tabs before then installs a null adapter.
     */
    private PortfolioPositionListAdapter portfolioPositionListAdapter;
    private PortfolioOrdersListAdapter portfolioOrdersListAdapter;
    DerayahPortfolioFragmentViewModel derayahPortfolioFragmentViewModel;
    /**
     * Bound to the main looper so delayed reloads run on the UI thread and can touch views; onStop
     * clears it.
     */
    private final Handler reloadHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and before any handler here that uses derayahService or
        // userTrackingService.
        TcServices.inject(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.derayah_portfolio, container, false);
        ButterKnife.bind(this, v);
        // Scoped to this fragment, so a fragment recreated after a configuration change gets the
        // same instance and keeps its tab, portfolio and filter.
        derayahPortfolioFragmentViewModel = ViewModelProviders.of(this).get(DerayahPortfolioFragmentViewModel.class);
        // Only on recreation is the saved tab restored, and only its look; the data reload comes
        // from the sticky portfolio list event, which is replayed when onStart registers.
        if (savedInstanceState != null) {
            if (derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.POSITIONS)
                switchToPositions();
            else
                switchToOrder();
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky portfolio list, positions and
        // DerayahPortfolioFragmentEvent to their sticky subscribers straight away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Drops any pending 1500 ms reload scheduled by onPortfolioListLoadedEvent, so none of
        // them fires after the fragment has stopped.
        reloadHandler.removeCallbacksAndMessages(null);
    }


    @OnClick(R.id.derayah_portfolio_fragment_close_button)
    public void onCloseButtonClicked() {
        // Posted sticky so its subscriber gets it even if it registers after the post.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.derayah_portfolio_positions_button)
    public void positionButtonClicked(Button button) {
        switchToPositions();
        // switchToPositions only changes the look and shows the mask; this post asks for the data,
        // and onPositionsListLoaded hides the mask when it arrives.
        EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest(derayahPortfolioFragmentViewModel.selectedPortfolio));
        userTrackingService.execute("portfolio-fragment", "switch-position", "");
    }

    /**
     * The chosen tab gets the selected background at full alpha and the other is faded to half.
     * The filter is hidden because it only applies to orders. POSITIONS is recorded in the view
     * model, and the mask stays up until a positions response comes in.
     */
    private void switchToPositions() {
        positionsButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_bg_selected);
        positionsButton.setAlpha(1);
        ordersButton.setAlpha((float) 0.5);
        ordersButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_background);
        derayahOrdersFilterComboBox.setVisibility(View.INVISIBLE);
        derayahListView.setAdapter(portfolioPositionListAdapter);
        derayahPortfolioFragmentViewModel.setSelectedAdapter(DerayahPortfolioFragmentViewModel.POSITIONS);
        loadingMask.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.derayah_portfolio_orders_button)
    public void onOrdersButtonClicked(Button button) {
        switchToOrder();
        loadOrders(derayahPortfolioFragmentViewModel.selectedPortfolio, derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType);
        userTrackingService.execute("portfolio-fragment", "switch-order", "");
    }

    private void switchToOrder() {
        ordersButton.setAlpha(1);
        ordersButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_bg_selected);
        positionsButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_background);
        positionsButton.setAlpha((float) 0.5);
        derayahOrdersFilterComboBox.setVisibility(View.VISIBLE);
        // The filter offers every DerayahOrderStatusGroupType value, and each call replaces the
        // previous item listener instead of stacking another one.
        derayahOrdersFilterComboBox.setArrayList(Arrays.asList(DerayahOrderStatusGroupType.values()));
        derayahOrdersFilterComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                // Stores the chosen filter first so that later reloads from refresh or a portfolio
                // change reuse it.
                derayahPortfolioFragmentViewModel.setDerayahOrderStatusGroupType((DerayahOrderStatusGroupType) item);
                loadOrders(derayahPortfolioFragmentViewModel.selectedPortfolio, derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType);
            }
        });
        // Shows the stored filter, which is All for a fresh view model.
        derayahOrdersFilterComboBox.setText(derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType.toString());
        derayahListView.setAdapter(portfolioOrdersListAdapter);
        derayahPortfolioFragmentViewModel.setSelectedAdapter(DerayahPortfolioFragmentViewModel.ORDERS);
        loadingMask.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.derayah_portfolio_fragment_refresh_button)
    public void onRefreshClicked(View v) {
        refreshViews();
        userTrackingService.execute("portfolio-fragment", "portfolio-refresh", "");
    }

    public void refreshViews() {
        // With no portfolio list yet, this asks for one instead of reloading;
        // onPortfolioListLoadedEvent then schedules the reload for the current tab.
        if (derayahPortfolioFragmentViewModel.portfolioArrayList == null) {
            EventBus.getDefault().post(new DerayahEvents.DerayahPortfolioListRequestEvent());
            return;
        }
        loadingMask.setVisibility(View.VISIBLE);
        // Reloads only the visible tab: positions through EventBus, orders through derayahService.
        if (derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.POSITIONS)
            EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest(derayahPortfolioFragmentViewModel.selectedPortfolio));
        else if (derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.ORDERS)
            loadOrders(derayahPortfolioFragmentViewModel.selectedPortfolio, derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType);
    }


    /**
     * The result comes back through a callback, not EventBus. On failure the response goes to
     * HandledFailedRequest and the fragment asks to be hidden. The callback then hides the mask
     * and installs a new orders adapter. The host activity must be a MainActivity, because
     * getActivity() is cast to it.
     */
    private void loadOrders(Portfolio portfolio, DerayahOrderStatusGroupType derayahOrderStatusGroupType) {
        derayahService.onOrderListRequestEvent(new DerayahService.OrderListResponse() {
            @Override
            public void onResponse(List<Order> orders, ResponseObject responseObject) {

                if (!responseObject.success) {
                    new HandledFailedRequest(responseObject, derayahService);
                    EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                }

                loadingMask.setVisibility(View.INVISIBLE);
                portfolioOrdersListAdapter = new PortfolioOrdersListAdapter((MainActivity) getActivity(), orders);
                derayahListView.setAdapter(portfolioOrdersListAdapter);
            }
        }, portfolio, derayahOrderStatusGroupType);
    }

    /**
     * Both combo boxes share this handler; the clicked combo is passed in, so each one opens its
     * own dialog.
     */
    @OnClick({R.id.derayah_portfolio_fragment_orders_filter, R.id.derayah_portfolio_fragment_title_combo_box})
    public void showPopup(ExtendedComboBox comboBox) {
        comboBox.showDialog(getFragmentManager());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPositionsListChangedEvent(DerayahEvents.DerayahPositionListChangedEvent event) {
        // Refreshes the current adapter in place and does nothing before the first positions
        // response.
        if (portfolioPositionListAdapter != null)
            portfolioPositionListAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPositionsListLoaded(DerayahEvents.DerayahPositionsListLoadedResponseEvent event) {

        // On failure the sticky event is removed, so the next onStart does not replay it and hide
        // the fragment again.
        if (!event.responseObject.success) {
            new HandledFailedRequest(event.responseObject, derayahService);
            EventBus.getDefault().removeStickyEvent(event);
            EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        }

        loadingMask.setVisibility(View.INVISIBLE);
        // Each response builds a new adapter from the event's list instead of updating the old
        // one.
        portfolioPositionListAdapter = new PortfolioPositionListAdapter(this.getActivity(), event.positionArrayList);
        derayahListView.setAdapter(portfolioPositionListAdapter);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPortfolioListLoadedEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent event) {
        // A failed list load leaves the combo and the selection as they were and schedules no
        // reload.
        if (!event.responseObject.success)
            return;
        ArrayList<Portfolio> portfolioArrayList;
        portfolioArrayList = event.portfolioArrayList;
        portfolioComboBox.setArrayList(portfolioArrayList);
        // Keeps a portfolio already held in the view model, for example after recreation, and
        // falls back to the combo's selected item only when none is set.
        if (derayahPortfolioFragmentViewModel.selectedPortfolio == null)
            derayahPortfolioFragmentViewModel.setSelectedPortfolio((Portfolio) portfolioComboBox.getSelectItem());
        portfolioComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                userTrackingService.execute("portfolio-fragment", "change-portfolio", "");
                // position indexes the list captured above, so it relies on the combo showing that
                // list in the same order.
                derayahPortfolioFragmentViewModel.setSelectedPortfolio(portfolioArrayList.get(position));
                loadingMask.setVisibility(View.VISIBLE);
                if(derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.ORDERS)
                    loadOrders(portfolioArrayList.get(position), derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType);
                if(derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.POSITIONS)
                    EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest(portfolioArrayList.get(position)));
                // Posted sticky so DerayahSellRequestFragment gets the latest selection even if it
                // registers later.
                EventBus.getDefault().postSticky(new DerayahSellRequestFragment.RefreshPortfolioComboBox(derayahPortfolioFragmentViewModel.selectedPortfolio));
            }
        });
        // Because this subscriber is sticky, it runs on every onStart, and each run schedules a
        // reload of the visible tab on reloadHandler after 1500 ms.
        loadingMask.setVisibility(View.VISIBLE);
        if (derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.ORDERS)
            reloadHandler.postDelayed(
                    () -> loadOrders(derayahPortfolioFragmentViewModel.selectedPortfolio, derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType), 1500
            );
        if (derayahPortfolioFragmentViewModel.selectedAdapter == DerayahPortfolioFragmentViewModel.POSITIONS)
            reloadHandler.postDelayed(
                    () -> EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest(derayahPortfolioFragmentViewModel.selectedPortfolio)), 1500
            );
    }

    /**
     * Not sticky, so cancel responses posted while the fragment is stopped are not delivered to
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelViewsResponse(DerayahEvents.DerayahOrderCancelResponse response) {
        if (!response.responseObject.success) {
            new HandledFailedRequest(response.responseObject, derayahService);
            return;
        }
        userTrackingService.execute("derayah-portfolio", "cancel-order", "");
        Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.cancellation_sent), Toast.LENGTH_SHORT).show();
        // Reloads the visible tab so the cancelled order shows its new state.
        refreshViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsRevertResponse(DerayahEvents.DerayahOrderDetailsRevertResponse response) {
        // Requires at least one action, because get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        if (response.order.canBeReverted()) {
            ArrayList<OrderDetailsAction> actions = response.order.getOrderDetails().getActions();
            OrderDetailsAction lastRecord = actions.get(actions.size() - 1);
            // The undo type depends on the last action only: a last action of Cancel gives "2",
            // and any other type, such as an edit, gives "1".
            String undoType = (lastRecord.getActionType() == OrderDetailsActionType.Cancel) ? "2" : "1";
            EventBus.getDefault().post(new DerayahEvents.DerayahRevertOrderRequest(response.order, undoType));
            userTrackingService.execute("derayah-portfolio", "revert-order", "");
        } else {
            Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.cannot_undo), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRevertResponse(DerayahEvents.RevertOrderResponseEvent event) {
        // A failed revert shows the server's errorMessage in a sticky information dialog instead
        // of a toast and skips the refresh.
        if (!event.responseObject.success) {
            String title = getString(R.string.error);
            String message = event.responseObject.errorMessage;
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
            return;
        }
        userTrackingService.execute("derayah-portfolio", "revert-order-success", "");
        Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.undo_sent), Toast.LENGTH_SHORT).show();
        refreshViews();
    }

    /**
     * Writes all three values to the view model before loading, because loadOrders, the switch
     * methods and later refreshes read them from there. For ORDERS, loadOrders runs before
     * switchToOrder, so the switch installs the current adapter and the callback later replaces
     * it. Values other than POSITIONS and ORDERS only store state and show the mask.
     */
    public void setSelectedPortfolio(Portfolio selectedPortfolio, int adapter, DerayahOrderStatusGroupType derayahOrderStatusGroupType) {
        derayahPortfolioFragmentViewModel.setSelectedPortfolio(selectedPortfolio);
        derayahPortfolioFragmentViewModel.setDerayahOrderStatusGroupType(derayahOrderStatusGroupType);
        derayahPortfolioFragmentViewModel.setSelectedAdapter(adapter);
        loadingMask.setVisibility(View.VISIBLE);
        if (adapter == DerayahPortfolioFragmentViewModel.ORDERS) {
            loadOrders(derayahPortfolioFragmentViewModel.selectedPortfolio, derayahPortfolioFragmentViewModel.derayahOrderStatusGroupType);
            switchToOrder();
        }
        if (adapter == DerayahPortfolioFragmentViewModel.POSITIONS) {
            EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest(derayahPortfolioFragmentViewModel.selectedPortfolio));
            switchToPositions();
        }
        // Keeps the picker in step with the selection that was passed in.
        portfolioComboBox.setSelectItem(derayahPortfolioFragmentViewModel.selectedPortfolio);
    }

    /**
     * Sticky, so an event posted before this fragment registers is applied in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPortfolioFragment(DerayahPortfolioFragmentEvent derayahPortfolioFragmentEvent) {
        setSelectedPortfolio(derayahPortfolioFragmentEvent.portfolio, derayahPortfolioFragmentEvent.selectedAdapter, derayahPortfolioFragmentEvent.derayahOrderStatusGroupType);
        // Removed once handled so that later onStart calls do not apply it again over the user's
        // newer choices.
        EventBus.getDefault().removeStickyEvent(derayahPortfolioFragmentEvent);
    }

    /**
     * Carries a portfolio, a tab code that setSelectedPortfolio compares with POSITIONS and
     * ORDERS, and an order status filter.
     */
    public static class DerayahPortfolioFragmentEvent {
        public final Portfolio portfolio;
        public final int selectedAdapter;
        public final DerayahOrderStatusGroupType derayahOrderStatusGroupType;

        public DerayahPortfolioFragmentEvent(Portfolio portfolio, int selectedAdapter, DerayahOrderStatusGroupType derayahOrderStatusGroupType) {
            this.portfolio = portfolio;
            this.selectedAdapter = selectedAdapter;
            this.derayahOrderStatusGroupType = derayahOrderStatusGroupType;
        }
    }

}
