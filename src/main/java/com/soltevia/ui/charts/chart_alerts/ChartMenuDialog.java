/*
 * Shows a transparent, untitled dialog listing actions for the instrument currently charted:
 * adding a chart alert and, for a user logged in to virtual trading, buy, sell and stop-loss
 * orders. onCreateView builds the item list from the chart fragment's trade object and the virtual
 * trading account. It hands that list, together with the chart's current price field, to
 * ChartMenuListAdapter. A tap is resolved by its position in the same list and turned into sticky
 * EventBus posts that ask the main activity to show a trading screen or the alert editor, and in
 * most cases the dialog then closes. The dialog relies on a ChartFragment registered under its
 * simple class name, and it dismisses itself when it pauses or stops.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.virtual_trading.VTBuyRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuySellContainerFragment;
import com.soltevia.ui.virtual_trading.VTSellRequestFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChartMenuDialog extends BaseDialogFragment {
    /**
     * These service fields are filled by TcServices.inject and stay null until onCreate has run.
     */
    public AlertService alertService;
    public VirtualTradingService virtualTradingService;
    public ChartConfigurationService chartConfigurationService;

    @BindView(R.id.list_view) ListView listView;

    /**
     * Holds the menu items in display order. The adapter receives this same list, so a click
     * position indexes into it directly in onItemSelected.
     */
    ArrayList<ChartMenuItem> chartMenuItems = new ArrayList<>();
    /**
     * Price taken from the chart view when the view is built. Every order opened from this menu
     * starts at this price, and the row labels display it.
     */
    private ChartPriceDefFieldObject chartPriceDefFieldObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on both pause and stop means the menu is not left open after the user leaves
        // the screen.
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chart_menue_dialog, container, false);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Reading the trade object needs the ChartFragment lookup to succeed; if no fragment has
        // that tag, getChartFragment returns null and this line throws.
        TradeObject tradeObject = getChartFragment().viewModel.getTradeObject();

        // add buttons
        {
            // The alert item is added first and unconditionally, so a user not logged in to
            // virtual trading sees exactly this one entry.
            chartMenuItems.add(ChartMenuItem.ADD_CHART_ALERT);

            if (SharedPreferencesUtils.isVTLoggedIn()) {
                //add vt buy and sell
                TradingCurrency tradingCurrency = TradingCurrency.getCurrencyFromMarketAbbr(tradeObject.getMarketAbbr());
                // Buy and sell are offered only when the account currency equals the currency
                // derived from the instrument's market and the instrument is a Company. For
                // example, a matching currency on a trade object that is not a Company adds
                // neither item.
                if(virtualTradingService.getVTAccount().getCurrency() == tradingCurrency && tradeObject instanceof Company){
                    chartMenuItems.add(ChartMenuItem.BUY_ORDER);
                    chartMenuItems.add(ChartMenuItem.SELL_ORDER);
                }

                // Stop-loss is added only if the account holds at least one position in this
                // instrument, and this check does not depend on the currency check above.
                if (!virtualTradingService.getVTAccount().getPositionsList(tradeObject).isEmpty()) {
                    chartMenuItems.add(ChartMenuItem.STOP_LOSS);
                }
            }
        }

        // The same price object is shared by every row and by the order helpers below.
        chartPriceDefFieldObject = getChartFragment().getChartView().getChartPriceDefFieldObject();
        ChartMenuListAdapter chartMenuListAdapter = new ChartMenuListAdapter(getContext(), chartMenuItems, chartPriceDefFieldObject);

        listView.setAdapter(chartMenuListAdapter);

        return view;
    }

    @OnItemClick(R.id.list_view)
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shares this list, so the row position maps straight to the item.
        ChartMenuItem chartMenuItem = chartMenuItems.get(position);

        switch (chartMenuItem){
            case BUY_ORDER:
                showBuyOrder();
                break;
            case SELL_ORDER:
                showSellOrder();
                break;
            case STOP_LOSS:
                showStopLoss();
                break;
            case ADD_CHART_ALERT:
                // Free users get a subscription prompt instead, and the early return skips
                // dismiss, so the menu stays open.
                if(userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                    return;
                }
                // showChartAlertDialog returns true when it shows a notice instead of the editor;
                // the return then skips dismiss and leaves the menu open. Only the editor path
                // falls through to dismiss.
                boolean b = showChartAlertDialog();
                if(b) return;
                break;
        }
        // Reached after buy, sell or stop-loss, or after the alert editor was requested.
        dismiss();
    }

    /**
     * Follows the same steps as showSellOrder, except that the order's execution type is set to
     * STOP_LOSS.
     */
    private void showStopLoss(){
        VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
        // The posts go in this order: first the container screen, then the sticky order event,
        // then the request to place the sell fragment in the container. Because the posts are
        // sticky, subscribers that register later still receive them.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));

        VTSellRequestFragment vtSellRequestFragment = new VTSellRequestFragment();

        VTOrder order = new VTOrder(VTOrderSide.SELL,
                getChartFragment().viewModel.getTradeObject(), chartPriceDefFieldObject.getPriceValue());
        order.setExecutionType(VTOrderExecution.STOP_LOSS);
        EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(order, false));

        EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment
                (vtSellRequestFragment, getChartFragment().viewModel.getTradeObject(), VTOrderSide.SELL, false));
    }

    /**
     * Returns true when it refuses and shows a notice, and false once the editor has been
     * requested.
     */
    private boolean showChartAlertDialog() {
        // For an instrument on the "USA" market, isUsaSupportedTradeObject must be true; otherwise
        // a notice is shown and the editor is not opened.
        if (getChartFragment().viewModel.getTradeObject().getMarketAbbr().equals("USA") &&
                !getChartFragment().viewModel.getTradeObject().isUsaSupportedTradeObject()) {
            String msg_title = MainActivity.getAppContext().getString(R.string.notice);
            String msg_body = MainActivity.getAppContext().getString(R.string.alert_not_supported);
            MainActivityEvents.ShowInformationMessageDialog showInformationMessageDialog = new MainActivityEvents.ShowInformationMessageDialog(msg_title, msg_body);
            EventBus.getDefault().postSticky(showInformationMessageDialog);
            return true;
        }

        // Alerts are refused for chart intervals that report themselves as unsupported.
        if (getChartFragment().getChartInterval().isNotSupportedInterval()) {
            String msg_title = MainActivity.getAppContext().getString(R.string.notice);
            String selectedInterval = getChartFragment().getChartInterval().toString();
            // The notice body is the alert message resource followed by a space and the name of
            // the selected interval.
            String msg_body = MainActivity.getAppContext().getResources().getString(R.string.alert_msg) + " " + selectedInterval;
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(msg_title, msg_body));
            return true;
        }

        // The editor's input is posted as a sticky event before the dialog itself is requested, so
        // the input is already waiting when the editor subscribes. The input carries a new empty
        // ChartAlert with Operation.INSERT, the current chart price and the chart interval in its
        // server-side form.
        ChartAlertEditDialog.EditChartAlertDialog editChartAlertDialog = new ChartAlertEditDialog.EditChartAlertDialog(getChartFragment().getViewModel().getTradeObject(), Operation.INSERT, new ChartAlert (),getChartFragment().getChartView().getChartPriceDefFieldObject(), getChartFragment().getChartInterval().getChartAlertServerSideInterval());
        EventBus.getDefault().postSticky(editChartAlertDialog);

        MainActivityEvents.ShowDialogFragment showDialogFragment = new MainActivityEvents.ShowDialogFragment(new ChartAlertEditDialog());
        EventBus.getDefault().postSticky(showDialogFragment);
        return false;
    }

    private void showSellOrder() {
        VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));

        VTSellRequestFragment vtSellRequestFragment = new VTSellRequestFragment();

        VTOrder order = new VTOrder(VTOrderSide.SELL,
                getChartFragment().viewModel.getTradeObject(), chartPriceDefFieldObject.getPriceValue());
        EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(order, false));

        EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment
                (vtSellRequestFragment, getChartFragment().viewModel.getTradeObject(), VTOrderSide.SELL, false));
    }

    private void showBuyOrder() {
        VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));

        VTBuyRequestFragment vtBuyRequestFragment = new VTBuyRequestFragment();

        VTOrder order = new VTOrder(VTOrderSide.BUY,
                getChartFragment().viewModel.getTradeObject(), chartPriceDefFieldObject.getPriceValue());
        EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent (order, false));

        EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment
                (vtBuyRequestFragment, getChartFragment().viewModel.getTradeObject(), VTOrderSide.BUY, false));
    }

    /**
     * Looks up the chart by a tag equal to ChartFragment's simple class name and casts the result
     * to ChartFragment. It returns null when no fragment has that tag.
     */
    private ChartFragment getChartFragment() {
        return (ChartFragment) getFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
    }
}
