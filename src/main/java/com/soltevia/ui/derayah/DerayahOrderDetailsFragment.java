/*
 * Shows the details of one trading order and the actions attached to it, driven by EventBus
 * messages. A sticky DerayahOrderDetailsFragmentEvent, delivered once the fragment registers in
 * onStart, stores the order in the ViewModel, posts a DerayahOrderDetailsRequest for it, shows the
 * loading mask and scrolls to the top. The matching DerayahOrderDetailsResponse then either fills
 * every text field and rebuilds the action rows, or passes the failed response to
 * HandledFailedRequest. Views are bound in onCreateView, before either handler can run, and the
 * close button posts a sticky HideFragment.
 */
package com.soltevia.ui.derayah;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.ExchangeType;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderDetailsAction;
import com.soltevia.datasource.derayah.OrderExecution;
import com.soltevia.datasource.derayah.OrderExpiration;
import com.soltevia.datasource.derayah.OrderType;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DerayahOrderDetailsFragment extends BaseFragment {
    /**
     * Used only when a response reports failure, where it is passed on to HandledFailedRequest.
     */
    public DerayahService derayahService;

    /**
     * Each bound view below is assigned by ButterKnife.bind in onCreateView; the fields stay null
     * before that and again after the binding's unbind.
     */
    @BindView(R.id.derayah_order_details_order_id_title)
    MyTextView titleTextView;
    @BindView(R.id.derayah_order_details_vat_text_view)
    MyTextView vatTextView;
    @BindView(R.id.derayah_order_details_order_status_text_view)
    MyTextView orderStatusTextView;
    @BindView(R.id.derayah_order_details_total_order_value_text_view)
    MyTextView totalOrderValueTextView;
    @BindView(R.id.derayah_order_details_order_value_text_view)
    MyTextView orderValueTextView;
    @BindView(R.id.derayah_order_details_total_value_text_view)
    MyTextView totalValueTextView;
    @BindView(R.id.derayah_order_details_tax_text_view)
    MyTextView taxTextView;
    @BindView(R.id.derayah_order_details_total_value_by_currency_text_view)
    MyTextView totalValueBuCurrencyTextView;
    @BindView(R.id.derayah_order_details_total_tax_text_view)
    MyTextView taxTotalTextView;
    @BindView(R.id.derayah_order_details_executed_value_text_view)
    MyTextView executedValueTextView;
    @BindView(R.id.derayah_order_details_price_sum_text_view)
    MyTextView priceAvgTextView;
    @BindView(R.id.derayah_order_details_executed_quantity_text_view)
    MyTextView executedQuantityTextView;
    @BindView(R.id.derayah_order_details_available_quantity_text_view)
    MyTextView availableQuantityTextView;
    @BindView(R.id.derayah_order_details_quantity_text_view)
    MyTextView quantityTextView;
    @BindView(R.id.derayah_order_details_vat_summary_text_view)
    MyTextView summaryVatTextView;
    @BindView(R.id.derayah_order_details_validity_text_view)
    MyTextView validityTextView;
    @BindView(R.id.derayah_order_details_price_text_view)
    MyTextView priceTextView;
    @BindView(R.id.derayah_order_details_resume_price_text_view)
    MyTextView resumePriceTextView;
    @BindView(R.id.derayah_order_details_operation_type_text_view)
    MyTextView operationTypeTextView;
    @BindView(R.id.derayah_order_details_code_text_view)
    MyTextView codeTextView;
    @BindView(R.id.derayah_order_details_market_text_view)
    MyTextView marketTextView;
    @BindView(R.id.derayah_order_details_user_text_view)
    MyTextView userTextView;
    @BindView(R.id.derayah_order_details_profile_text_view)
    MyTextView profileTextView;
    @BindView(R.id.derayah_order_details_portfolio_text_view)
    MyTextView portfolioTextView;
    @BindView(R.id.derayah_order_details_date_text_view)
    MyTextView dateTextView;
    @BindView(R.id.order_details_sejel_text_view)
    MyTextView sejelTextView;
    @BindView(R.id.derayah_order_details_min_quantity_text_view)
    MyTextView minQuantityTextView;
    @BindView(R.id.derayah_order_details_known_quantity_text_view)
    MyTextView discloseQuantityTextView;
    /**
     * Shown by showDetails while a request is outstanding and hidden by onOrderDetailsResponse
     * whether the response succeeds or fails.
     */
    @BindView(R.id.layout_loading_mask)
    View loadingMask;
    @BindView(R.id.derayah_order_details_actions_list)
    LinearLayout actionsList;
    @BindView(R.id.order_details_scroll_view)
    ScrollView scrollView;

    /**
     * Holds the order whose details are requested; showDetails reads the order from here rather
     * than from the event.
     */
    DerayahOrderDetailsFragmentViewModel derayahOrderDetailsFragmentViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.derayah_order_details, container, false);
        // Binding has to happen here, because the event handlers that touch these views only start
        // after registration in onStart, which follows onCreateView.
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) returns the same ViewModel for this fragment across
        // configuration changes, so the stored order outlives a recreated view.
        derayahOrderDetailsFragmentViewModel = ViewModelProviders.of(this).get(DerayahOrderDetailsFragmentViewModel.class);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here replays the latest sticky DerayahOrderDetailsFragmentEvent, so
        // showOrderDetailsFragment runs on every start and sends a fresh request for that order.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onOrderDetailsResponse is not sticky, so a response posted while the fragment is stopped
        // is dropped and is not replayed on the next start.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because every branch changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(DerayahEvents.DerayahOrderDetailsResponse response) {
        // On failure the mask is hidden before returning.
        if (!response.responseObject.success) {
            loadingMask.setVisibility(View.INVISIBLE);
            new HandledFailedRequest(response.responseObject, derayahService);
            return;
        }
        // viewOrderDetails runs before the action rows, so an exception while filling the fields
        // leaves the previous action rows in place and the mask visible.
        viewOrderDetails(response.order);
        viewOrderDetailsActions(response.order);
        // On success the mask is hidden only after both the fields and the action rows are filled.
        loadingMask.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.close_order_details_fragment)
    public void onCloseImageClick() {
        // Posted sticky, so a subscriber that registers later still receives the most recent
        // HideFragment.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Rebuilds the action rows from the order's action list, adding one OrderDetailActionsListItem
     * per action in list order; an empty list leaves no rows.
     */
    private void viewOrderDetailsActions(Order order) {
        ArrayList<OrderDetailsAction> actions = order.getOrderDetails().getActions();
        // Clearing first keeps rows from a previously shown order from piling up under the new
        // ones.
        actionsList.removeAllViews();
        for (OrderDetailsAction action : actions) {
            OrderDetailActionsListItem view = new OrderDetailActionsListItem(getActivity());
            actionsList.addView(view);
            view.updateWithAction(action);
        }
    }

    /**
     * Copies the order's fields into the text views, mostly as they are, with a few combined or
     * formatted values; it is called only for a successful response.
     */
    public void viewOrderDetails(Order order) {
        dateTextView.setText(order.getOrderDate());
        portfolioTextView.setText(order.getPortfolio().getPortfolioName());
        marketTextView.setText(ExchangeType.fromServerAPI(order.getExchangeCode()).toString());
        codeTextView.setText(order.getSymbol());
        profileTextView.setText(order.getOrderDetails().getCashAccountName());
        userTextView.setText(order.getOrderDetails().getUserID());
        // The side comes first and the execution type goes on a second line.
        operationTypeTextView.setText(OrderType.fromServerAPI(order.getOrderDetails().getOrderSide()) + "\n" + order.getExecutionType().toString());
        // A GOODTILLDATE expiration appends its expiry date on a second line; any other expiration
        // shows only its own name.
        validityTextView.setText(order.getOrderDetails().getOrderExpiration() == OrderExpiration.GOODTILLDATE ? order.getOrderDetails().getOrderExpiration().toString() + "\n" + order.getOrderDetails().getOrderExpiationDate() : order.getOrderDetails().getOrderExpiration().toString());
        // A MARKET order has no limit price of its own, so its label is shown in place of the
        // price.
        if (order.getExecutionType().equals(OrderExecution.MARKET)) {
            priceTextView.setText(OrderExecution.MARKET.toString());
        } else {
            priceTextView.setText(order.getPrice());
        }
        resumePriceTextView.setText(order.getOrderDetails().getStopPrice());
        quantityTextView.setText(order.getOrderDetails().getQuantity());
        minQuantityTextView.setText(order.getOrderDetails().getMinQuantity());
        // The disclosed quantity is formatted with 0 as the decimal argument.
        discloseQuantityTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(order.getOrderDetails().getDisclosedQuantity()), 0));
        taxTextView.setText(String.valueOf(order.getOrderDetails().getEstimatedFees()));
        orderValueTextView.setText(String.valueOf(order.getOrderDetails().getDealAmount()));
        // A buy adds fees and VAT to the deal amount, and a sell subtracts them; for a deal of
        // 1000, fees of 1.5 and VAT "0.23", a buy shows 1001.73 and a sell shows 998.27, formatted
        // with 2 as the decimal argument.
        if (order.getOrderType().equals(OrderType.BUY))
            totalOrderValueTextView.setText(NumericUtility.GetDoubleValueFormat(order.getOrderDetails().getEstimatedFees() + Double.parseDouble(order.getOrderDetails().getVatAmount()) + order.getOrderDetails().getDealAmount(), 2));
        else
            totalOrderValueTextView.setText(NumericUtility.GetDoubleValueFormat(order.getOrderDetails().getDealAmount() - Double.parseDouble(order.getOrderDetails().getVatAmount()) - order.getOrderDetails().getEstimatedFees(), 2));
        orderStatusTextView.setText(order.getOrderDetails().getOrderStatus().toString());
        vatTextView.setText(order.getOrderDetails().getVatAmount());
        availableQuantityTextView.setText(order.getOrderDetails().getRemainedQuantity());
        executedQuantityTextView.setText(order.getOrderDetails().getFilledQuantity());
        priceAvgTextView.setText(order.getOrderDetails().getAveragePrice());
        executedValueTextView.setText(order.getOrderDetails().getExecutedAmount());
        taxTotalTextView.setText(order.getOrderDetails().getCollectedFees());
        totalValueTextView.setText(order.getOrderDetails().getNetAmount());
        summaryVatTextView.setText(order.getOrderDetails().getExecVat());
        totalValueBuCurrencyTextView.setText(order.getOrderDetails().getNetAmountAccountCurrency());
        sejelTextView.setText(order.getOrderDetails().getVatIdNo());
        // The title is the order_number string, a space and then the order id.
        titleTextView.setText(String.format(getString(R.string.order_number) + " %s", order.getId()));
    }

    /**
     * Starts loading the order held by the ViewModel: it records a tracking event, posts the
     * request, masks the screen and returns the scroll to the top, so a newly shown order is not
     * opened partway down.
     */
    private void showDetails() {
        userTrackingService.execute("derayah-portfolio", "show-order-details", "");
        // The request is posted non-sticky, and its answer comes back through
        // onOrderDetailsResponse.
        EventBus.getDefault().post(new DerayahEvents.DerayahOrderDetailsRequest(derayahOrderDetailsFragmentViewModel.order));
        loadingMask.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Because this subscription is sticky, the last event posted is delivered again on each
     * registration, not only when it is first posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showOrderDetailsFragment(DerayahOrderDetailsFragmentEvent event) {
        derayahOrderDetailsFragmentViewModel.setOrder(event.order);
        showDetails();
    }

    /**
     * Carries the order to be shown; posting it sticky makes the fragment pick it up even if the
     * event was posted before the fragment registered.
     */
    public static class DerayahOrderDetailsFragmentEvent {
        public final Order order;

        public DerayahOrderDetailsFragmentEvent(Order order) {
            this.order = order;
        }
    }
}
