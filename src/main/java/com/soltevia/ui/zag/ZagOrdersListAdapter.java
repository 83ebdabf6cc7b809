/*
 * Fills list rows with trading orders (symbol, side, status, date, time, quantities, price) and
 * turns the actions picked from a row's status combo box into event-bus posts that open details,
 * an edit or resubmit form, or a delete confirmation. getView reuses row views, keeps each row's
 * holder in the view tag, and refills it through updateWithOrder, which also records the order
 * that the row's callbacks act on. The combo box listener is attached once per holder and reads
 * zagOrder only when an item is picked, so an action applies to whichever order the row last
 * showed.
 */
package com.soltevia.ui.zag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderActions;
import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.datasource.Zag.ZagOrderType;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZagOrdersListAdapter extends ArrayAdapter {
   /**
    * Each adapter holds its own inflater, obtained from its own activity.
    */
   private LayoutInflater inflater;
   /**
    * Same list passed to the superclass, so get(position) here matches the positions and count the
    * ArrayAdapter reports.
    */
   private final List<ZagOrder> ordersItems;
   private MainActivity mainActivity;

   public ZagOrdersListAdapter(MainActivity activity, List<ZagOrder> items) {
      // Resource id 0 because getView inflates its own row layout and never uses ArrayAdapter's
      // default view creation.
      super(activity, 0, items);
      mainActivity = activity;
      ordersItems = items;
      inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Only freshly inflated rows get a new holder; a recycled row already carries its holder in
      // the tag, so the cast below relies on every row having been created here.
      if (view == null) {
         view = inflater.inflate(R.layout.zag_portfolio_orders_row, parent, false);
         view.setTag(new OrderItemViewHolder(view));
      }
      OrderItemViewHolder holder = (OrderItemViewHolder) view.getTag();

      holder.updateWithOrder(ordersItems.get(position));

      // alternate row background colors
      if ((position % 2) != 0)
         view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.interlacing_color_dim));
      else
         view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.interlacing_color_bright));

      return view;
   }

   /**
    * Inner (non-static) class so its listeners can reach mainActivity and the adapter's
    * getContext().
    */
   class OrderItemViewHolder {

      @BindView(R.id.zag_portfolio_orders_company_name_quantity)
      MyTextView companyNameQuantity;
      @BindView(R.id.zag_portfolio_order_order_side)
      MyTextView orderSide;
      @BindView(R.id.zag_portfolio_orders_status_button)
      ExtendedComboBox orderStatusButton;
      @BindView(R.id.zag_portfolio_order_date)
      MyTextView orderDate;
      @BindView(R.id.zag_portfolio_order_id)
      MyTextView orderId;
      @BindView(R.id.zag_portfolio_order_time)
      MyTextView orderTime;
      @BindView(R.id.zag_portfolio_order_disclose_quantity)
      MyTextView orderQuantity;
      @BindView(R.id.zag_portfolio_order_executed_quantity)
      MyTextView orderExecutedQuantity;
      @BindView(R.id.zag_portfolio_order_price)
      MyTextView orderPrice;
      @BindColor(R.color.derayah_order_status_outstanding_text_color)
      int outstandingColor;
      @BindColor(R.color.derayah_order_status_not_outstanding_text_color)
      int notOutstandingColor;
      /**
       * Order currently shown by this row; null until the first updateWithOrder, and replaced on
       * every rebind.
       */
      private ZagOrder zagOrder;

      OrderItemViewHolder(View convertView) {
         // Must run first: it fills the @BindView and @BindColor fields that the listener setup
         // and updateWithOrder use.
         ButterKnife.bind(this, convertView);
         orderStatusButton.setOnComboBoxItemSelected(
                 new ExtendedComboBox.onComboBoxItemSelected() {
                    @Override
                    public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem, long id) {
                       // The selected item is one of the actions set in updateWithOrder; an action
                       // without a case here does nothing.
                       switch ((ZagOrderActions) selectedItem) {
                          case DETAILS:
                             // The fragment request is sticky, while the detail request is a plain
                             // post and reaches only subscribers registered at that moment.
                             EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagOrderDetailsFragment()));
                             EventBus.getDefault().post(new ZagEvents.DetailOrderRequest(zagOrder));
                             break;
                          case EDIT:
                             // EDIT and RESUBMIT open the same form; only the flag differs (true
                             // for edit, false for resubmit).
                             showBuySellFragment(true);
                             break;
                          case RESUBMIT:
                             showBuySellFragment(false);
                             break;
                          case DEL:
                             ConfirmDialog deleteDialog = new ConfirmDialog();
                             String message = getContext().getString(R.string.order_delete_confirmation);
                             deleteDialog.setConfirmDialogCb(
                                     new ConfirmDialog.ConfirmDialogCb() {
                                        @Override
                                        public void onYes() {
                                           // The cancel request is posted only on confirmation;
                                           // onNo leaves the order untouched.
                                           EventBus.getDefault().post(new ZagEvents.CancelOrderRequest(zagOrder.getOrderId()));
                                        }

                                        @Override
                                        public void onNo() {

                                        }
                                     }
                             );
                             // Posted sticky with a null first argument, so the message stays
                             // available to a subscriber that registers after this call.
                             EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
                             EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(deleteDialog));
                             break;
                       }
                    }
                 }
         );
      }

      /**
       * Picks the sell or buy form from the order's type; an order that is neither posts nothing.
       * Each branch posts the container fragment first, then the form's order event, then the
       * request to show the form inside the container.
       */
      private void showBuySellFragment(boolean isEditRequest) {
         if (zagOrder.getZagOrderType().equals(ZagOrderType.SELL)) {
            ZagBuySellFragment buySellFragment = new ZagBuySellFragment();
            ZagSellRequestFragment requestFragment = new ZagSellRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(buySellFragment));
            // The form receives ZagOrder.clone(zagOrder) rather than the row's own instance.
            EventBus.getDefault().postSticky(new ZagSellRequestFragment.ZagOrderSellRequestEvent(ZagOrder.clone(zagOrder), isEditRequest));
            EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(requestFragment, zagOrder.getCompany(), ZagOrderType.SELL, true));
         }
         if (zagOrder.getZagOrderType().equals(ZagOrderType.BUY)) {
            ZagBuySellFragment buySellFragment = new ZagBuySellFragment();
            ZagBuyRequestFragment requestFragment = new ZagBuyRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(buySellFragment));
            EventBus.getDefault().postSticky(new ZagBuyRequestFragment.ZagOrderBuyRequestEvent(ZagOrder.clone(zagOrder), isEditRequest));
            EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(requestFragment, zagOrder.getCompany(), ZagOrderType.BUY, true));
         }
      }

      /**
       * Runs on every bind, including for recycled rows, so each field is set again here. For an
       * order whose type is neither SELL nor BUY, the side text and the colors keep whatever the
       * earlier bind set.
       */
      void updateWithOrder(ZagOrder order) {
         zagOrder = order;
         companyNameQuantity.setText(order.getCompany().getSymbol());

         if (zagOrder.getZagOrderType().equals(ZagOrderType.SELL)) {
            companyNameQuantity.setTextColor(ContextCompat.getColor(mainActivity, R.color.red_color));
            orderSide.setText(MainActivity.getAppContext().getString(R.string.ar_sell));
            orderSide.setTextColor(ContextCompat.getColor(mainActivity, R.color.red_color));
         }
         if (zagOrder.getZagOrderType().equals(ZagOrderType.BUY)) {
            companyNameQuantity.setTextColor(ContextCompat.getColor(mainActivity, R.color.green_color));
            orderSide.setText(MainActivity.getAppContext().getString(R.string.ar_buy));
            orderSide.setTextColor(ContextCompat.getColor(mainActivity, R.color.green_color));
         }

         // orders that are no longer outstanding can only be resubmitted or viewed
         if ((zagOrder.getZagOrderStatusGroupType() != ZagOrderStatusGroupType.Pending) && (zagOrder.getZagOrderStatusGroupType() != ZagOrderStatusGroupType.Active)) {
            orderStatusButton.setActionsArrayList(
                    Arrays.asList(ZagOrderActions.RESUBMIT, ZagOrderActions.DETAILS));
         } else {
            // Pending or Active orders offer edit, delete and details.
            orderStatusButton.setActionsArrayList(
                    Arrays.asList(ZagOrderActions.EDIT, ZagOrderActions.DEL, ZagOrderActions.DETAILS));
         }


         // The combo box shows the status group as its current selection, while its actions list
         // holds what can be done.
         orderStatusButton.setSelectItem(zagOrder.getZagOrderStatusGroupType());

         // Same Pending/Active test as above picks the status text color.
         if ((zagOrder.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Active))
                 || (zagOrder.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Pending)))
            orderStatusButton.setTextColor(outstandingColor);
         else
            orderStatusButton.setTextColor(notOutstandingColor);


         // The date string is split at its first space: "d1 t1" gives date "d1" and time " t1",
         // keeping the space because the time substring starts at it. A string with no space makes
         // indexOf return -1, and substring(0, -1) throws.
         orderDate.setText(zagOrder.getDate().substring(0, zagOrder.getDate().indexOf(" ")));
         orderId.setText(zagOrder.getOrderId());
         orderTime.setText(zagOrder.getDate().substring(zagOrder.getDate().indexOf(" ")));
         // The executed-quantity view shows getFormattedQuantity, and the disclose-quantity view
         // shows the overall quantity.
         orderExecutedQuantity.setText(zagOrder.getFormattedQuantity());
         orderQuantity.setText(zagOrder.getOverallQuantity());
         orderPrice.setText(zagOrder.getPrice());

         // Replaces any listener from an earlier bind; a tap opens the action dialog through the
         // activity's fragment manager.
         orderStatusButton.setOnClickListener(
                 new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       orderStatusButton.showDialog(mainActivity.getSupportFragmentManager());
                    }
                 }
         );
      }

   }
}
