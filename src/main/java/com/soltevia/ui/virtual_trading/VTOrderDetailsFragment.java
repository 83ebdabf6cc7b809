/*
 * Shows the full details of one virtual trading order together with its list of recorded actions.
 * The order arrives in a sticky VTOrderDertailsEvent delivered on the main thread while the
 * fragment is registered with EventBus, between onStart and onStop. The handler shows a loading
 * mask and asks VirtualTradingService to load the order's actions. Once that reports success, it
 * fills the text views and rebuilds the action rows. Closing posts a sticky HideFragment event
 * rather than removing the fragment itself.
 */
package com.soltevia.ui.virtual_trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.VTCommissionCalculator;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderDetailsAction;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VTOrderDetailsFragment extends BaseFragment
{
    @BindView(R.id.market_symbol_textview)
    MyTextView marketSymbolTextView;

    @BindView(R.id.company_name_textview)
    MyTextView companyNameTextView;

    @BindView(R.id.order_side_textview)
    MyTextView orderTypeTextView;

    @BindView(R.id.order_status_textview)
    MyTextView orderStatusTextView;

    @BindView(R.id.account_name_textview)
    MyTextView accountNameTextView;


    @BindView(R.id.total_value_textview)
    MyTextView totalValueTextView;


    @BindView(R.id.commission_textview)
    MyTextView commissionTextView;

    @BindView(R.id.order_date_textview)
    MyTextView orderDateTextView;

    @BindView(R.id.title_textview)
    MyTextView titleTextView;

    @BindView(R.id.quantity_textview)
    MyTextView quantityTextView;

    @BindView(R.id.order_price_textview)
    MyTextView priceTextView;

    @BindView(R.id.total_commission_textview)
    MyTextView totalCommissionTextView;

    @BindView(R.id.stop_loss_textview)
    MyTextView stopLossTextView;

    @BindView(R.id.take_profit_textview)
    MyTextView takeProfitTextView;

    @BindView(R.id.validity_textview)
    MyTextView validationDateTextView;

    @BindView(R.id.execution_price_textview)
    MyTextView execPriceTextView;

    @BindView(R.id.execution_date_textview)
    MyTextView execDateTextView;

    @BindView(R.id.layout_loading_mask)
    View loadingMask;

    @Inject
    public VirtualTradingService virtualTradingService;

    @Inject
    public TradeObjectsService tradeObjectsService;

    @BindView(R.id.execution_type_textview)
    MyTextView executionTypeTextView;

    @BindView(R.id.order_actions_list)
    LinearLayout actionsList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection in onCreate comes before registration in onStart, so virtualTradingService is
        // set before any event reaches the handler.
        TcServices.inject(this);                                  // Inject data services using Dagger
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //set layout
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View mainView = inflater.inflate(R.layout.virtual_trading_order_details, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Views are bound in onCreateView before this runs, and registering delivers any
        // already-posted sticky event at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The handler runs again on each later onStart for as long as the sticky event stays
        // posted.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(VTOrderDertailsEvent event){
        loadingMask.setVisibility(View.VISIBLE);
        virtualTradingService.loadOrderDetailsActions((ok) ->
        {
            // Details and action rows are drawn together only after the actions have loaded, and
            // the mask is cleared only in this ok branch.
            if(ok == true)
            {
                viewOrderDetails(event.vtOrder);
                viewOrderDetailsActions(event.vtOrder);
                loadingMask.setVisibility(View.GONE);
            }
        }, event.vtOrder);
    }

    @OnClick (R.id.close_order_details_fragment)
    public void onCloseImageClick()
    {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }


    private void viewOrderDetailsActions(VTOrder vtOrder)
    {
        ArrayList<VTOrderDetailsAction> actions = vtOrder.getVTOrderDetailsActions();
        // Old rows are cleared first so that redelivery of the event does not duplicate them. Each
        // action gets one row, which is added and then filled.
        actionsList.removeAllViews();
        for(VTOrderDetailsAction action : actions)
        {
            VTOrderDetailsActionListItem view = new VTOrderDetailsActionListItem(getActivity());
            actionsList.addView(view);
            view.updateWithAction(action);
        }
    }

    public void viewOrderDetails(VTOrder vtOrder)
    {
        // The account name comes from the service's current account, not from the order.
        accountNameTextView.setText(virtualTradingService.getVTAccount().getAccountName());

        String stockCompanyName = vtOrder.getTradeObject().getFormattedCompanyName();
        companyNameTextView.setText(stockCompanyName);

        marketSymbolTextView.setText(vtOrder.getTradeObject().getMarketAbbr());
        orderTypeTextView.setText(vtOrder.getVTOrderSide().toString());
        orderStatusTextView.setText(vtOrder.getVTOrderStatusType().toString());
        executionTypeTextView.setText(vtOrder.getExecutionType().toString());
        commissionTextView.setText(vtOrder.getCommission());
        quantityTextView.setText(vtOrder.getQuantity());
        priceTextView.setText(vtOrder.getPrice());
        totalCommissionTextView.setText(vtOrder.getTotalCommission());

        // The total value is worked out from the order price, the long quantity, the current
        // account's commission rate and the side. Price and commission strings are parsed with
        // NumericUtility.DoubleValue.
        VTCommissionCalculator calculator = new VTCommissionCalculator(
                NumericUtility.DoubleValue(vtOrder.getPrice()),
                vtOrder.getLongQuantity(),
                NumericUtility.DoubleValue(virtualTradingService.getVTAccount().getCommission()),
                vtOrder.getVTOrderSide()
        );
        totalValueTextView.setText(NumericUtility.GetDoubleValueFormat(calculator.total));

        // Unset values arrive as the literal text "null" and are shown as a dash; the same holds
        // for take profit and validity.
        stopLossTextView.setText(vtOrder.getStopLoss().equals("null") ? "-" : vtOrder.getStopLoss());
        takeProfitTextView.setText(vtOrder.getProfit().equals("null") ? "-" : vtOrder.getProfit());
        orderDateTextView.setText(vtOrder.getCreationTime());
        validationDateTextView.setText(vtOrder.getExpirationDate().equals("null") ? "-" : vtOrder.getExpirationDate());
        execPriceTextView.setText(vtOrder.getExecutionPrice());
        execDateTextView.setText(vtOrder.getExecutionTime());
        // The title is the localized order_number label, then ": " and the order id.
        titleTextView.setText(String.format(MainActivity.getAppContext().getString(R.string.order_number) + ": %s", vtOrder.getOrderId()));

        // Sell shows quantity and side in red and buy in green; any other side keeps the current
        // colours.
        if(vtOrder.getVTOrderSide() == VTOrderSide.SELL){
            quantityTextView.setTextColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.red_color));
            orderTypeTextView.setTextColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.red_color));
        }
        if(vtOrder.getVTOrderSide() == VTOrderSide.BUY){
            quantityTextView.setTextColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.green_color));
            orderTypeTextView.setTextColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.green_color));
        }
    }

    /**
     * Received as a sticky event by onOrderDetailsResponse, which reads the package-private
     * vtOrder field directly.
     */
    public static class VTOrderDertailsEvent {
        VTOrder vtOrder;
        public VTOrderDertailsEvent(VTOrder vtOrder) {
            this.vtOrder = vtOrder;
        }
    }
}
