/*
 * Shows a virtual trading account in four tabs (positions, orders, balance and transactions), each
 * table fed by a grid of VTCell rows that pair one account item with one selected saved column.
 * onCreateView binds the views, and init then builds the tabs, order filters and table adapters
 * before calling refreshData. refreshData loads the account asynchronously and, on success,
 * refills the three item lists and their cell grids, updates the balance figures and then reloads
 * transactions. The lists and grids are created once and cleared and refilled in place, so the
 * objects handed to the adapters stay the same. Event bus subscriptions live only between onStart
 * and onStop, where quote updates redraw a visible position row and sticky events trigger a
 * refresh, a name reload, a column reload or a streamer resubscription.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CustomColumnsService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.CustomColumnsEvents;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.VTCell;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderStatusType;
import com.soltevia.datasource.virtual_trading.VTPeriod;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransaction;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.CustomColumnsView;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VTPortfolioFragment extends BaseFragment {
    /**
     * Duration in milliseconds of each tab slide animation, applied in setProperties.
     */
    private static final int ANIMATION_TIME = 100;
    @BindView(R.id.layout_loading_mask)
    View loadingMask;
    @BindView(R.id.account_balance_holder)
    ViewGroup accountBalanceHolder;
    @BindView(R.id.vt_portfolio_fragment_title_combo_box)
    MyTextView vtAccountNameTextView;
    @BindView(R.id.vt_view_portfolio_balance)
    MyTextView cashBalanceTextView;
    @BindView(R.id.vt_view_portfolio_purchase_power)
    MyTextView purchasePowerTextView;
    @BindView(R.id.vt_view_portfolio_value)
    MyTextView portfolioValueTextView;
    @BindView(R.id.vt_view_portfolio_stock_value)
    MyTextView accountTotalValueTextView;
    @BindString(R.string.zag_view_portfolio_title)
    String portfolioTitle;
    @BindView(R.id.account_balance_title)
    MyTextView accountBalanceTitleTextView;
    @BindView(R.id.vt_portfolio_orders_period_filter)
    ExtendedComboBox vtOrdersPeriodFilterCb;
    @BindView(R.id.vt_portfolio_fragment_orders_filter)
    ExtendedComboBox vtOrdersFilterCb;
    @BindView(R.id.orders_columns_view)
    CustomColumnsView ordersColumnsView;
    @BindView(R.id.vt_transactions_listview)
    CustomColumnsView transactionsColumnsView;
    @BindView(R.id.positions_columns_view)
    CustomColumnsView positionsColumnsView;
    @BindView(R.id.vt_tabhost)
    TabHost tabHost;
    @BindView(R.id.percent_view)
    PercentView percentView;
    /**
     * Track the tab shown before a change, so the tab listener can tell the direction of the
     * change and which view to slide out.
     */
    private View currentView;
    private View previousView;
    private int currentTab;
    /**
     * Created in init and never reassigned afterwards; the fill methods clear and refill them so
     * each adapter keeps working on the same list.
     */
    private List<VTOrder> ordersList;
    private List<VTPosition> positionsList;
    private List<VTTransaction> transactionsList;
    public VirtualTradingService virtualTradingService;
    public CustomColumnsService customColumnsService;
    /**
     * One inner list per item row and one cell per selected saved column, in column order; for
     * example, 3 orders and 4 order columns give 3 rows of 4 cells.
     */
    private ArrayList<ArrayList<VTCell>> vtOrdersCellArrayList = new ArrayList<>();
    private ArrayList<ArrayList<VTCell>> vtTransactionsCellArrayList = new ArrayList<>();
    private ArrayList<ArrayList<VTCell>> vtPositionsCellArrayList = new ArrayList<>();

    /**
     * Marker event with no data; receiving it makes the fragment reload the account and show its
     * current name.
     */
    public static class UpdateAccountName {
    }

    /**
     * Marker event with no data; receiving it shows the loading mask and reloads the whole
     * account.
     */
    public static class RefreshEvent {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service fields used by init are not assigned anywhere in this class, so injection
        // has to run here, before onCreateView.
        TcServices.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.vt_portfolio_fragment, container, false);
        // Binding must come before init, which reads the bound views straight away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private static View createTabView(final Context context, final String txt) {
        // Inflated with no parent, so the tab indicator view gets no layout parameters from a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.edit_drawings_tabs_layout, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(txt);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky subscribers in this class also receive the latest posted sticky event of their
        // type at registration, so a refresh or reconnect posted while the fragment was stopped is
        // handled when it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters here: the tabs come first, then the lists, then the filter selections that
     * fillOrders reads, and only after that the adapters and the data load.
     */
    private void init() {
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("tab1");
        spec.setIndicator(createTabView(getContext(), getResources().getString(R.string.derayah_portfolio_fragment_selector_positions)));
        spec.setContent(R.id.vt_portfolio_positions);
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec("tab2");
        spec.setIndicator(createTabView(getContext(), getResources().getString(R.string.orders)));
        spec.setContent(R.id.vt_portfolio_orders);
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec("tab3");
        spec.setIndicator(createTabView(getContext(), getResources().getString(R.string.zag_view_portfolio_title)));
        spec.setContent(R.id.account_balance_holder);
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec("tab4");
        spec.setIndicator(createTabView(getContext(), getResources().getString(R.string.account_transactions)));
        spec.setContent(R.id.account_transactions_layout);
        tabHost.addTab(spec);
        // Record the starting tab so the first change has a view to slide out and an index to
        // compare against.
        previousView = tabHost.getCurrentView();
        currentTab = tabHost.getCurrentTab();
        // A higher new index slides the old view out to the left and the new one in from the
        // right, for example going from tab 0 to tab 2; a lower or equal index uses the mirrored
        // pair.
        tabHost.setOnTabChangedListener((key) -> {
            currentView = tabHost.getCurrentView();
            if (tabHost.getCurrentTab() > currentTab) {
                previousView.startAnimation(outToLeftAnimation());
                currentView.startAnimation(inFromRightAnimation());

            } else {
                previousView.startAnimation(outToRightAnimation());
                currentView.startAnimation(inFromLeftAnimation());
            }
            previousView = currentView;
            currentTab = tabHost.getCurrentTab();

        });
        // The lists must exist before the adapter setup below, which fills them and passes them to
        // the fixed-column adapters.
        ordersList = new ArrayList<>();
        positionsList = new ArrayList<>();
        transactionsList = new ArrayList<>();
        // The filter combo boxes list every enum value and start on All and ONE_DAY, which are the
        // selections fillOrders uses on its first call.
        vtOrdersFilterCb.setActionsArrayList(new ArrayList<VTOrderStatusType>(Arrays.asList(VTOrderStatusType.values())));
        vtOrdersFilterCb.setSelectItem(VTOrderStatusType.All);
        vtOrdersPeriodFilterCb.setActionsArrayList(new ArrayList<VTPeriod>(Arrays.asList(VTPeriod.values())));
        vtOrdersPeriodFilterCb.setSelectItem(VTPeriod.ONE_DAY);
        vtAccountNameTextView.setText(virtualTradingService.getVTAccount().getAccountName());
        // Each of these fills its table from whatever account data is already held, before the
        // load below replaces it.
        initTransactionsAdapter();
        initOrderAdapter();
        initPositionAdapter();

        // The mask is hidden only in the success path of refreshData, so it stays shown when the
        // user is not logged in to virtual trading or the load fails.
        loadingMask.setVisibility(View.VISIBLE);
        refreshData();
        // Changing either filter refetches the filtered orders and rebuilds their cells, then
        // tells the table to redraw.
        vtOrdersFilterCb.setOnComboBoxItemSelected((parent, view, position, selectedItem, id) -> {
            vtOrdersFilterCb.setSelectItem(selectedItem);
            fillOrders();
            ordersColumnsView.notifyDataSetChanged();
        });
        vtOrdersPeriodFilterCb.setOnComboBoxItemSelected((parent, view, position, selectedItem, id) -> {
            vtOrdersPeriodFilterCb.setSelectItem(selectedItem);
            fillOrders();
            ordersColumnsView.notifyDataSetChanged();
        });
    }

    private void initOrderAdapter() {
        //List Orders
        fillOrders();
        // The same saved-column selection drives both the cell grid and the header list, so each
        // header matches a cell position in every row.
        ordersColumnsView.setAvailableColumnsAdapter(new VTListAdapter(getContext(), vtOrdersCellArrayList, customColumnsService.selectedSavedColumns(CustomColumnType.ORDERS_COLUMNS)));
        // The fixed column receives ordersList itself, which fillOrders refills in place; the cast
        // requires the host activity to be a MainActivity.
        ordersColumnsView.setFixedColumnAdapter(new VTFixedOrderColumnAdapter((MainActivity) getActivity(), ordersList));
        ordersColumnsView.setHeaderColumnsList(customColumnsService.selectedSavedColumns(CustomColumnType.ORDERS_COLUMNS));
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        ordersColumnsView.setFixedColumnWidth((int) getResources().getDimension(R.dimen.vt_positions_fixed_header_width));
        ordersColumnsView.setFixedHeaderText(getResources().getString(R.string.symbolCompany));
    }

    private void initTransactionsAdapter() {
        fillTransactions();
        transactionsColumnsView.setAvailableColumnsAdapter(new VTListAdapter(getContext(), vtTransactionsCellArrayList, customColumnsService.selectedSavedColumns(CustomColumnType.TRANSACTIONS_COLUMNS)));
        transactionsColumnsView.setFixedColumnAdapter(new VTTransactionsListAdapter(getActivity(), transactionsList));
        transactionsColumnsView.setHeaderColumnsList(customColumnsService.selectedSavedColumns(CustomColumnType.TRANSACTIONS_COLUMNS));
        // Unlike the other two tables, no fixed column width is set here, and the header text
        // comes from the application context's resources.
        transactionsColumnsView.setFixedHeaderText(MainActivity.getAppContext().getResources().getString(R.string.transaction_id));
    }

    private void initPositionAdapter() {
        //List Position
        fillPositions();
        positionsColumnsView.setAvailableColumnsAdapter(new VTListAdapter(getContext(), vtPositionsCellArrayList, customColumnsService.selectedSavedColumns(CustomColumnType.POSITIONS_COLUMNS)));
        positionsColumnsView.setFixedColumnAdapter(new VTFixedPositionColumnAdapter(getContext(), positionsList));
        positionsColumnsView.setFixedColumnWidth((int) getResources().getDimension(R.dimen.vt_positions_fixed_header_width));
        positionsColumnsView.setFixedHeaderText(getResources().getString(R.string.symbolCompany));
        positionsColumnsView.setHeaderColumnsList(customColumnsService.selectedSavedColumns(CustomColumnType.POSITIONS_COLUMNS));
    }

    /**
     * Row i of the grid is built from ordersList item i, so grid rows stay in the same order as
     * the list that the fixed column shows.
     */
    private void loadOrderCellData() {
        vtOrdersCellArrayList.clear();
        for (int i = 0; i < ordersList.size(); i++) {
            ArrayList<VTCell> cellArrayList = new ArrayList<>();
            for (IColumnType iColumn : customColumnsService.selectedSavedColumns(CustomColumnType.ORDERS_COLUMNS)) {
                VTCell cell = new VTCell(ordersList.get(i), iColumn);
                cellArrayList.add(cell);
            }
            vtOrdersCellArrayList.add(cellArrayList);
        }
    }

    private void loadTransactionCellData() {
        vtTransactionsCellArrayList.clear();
        for (int i = 0; i < transactionsList.size(); i++) {
            ArrayList<VTCell> cellArrayList = new ArrayList<>();
            // selectedSavedColumns is called again for each row, so every row uses the column
            // selection current at build time.
            for (IColumnType iColumn : customColumnsService.selectedSavedColumns(CustomColumnType.TRANSACTIONS_COLUMNS)) {
                VTCell cell = new VTCell(transactionsList.get(i), iColumn);
                // A transaction whose order id is the text "null" gets no linked order; any other
                // id is looked up among the account's orders. The id itself must not be a Java
                // null, because equals is called on it.
                if (!transactionsList.get(i).getTradingOrderId().equals("null"))
                    cell.setVTOrder(virtualTradingService.getVTAccount().getOrderByID(transactionsList.get(i).getTradingOrderId()));
                cellArrayList.add(cell);
            }
            vtTransactionsCellArrayList.add(cellArrayList);
        }
    }

    private void loadPositionCellData() {
        vtPositionsCellArrayList.clear();
        for (int i = 0; i < positionsList.size(); i++) {
            ArrayList<VTCell> cellArrayList = new ArrayList<>();
            for (IColumnType iColumn : customColumnsService.selectedSavedColumns(CustomColumnType.POSITIONS_COLUMNS)) {
                VTCell cell = new VTCell(positionsList.get(i), iColumn);
                cellArrayList.add(cell);
            }
            vtPositionsCellArrayList.add(cellArrayList);
        }
    }

    @OnClick(R.id.vt_positions_columns_setting)
    public void onPositionsSettingClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CustomColumnsSettingFragment()));
        EventBus.getDefault().postSticky(new CustomColumnsSettingFragment.OnShowCustomColumnsSetting(CustomColumnType.POSITIONS_COLUMNS));
        userTrackingService.execute("VTPortfolioFragment", "open-positions-settings", null);
    }

    @OnClick(R.id.vt_orders_columns_setting)
    public void onOrdersSetiingClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CustomColumnsSettingFragment()));
        EventBus.getDefault().postSticky(new CustomColumnsSettingFragment.OnShowCustomColumnsSetting(CustomColumnType.ORDERS_COLUMNS));
        userTrackingService.execute("VTPortfolioFragment", "open-orders-settings", null);
    }

    @OnClick(R.id.vt_transactions_columns_setting)
    public void onTransactionsSetiingClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CustomColumnsSettingFragment()));
        EventBus.getDefault().postSticky(new CustomColumnsSettingFragment.OnShowCustomColumnsSetting(CustomColumnType.TRANSACTIONS_COLUMNS));
        userTrackingService.execute("VTPortfolioFragment", "open-transactions-settings", null);
    }

    private void viewAccountBalance() {
        // The account currency is appended in brackets to the balance title.
        String currency = " (" + virtualTradingService.getVTAccount().getCurrency().toString() + ")";
        double cashBalance = NumericUtility.DoubleValue(virtualTradingService.getVTAccount().getCapital());
        double stockBalance = virtualTradingService.getVTAccount().getTotalCurrentCost();
        double totalBalance = virtualTradingService.getVTAccount().getTotalValue();
        accountBalanceTitleTextView.setText(portfolioTitle.concat(currency));
        cashBalanceTextView.setText(NumericUtility.GetDoubleValueFormat(cashBalance, new int[0]));
        purchasePowerTextView.setText(NumericUtility.GetDoubleValueFormat(virtualTradingService.getVTAccount().getPurchasePower().doubleValue(), new int[0]));
        portfolioValueTextView.setText(NumericUtility.GetDoubleValueFormat(stockBalance, new int[0]));
        accountTotalValueTextView.setText(NumericUtility.GetDoubleValueFormat(totalBalance, 3));
        // Shares of the total shown in the percent bar; for example cash 4000, stocks 6000 and
        // total 10000 give 40 and 60. abs keeps both values non-negative, and a total of 0 gives
        // Infinity or NaN through double division rather than an exception.
        double cashPercentage = Math.abs(cashBalance / totalBalance * 100);
        double stockPercentage = Math.abs(stockBalance / totalBalance * 100);
        percentView.setPercentage((float) cashPercentage);
        percentView.setSecPercentage((float) stockPercentage);
    }

    /**
     * Replaces the positions with the account's current list and subscribes each trade object to
     * quotes, which is what makes updateTradeObject events arrive for these rows.
     */
    private void fillPositions() {
        positionsList.clear();
        positionsList.addAll(virtualTradingService.getVTAccount().getPositionsList());
        for (VTPosition position : positionsList) {//subscribe to Streamer
            marketStreamerServices.subscribeQuoteMessage(position.getTradeObject());
        }
        loadPositionCellData();

    }

    /**
     * Runs on the main thread, where the lists are refilled, and is sticky, so it fires on every
     * registration while the reconnect event stays posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        // Resubscribes every trade object in the current positions and orders lists; transactions
        // are not subscribed anywhere in this class.
        if (positionsList != null) {
            for (VTPosition position : positionsList) {
                marketStreamerServices.subscribeQuoteMessage(position.getTradeObject());
            }
        }
        if (ordersList != null) {
            for (VTOrder order : ordersList) {
                marketStreamerServices.subscribeQuoteMessage(order.getTradeObject());
            }
        }
    }

    private void fillTransactions() {
        transactionsList.clear();
        // Transactions come from the account's ordered list and carry no quote subscription.
        transactionsList.addAll(virtualTradingService.getVTAccount().getOrderedTransactionsList());
        loadTransactionCellData();
    }

    private void fillOrders() {
        ordersList.clear();
        // Orders are filtered on the account side by the status and period currently selected in
        // the two combo boxes, whose selected items must be of these enum types.
        ordersList.addAll(virtualTradingService.getVTAccount().getOrdersList((VTOrderStatusType) vtOrdersFilterCb.getSelectItem(), (VTPeriod) vtOrdersPeriodFilterCb.getSelectItem()));
        for (VTOrder order : ordersList) { //subscribe to Streamer
            marketStreamerServices.subscribeQuoteMessage(order.getTradeObject());
        }
        loadOrderCellData();
    }

    private void refreshData() {
        // Without a virtual trading login nothing is loaded and the loading mask is left as it is.
        if (!SharedPreferencesUtils.isVTLoggedIn())
            return;
        virtualTradingService.loadVirtualTradingAccount((success) -> {
            if (!success)
                return;
            // On success the lists are refilled first, then the balance and tables are redrawn,
            // the mask is hidden and the chart is told to redraw its order and position lines.
            fillTransactions();
            fillOrders();
            fillPositions();
            viewAccountBalance();
            ordersColumnsView.notifyDataSetChanged();
            positionsColumnsView.notifyDataSetChanged();
            transactionsColumnsView.notifyDataSetChanged();
            vtAccountNameTextView.setText(virtualTradingService.getVTAccount().getAccountName());
            loadingMask.setVisibility(View.GONE);
            // Posted sticky so that a chart subscriber registering later still receives it.
            EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines());
            // Transactions are then loaded separately, which shows the mask again until that
            // second load finishes.
            refreshTransactions();
        }, false);
    }

    @OnClick(R.id.vt_portfolio_fragment_close_button)
    public void onCloseButtonClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick({R.id.vt_portfolio_fragment_orders_filter, R.id.vt_portfolio_fragment_orders_filter_icon})
    public void showPopup() {
        // Only opens the picker; the chosen item is applied by the selection listener set in init.
        vtOrdersFilterCb.showDialog(getFragmentManager());
    }

    @OnClick({R.id.vt_portfolio_orders_period_filter, R.id.vt_portfolio_orders_period_filter_icon})
    public void showPeriodPopup() {
        vtOrdersPeriodFilterCb.showDialog(getFragmentManager());
    }

    @OnClick(R.id.account_setting_img)
    public void onAccountSettingClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new VTAccountSettingDialog()));
        userTrackingService.execute("VTPortfolioFragment", "open-vtAccount-settings", null);
    }

//region [OPEN_MANUAL_SETTING ]

    @OnClick({R.id.vt_portfolio_fragment_position_manual_orders, R.id.vt_portfolio_fragment_position_manual_orders_img})
    public void onManualSettingClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTManualSettingFragment()));
    }
//endregion

    private void updateRowData(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent TOWithQuoteDataEvent) {
        // Runs for every quote event: the balance is recomputed each time, and then at most one
        // visible position row is redrawn.
        try {
            viewAccountBalance();
            ListView positionListView = positionsColumnsView.getAvailableColumnsListView();
            // Only visible rows exist as children, so child index is i minus the first visible
            // position; for example, with positions 5 to 9 visible, children 0 to 4 are checked.
            int firstVisibleElement = positionListView.getFirstVisiblePosition();
            int lastVisibleElement = positionListView.getLastVisiblePosition();
            // The bound on getCount keeps the loop inside the adapter's items even when the last
            // visible position runs past them.
            for (int i = firstVisibleElement; i <= lastVisibleElement && i <= positionListView.getCount() - 1; i++) {
                VTListRowView view = (VTListRowView) positionListView.getChildAt(i - firstVisibleElement);
                VTPosition position = view.getVTPosition();
                if (TOWithQuoteDataEvent.tradeObject.equals(position.getTradeObject())) {
                    // Passing the existing row view back to the adapter rebinds it in place
                    // without rebuilding the list.
                    positionListView.getAdapter().getView(i, view, positionListView);
                    // The highlight is skipped while the list scrolls, but the row data is still
                    // refreshed.
                    if (!positionsColumnsView.isCurrentlyScrolling())
                        view.playHighlightAnimation(TOWithQuoteDataEvent.updates, new ArrayList<>(Arrays.asList(VTPositionColumnType.values())));
                    // Only the first matching visible row is updated.
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, including a child that is not a VTListRowView, is rethrown unchecked
            // instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refresh(final RefreshEvent event) {
        // The mask shown here is hidden by refreshData only after a successful load.
        loadingMask.setVisibility(View.VISIBLE);
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent TOWithQuoteDataEvent) {
        // Not sticky, so quote updates posted while the fragment is stopped are never delivered to
        // it.
        updateRowData(TOWithQuoteDataEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateAccountName(final UpdateAccountName event) {
        // Reloads the whole account only to read its name; the name is left unchanged if the load
        // fails.
        virtualTradingService.loadVirtualTradingAccount(success -> {
            if (success)
                vtAccountNameTextView.setText(virtualTradingService.getVTAccount().getAccountName());
        }, false);
    }

    @OnClick({R.id.refresh_vt_transaction_btn, R.id.refresh_vt_transaction_textview})
    public void refreshTransactions() {
        // The mask is hidden before the success check, so it clears whether the load works or not;
        // a failure shows an error dialog instead.
        loadingMask.setVisibility(View.VISIBLE);
        virtualTradingService.loadTransactions(success -> {
            loadingMask.setVisibility(View.GONE);
            if (!success) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                return;
            }
            fillTransactions();
            transactionsColumnsView.notifyDataSetChanged();
        });
    }

    private Animation inFromRightAnimation() {
        // Starts one full parent width to the right and ends at the view's normal place; the other
        // three animations use the same pattern with mirrored or reversed ends.
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight = setProperties(inFromRight);
        return inFromRight;
    }

    private Animation outToRightAnimation() {
        Animation outToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight = setProperties(outToRight);
        return outToRight;
    }

    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft = setProperties(inFromLeft);
        return inFromLeft;
    }

    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft = setProperties(outtoLeft);
        return outtoLeft;
    }

    /**
     * Sets duration and easing on the given animation and returns that same object.
     */
    private Animation setProperties(Animation animation) {
        animation.setDuration(ANIMATION_TIME);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reloadColumns(CustomColumnsEvents.ReloadColumns event) {
        //clear&fill data
        initTransactionsAdapter();
        initOrderAdapter();
        initPositionAdapter();
    }
}
