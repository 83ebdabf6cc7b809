/*
 * Feeds a list of orders into a list view, one recycled row per order, and turns the action picked
 * on a row's status combo box into events on the default EventBus. getView inflates a row only
 * when none is recycled, keeps an OrderItemViewHolder in the row's tag, rebinds it to the order at
 * that position, then tints the row by parity. The holder's combo-box listener is attached once
 * per row and reads the holder's current order field, so each action applies to the order the row
 * was last bound to. Subscribers of these events do the actual showing, cancelling and reverting.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderActions;
import com.soltevia.datasource.derayah.OrderExecution;
import com.soltevia.datasource.derayah.OrderStatus;
import com.soltevia.datasource.derayah.OrderType;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PortfolioOrdersListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so its size and contents at call time decide what
     * getCount and getView return.
     */
    private final List<Order> ordersItems;
    /**
     * Each adapter holds its own inflater, obtained from its own activity.
     */
    private LayoutInflater inflater = null;
    private MainActivity mainActivity;

    public PortfolioOrdersListAdapter(MainActivity mainActivity, final List<Order> ordersItems) {
        super();
        this.mainActivity = mainActivity;
        this.ordersItems = ordersItems;
        this.inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ordersItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return ordersItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so an id does not stay with an order if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;

        // A row is inflated and given a holder only when the list view offers no row to recycle; a
        // recycled row's tag already holds its holder, which is rebound below.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.derayah_portfolio_orders_row, parent, false);
            rowView.setTag(new OrderItemViewHolder(rowView));
        }

        OrderItemViewHolder holder = (OrderItemViewHolder) rowView.getTag();
        holder.updateWithOrder(ordersItems.get(position));

        // Positions 0, 2 and 4 get the bright colour, while 1, 3 and 5 get the dim one. Both
        // branches set a colour, so a recycled row never keeps the tint of its earlier position.
        if (position % 2 != 0) {
            rowView.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.interlacing_color_dim));
        } else {
            rowView.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.interlacing_color_bright));
        }


        return rowView;
    }



    class OrderItemViewHolder {

        @BindView(R.id.derayah_portfolio_orders_company_name_quantity)
        MyTextView companyNameQuantity;
        @BindView(R.id.derayah_portfolio_order_order_side)
        MyTextView orderSide;
        @BindView(R.id.derayah_portfolio_orders_status_button)
        ExtendedComboBox orderStatusButton;
        @BindView(R.id.derayah_portfolio_order_date)
        MyTextView orderDate;
        @BindView(R.id.derayah_portfolio_order_id)
        MyTextView orderId;
        @BindView(R.id.derayah_portfolio_order_company_symbol)
        MyTextView symbol;
        @BindView(R.id.derayah_portfolio_order_disclose_quantity)
        MyTextView orderQuantity;
        @BindView(R.id.derayah_portfolio_order_executed_quantity)
        MyTextView orderExecutedQuantity;
        @BindView(R.id.derayah_portfolio_order_price)
        MyTextView orderPrice;
        @BindColor(R.color.derayah_order_status_outstanding_text_color)
        int outstandingColor;
        @BindColor(R.color.derayah_order_status_not_outstanding_text_color)
        int notOutstandingColor;
        private Order order;

        OrderItemViewHolder(View v) {
            super();
            // Binding has to come first because the listener below is attached to
            // orderStatusButton, which is null until ButterKnife fills it.
            ButterKnife.bind(this, v);

            // The listener reads the order field when an item is picked, not when it is attached,
            // so on a recycled row it acts on the order from the latest updateWithOrder call.
            orderStatusButton.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
                @Override
                public void onComboBoxItemSelected(AdapterView<?> parent, View view, int pos, Object object, long id) {
                    switch ((OrderActions) object){
                        case DETAILS:
                            // The show request is posted before the order. Both are sticky, so a
                            // subscriber that registers after this call still receives the order.
                            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DerayahOrderDetailsFragment()));
                            EventBus.getDefault().postSticky(new DerayahOrderDetailsFragment.DerayahOrderDetailsFragmentEvent(order));
                            break;
                        case EDIT:
                            // The order type picks the edit screen: SELL opens the sell request
                            // fragment and BUY the buy request fragment, each given the order with
                            // the flag true. Any other type does nothing.
                            if(order.getOrderType().equals(com.soltevia.datasource.derayah.OrderType.SELL)){
                                DerayahSellRequestFragment sellRequest = new DerayahSellRequestFragment();
                                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(sellRequest));
                                EventBus.getDefault().postSticky(new DerayahSellRequestFragment.DerayahOrderSellRequestEvent(order, true));
                            }
                            if(order.getOrderType().equals(com.soltevia.datasource.derayah.OrderType.BUY)){
                                DerayahBuyRequestFragment buyRequest = new DerayahBuyRequestFragment();
                                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(buyRequest));
                                EventBus.getDefault().postSticky(new DerayahBuyRequestFragment.DerayahOrderBuyRequestEvent(order, true));
                            }
                            break;
                        case DEL:
                            // Cancelling needs confirmation. Only onYes posts the cancel request,
                            // as a non-sticky event, and onNo leaves the order alone.
                            ConfirmDialog dialog = new ConfirmDialog();
                            String message = mainActivity.getString(R.string.do_you_want_to_cancel);
                            dialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
                                @Override
                                public void onYes() {
                                    EventBus.getDefault().post(new DerayahEvents.DerayahOrderCancelRequest(order));
                                }

                                @Override
                                public void onNo() {
                                    // do nothing
                                }
                            });

                            // The message event goes out sticky and before the dialog is shown, so
                            // it remains available to a subscriber that registers later.
                            EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
                            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
                            break;
                        case REVERT:
                            // Unlike the screen requests, revert is posted non-sticky, so only
                            // subscribers already registered receive it.
                            EventBus.getDefault().post(new DerayahEvents.DerayahOrderDetailsRevertRequest(order));
                            break;
                    }

                }
            });
        }

        void updateWithOrder(Order order) {
            this.order = order;

            // The share label is joined into the format string. For a quantity of 100 the text
            // reads a space, 100, a space, the share label, a space, then the company name.
            companyNameQuantity.setText(String.format(" %s " + mainActivity.getString(R.string.share) + " %s", this.order.getQuantity(), this.order.getCompanyName()));
            // SELL rows colour the name line and side label red, and BUY rows colour them green.
            // The side text comes from the sell or buy string resource.
            if (this.order.getOrderType().equals(com.soltevia.datasource.derayah.OrderType.SELL)) {
                companyNameQuantity.setTextColor(ContextCompat.getColor(mainActivity, R.color.red_color));
                orderSide.setText(mainActivity.getString(R.string.ar_sell));
                orderSide.setTextColor(ContextCompat.getColor(mainActivity, R.color.red_color));
            }
            if (this.order.getOrderType().equals(com.soltevia.datasource.derayah.OrderType.BUY)) {
                companyNameQuantity.setTextColor(ContextCompat.getColor(mainActivity, R.color.green_color));
                orderSide.setText(mainActivity.getString(R.string.ar_buy));
                orderSide.setTextColor(ContextCompat.getColor(mainActivity, R.color.green_color));
            }

            // Revert is checked first, so an order that can be both reverted and edited offers
            // only DETAILS and REVERT. DETAILS is offered in every branch.
            if(this.order.canBeReverted()){
                orderStatusButton.setActionsArrayList(Arrays.asList(OrderActions.DETAILS, OrderActions.REVERT));
            } else if(this.order.canBeEditedAndCanceled()){
                orderStatusButton.setActionsArrayList(Arrays.asList(OrderActions.DETAILS,OrderActions.EDIT,OrderActions.DEL));
            } else {
                orderStatusButton.setActionsArrayList(Arrays.asList(OrderActions.DETAILS));
            }
            orderStatusButton.setSelectItem(this.order.getOrderStatus());


            // Statuses are compared by their string form. A status that prints the same as
            // DEFAULT_OPEN gets the outstanding colour, and every other status gets the
            // not-outstanding one.
            if(this.order.getOrderStatus().toString().equals(OrderStatus.DEFAULT_OPEN.toString())){
                orderStatusButton.setTextColor(outstandingColor);
            } else {
                orderStatusButton.setTextColor(notOutstandingColor);
            }



            orderDate.setText(this.order.getOrderDate());
            orderId.setText(this.order.getId());
            symbol.setText(this.order.getSymbol());


            orderExecutedQuantity.setText(this.order.getExecutedQuantity());

            orderQuantity.setText(this.order.getQuantity());


            // Market orders show the MARKET label in place of a price; all others show the order's
            // price.
            if(this.order.getExecutionType().equals(OrderExecution.MARKET)){
                orderPrice.setText(OrderExecution.MARKET.toString());
            } else {
                orderPrice.setText(this.order.getPrice());
            }


            // The click listener is set again on every bind and replaces the earlier one. It opens
            // the combo box's dialog through the activity's fragment manager.
            orderStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderStatusButton.showDialog(mainActivity.getSupportFragmentManager());
                }
            });
        }
    }
}
