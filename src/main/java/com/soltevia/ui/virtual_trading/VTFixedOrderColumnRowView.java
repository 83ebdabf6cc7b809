/*
 * Renders the fixed column of one virtual-trading order row: a combo box labelled "SYMBOL -
 * Company" whose action list depends on the order's status, over a background that alternates with
 * row position. viewData stores the order, and it must run before any action is picked, because
 * the selection listener set up in init reads that order. Each action works by posting sticky
 * EventBus events. They open the details fragment, open the buy or sell form for an edit or
 * resubmit, or show a confirm dialog whose Yes sends a delete request and, on success, refreshes
 * the portfolio and drops the chart line.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.virtual_trading.IVTResponseObject;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderAction;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTOrderStatusType;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.ExtendedComboBox;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class VTFixedOrderColumnRowView extends RelativeLayout {

    @BindView(R.id.order_status_cb)
    ExtendedComboBox orderStatusComboBox;
    /**
     * Filled by TcServices.inject in init; here only deleteOrder uses it, to send the delete
     * request.
     */
    public VirtualTradingService virtualTradingService;

    @BindView(R.id.vt_fixed_col_row_view)
    ViewGroup layout;

    /**
     * The order this row shows, set by viewData; the selection listener and every action read it,
     * so a pick before the first viewData call would dereference null.
     */
    private VTOrder vtOrder;

    /**
     * Set only by the MainActivity constructor; onOrderStatuesClicked needs it for the fragment
     * manager.
     */
    private MainActivity mainActivity;

    public VTFixedOrderColumnRowView(Context context) {
        super(context);
    }

    public VTFixedOrderColumnRowView(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        init(mainActivity);
    }

    /**
     * Inflates the row layout into this view, then binds the annotated fields, then injects
     * services; binding has to come first because the listener below is registered on
     * orderStatusComboBox.
     */
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vt_order_fixed_column_row, this);
        ButterKnife.bind(this, view);
        TcServices.inject(this);

        // Runs when the user picks an action: the combo box is first reset to show the picked
        // action with the same "SYMBOL - Company" label, then the action is dispatched; a value
        // outside the four cases does nothing.
        orderStatusComboBox.setOnComboBoxItemSelected((adapterView, view1, position, object, id) -> {
            //update Selection ///////
            orderStatusComboBox.setSelectItem (object, vtOrder.getTradeObject()
                    .getSymbolFormatted().concat(" - " + vtOrder.getTradeObject().getFormattedCompanyName()));
            switch ((VTOrderAction) object) {
                case DEL:
                    deleteOrder();
                    break;
                // RESUBMIT and EDIT open the same form for the same order and differ only in the
                // updateOrder flag, false here and true for EDIT.
                case RESUBMIT:
                    showBuySellFragment(false);
                    break;
                case EDIT:
                    showBuySellFragment(true);
                    break;
                // The fragment is requested first and the order follows as a separate event;
                // because both are sticky, the bus keeps them, so the details fragment still
                // receives the order after it is created.
                case DETAILS:
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTOrderDetailsFragment()));
                    EventBus.getDefault().postSticky(new VTOrderDetailsFragment.VTOrderDertailsEvent(vtOrder));
                    break;
                default:
            }
        });
    }

    /**
     * Opens the buy/sell container and tells it which form to show for this order's side: a SELL
     * order gets the sell form and a BUY order the buy form. Each form receives
     * VTOrder.clone(vtOrder), not the row's own instance, together with the updateOrder flag.
     */
    private void showBuySellFragment(final boolean updateOrder) {
        if (vtOrder.getVTOrderSide() == VTOrderSide.SELL) {
            VTBuySellContainerFragment vtBSContainerFragment = new VTBuySellContainerFragment();
            final VTSellRequestFragment vtSellRequestFragment = new VTSellRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBSContainerFragment));
            EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(VTOrder.clone(vtOrder), updateOrder));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(vtSellRequestFragment,
                    vtOrder.getTradeObject(), VTOrderSide.SELL, true));
        }
        // The two sides are tested separately, so an order whose side is neither SELL nor BUY
        // opens nothing.
        if (vtOrder.getVTOrderSide() == VTOrderSide.BUY) {
            VTBuySellContainerFragment vtBSContainerFragment = new VTBuySellContainerFragment();
            final VTBuyRequestFragment vtBuyRequestFragment = new VTBuyRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBSContainerFragment));
            EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(VTOrder.clone(vtOrder), updateOrder));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(vtBuyRequestFragment,
                    vtOrder.getTradeObject(), VTOrderSide.BUY, true));
        }
    }

    /**
     * Nothing is sent until the user confirms: only the dialog's Yes branch issues the delete
     * request, and No does nothing.
     */
    private void deleteOrder() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        String message = getContext().getString(R.string.order_delete_confirmation);
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                virtualTradingService.vtOrderDeleteRequest(vtOrder, new IVTResponseObject() {
                    @Override
                    public void response(boolean responseObject) {
                        // A failed delete shows an error; the order and its line stay.
                        if (!responseObject) {
                            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                            return;
                        }
                        // On success the user sees that the cancellation was sent, the portfolio
                        // list is asked to refresh and the chart is asked to remove this order's
                        // line.
                        Toast.makeText(getContext(), MainActivity.getAppContext()
                                .getString(R.string.cancellation_sent), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                        EventBus.getDefault().postSticky(new ChartFragment.RemoveOrderLine(vtOrder));
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
        // The message event is posted before the dialog is shown; both are sticky, so the dialog
        // still receives the text, with a null title, if it subscribes later.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    /**
     * Binds the row to an order; position only chooses the background shade. For example, position
     * 3 gives 3 % 2 = 1 and the dim colour, and position 0 gives the bright one.
     */
    public void viewData(VTOrder vtOrder, int position) {
        this.vtOrder = vtOrder;

        if (position % 2 != 0) {//odd row
            layout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_dim));
        }
        else {   //even row
            layout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_bright));
        }

        //init combo and set options based on order status
        if (vtOrder.getVTOrderStatusType() == VTOrderStatusType.ACTIVE) //show EDIT DEL DETAILS
            orderStatusComboBox.setActionsArrayList(Arrays.asList(VTOrderAction.EDIT,
                VTOrderAction.DEL, VTOrderAction.DETAILS));
        else if (vtOrder.getVTOrderStatusType() == VTOrderStatusType.COMPLETED)
            orderStatusComboBox.setActionsArrayList(Collections.singletonList(VTOrderAction.DETAILS));
        else  //show RESUBMIT, DETAILS
            orderStatusComboBox.setActionsArrayList(Arrays.asList(VTOrderAction.RESUBMIT, VTOrderAction.DETAILS));

        // Shows the status itself as the current selection under the "SYMBOL - Company" label; a
        // COMPLETED order is offered DETAILS alone.
        orderStatusComboBox.setSelectItem(vtOrder.getVTOrderStatusType(), vtOrder.getTradeObject()
                .getSymbolFormatted().concat(" - " + vtOrder.getTradeObject().getFormattedCompanyName()));
    }

    /**
     * Opens the action picker through the host activity's fragment manager, relying on
     * mainActivity, which only the MainActivity constructor sets.
     */
    @OnClick(R.id.order_status_cb)
    public void onOrderStatuesClicked() {
        orderStatusComboBox.showDialog(mainActivity.getSupportFragmentManager());
    }
}
