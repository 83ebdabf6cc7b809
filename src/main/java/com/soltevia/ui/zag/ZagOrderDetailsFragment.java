/*
 * Shows one order's details: header fields, a list of trail actions and a list of fill items with
 * a totals row. The shown code never asks for data itself. When started, it shows a loading mask,
 * registers on the default EventBus and waits for a ZagOrderDetailsResponse. That response hides
 * the mask, scrolls to the top, stores the order in the view model and fills all three sections.
 * Close posts a sticky HideFragment event instead of removing the fragment itself.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.OrderDetailsItems;
import com.soltevia.datasource.Zag.OrderTrail;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagOrderDetailsFragment extends BaseFragment {
    @BindView(R.id.zag_order_details_last_modified)
    MyTextView lastModifiedText;
    @BindView(R.id.zag_order_details_user_name_text_view)
    MyTextView userNameTextView;
    @BindView(R.id.zag_order_details_market_text_view)
    MyTextView marketTextView;
    @BindView(R.id.zag_order_details_code_text_view)
    MyTextView codeTextView;
    @BindView(R.id.zag_order_details_order_type_text_view)
    MyTextView orderTypeTextView;
    @BindView(R.id.zag_order_details_order_number_text_view)
    MyTextView orderNumberTextView;
    @BindView(R.id.zag_order_details_validity_text_view)
    MyTextView validityTextView;
    @BindView(R.id.zag_order_details_apply_date_text_view)
    MyTextView applyDateTextView;
    @BindView(R.id.zag_order_details_quantity_text_view)
    MyTextView quantityTextView;
    @BindView(R.id.zag_order_details_total_fee_text_view)
    MyTextView totalFeeTextView;
    @BindView(R.id.zag_order_details_entry_date_text_view)
    MyTextView entryDateTextView;
    @BindView(R.id.zag_order_details_order_status_text_view)
    MyTextView orderStatusTextView;
    @BindView(R.id.zag_order_details_actions_list)
    LinearLayout actionsList;
    @BindView(R.id.zag_order_details_items_list)
    LinearLayout itemsList;
    @BindView(R.id.zag_order_details_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.order_details_quantity_sum)
    MyTextView orderDetailsQuantity;
    @BindView(R.id.zag_order_details_avg_price)
    MyTextView orderDetailsAvgPrice;
    @BindView(R.id.zag_order_details_result_total)
    LinearLayout orderDetailsTotalLayout;
    @BindView(R.id.zag_order_details_order_id_title)
    MyTextView titleTextView;
    @BindView(R.id.layout_loading_mask)
    View loadingMask;
    /**
     * Taken from ViewModelProviders scoped to this fragment, so each onCreateView gets the same
     * instance, which keeps the last order shown.
     */
    ZagOrderDetailsFragmentViewModel zagOrderDetailsFragmentViewModel;

    public ZagService zagService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.zag_order_details, container, false);
        ButterKnife.bind(this, view);
        zagOrderDetailsFragmentViewModel = ViewModelProviders.of(this).get(ZagOrderDetailsFragmentViewModel.class);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The mask appears on every start and only a response hides it, so after each restart it
        // stays up until a new response arrives.
        loadingMask.setVisibility(View.VISIBLE);
        // The response subscription is not sticky, so a response posted while this fragment is
        // stopped never reaches it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(ZagEvents.ZagOrderDetailsResponse zagOrderDetailsResponse) {
        loadingMask.setVisibility(View.INVISIBLE);
        // Scrolling back to the top makes a new order start at its header rather than at the old
        // scroll position.
        scrollView.scrollTo(0,0);
        zagOrderDetailsFragmentViewModel.setZagOrder(zagOrderDetailsResponse.zagOrder);
        viewOrderDetails(zagOrderDetailsResponse.zagOrder);
        viewOrderDetailsActions(zagOrderDetailsResponse.zagOrder);
        viewOrderDetailsItems(zagOrderDetailsResponse.zagOrder);
    }

    @OnClick(R.id.close_order_details_fragment)
    public void onCloseImageClick() {
        // Posted sticky, so a HideFragment subscriber that registers later still receives it;
        // removing the screen is left to that subscriber.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    private void viewOrderDetailsActions(ZagOrder zagOrder) {
        ArrayList<OrderTrail> orderTrails = zagOrder.getOrderDetails().getOrderTrails();

        // Rows are rebuilt from scratch on each response, so an empty trail list leaves the
        // section empty.
        actionsList.removeAllViews();

        for (OrderTrail orderTrail : orderTrails) {
            OrderTrialListItem orderTrialListItem = new OrderTrialListItem(getActivity());
            actionsList.addView(orderTrialListItem);
            orderTrialListItem.updateWithAction(orderTrail);
        }
    }

    private void viewOrderDetailsItems(ZagOrder zagOrder) {
        ArrayList<OrderDetailsItems> items = zagOrder.getOrderDetails().getItems();

        itemsList.removeAllViews();

        for (OrderDetailsItems item : items) {
            OrderItemsListItem orderItemsListItem = new OrderItemsListItem(getActivity());
            itemsList.addView(orderItemsListItem);
            orderItemsListItem.updateWithAction(item);
        }

        // The totals row is shown only for an order with fill items and hidden otherwise.
        if (items.size() > 0) {
            orderDetailsTotalLayout.setVisibility(View.VISIBLE);
            // The total quantity goes through String.valueOf, while the average price is shown as
            // returned.
            orderDetailsQuantity.setText(String.valueOf(zagOrder.getOrderDetails().getTotalQty()));
            orderDetailsAvgPrice.setText(zagOrder.getOrderDetails().getAvgPrice());
        } else {
            orderDetailsTotalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public, so any order can fill the header. Most fields come from getOrderDetails, which must
     * therefore be non-null.
     */
    public void viewOrderDetails(ZagOrder zagOrder) {
        userNameTextView.setText(zagOrder.getOrderDetails().getUserName());
        marketTextView.setText(zagOrder.getMarketSymbol());
        codeTextView.setText(zagOrder.getOrderDetails().getSymbol());
        orderTypeTextView.setText(zagOrder.getZagOrderType().getName());
        orderNumberTextView.setText(zagOrder.getOrderDetails().getMarketOrderId());
        lastModifiedText.setText(zagOrder.getOrderDetails().getPlacedOrLastModifiedLimit());
        validityTextView.setText(zagOrder.getOrderDetails().getDesc());
        applyDateTextView.setText(zagOrder.getOrderDetails().getPlacedDate());
        quantityTextView.setText(String.valueOf(zagOrder.getOrderDetails().getOriginalQuantity()));
        totalFeeTextView.setText(zagOrder.getOrderDetails().getTotalCommission());
        entryDateTextView.setText(zagOrder.getOrderDetails().getSubmitDate());
        orderStatusTextView.setText(zagOrder.getOrderDetails().getOrderStatus());
        // The localized order_number text is joined to ": %s" and then formatted, so an order id
        // of 4512 gives that text followed by ": 4512".
        titleTextView.setText(String.format(MainActivity.getAppContext().getString(R.string.order_number) + ": %s", zagOrder.getOrderId()));
    }
}
