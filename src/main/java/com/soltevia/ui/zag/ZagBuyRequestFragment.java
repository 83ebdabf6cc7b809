/*
 * Shows the buy side of an order form. It inflates the buy layout, supplies the styling actions
 * for enabled, disabled and warning input views, and fills the form from an order kept in the
 * shared view model. The order arrives in a sticky ZagOrderBuyRequestEvent: showZagBuyFragment
 * stores it with the edit flag, shows the loading mask, asks for a refresh, then either edits or
 * adds the order, and onStart repeats that branch. An order details response redraws the form, and
 * the quantity calculator dialog reports back through selectQuantity.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Action;
import butterknife.OnClick;
import butterknife.Optional;

import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagBuyRequestFragment extends ZagAbstractBuySellFragment implements ZagCalculateInterface {

    /**
     * Applied to each view of a list with its index, which it ignores. The type checks are
     * separate ifs, so a view that matches several types gets every matching change.
     */
    public static final Action<View> DISABLE = new Action<View>() {
        @Override
        public void apply(View view, int index) {

            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.derayah_buy_disabled_input);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
            }
            if (view instanceof ExtendedComboBox) {
                ((ExtendedComboBox) view).setCompoundDrawables(null, null, null, null);
            }
            if (view instanceof DecimalPicker) {
                ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
            }
        }
    };

    /**
     * Undoes what DISABLE changes: enabled state, normal background, black text, and the arrow
     * drawable placed on the left side of a combo box.
     */
    public static final Action<View> ENABLE = new Action<View>() {
        @Override
        public void apply(View view, int index) {

            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.derayah_buy_combo_box_background);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }
            if (view instanceof ExtendedComboBox) {
                ((ExtendedComboBox) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow, 0, 0, 0);
            }
            if (view instanceof DecimalPicker) {
                ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }
        }
    };

    /**
     * Swaps only the background to the error drawable. Enabled state and text color stay as they
     * were, and a later ENABLE or DISABLE replaces the background again.
     */
    public static final Action<View> WARNING = new Action<View>() {
        @Override
        public void apply(View view, int index) {

            view.setBackgroundResource(R.drawable.derayah_buy_combo_box_background_error);
        }
    };

    /**
     * Carries the order and whether it is being edited rather than added. The receiving subscriber
     * is sticky, so an event posted before this fragment registers is still delivered.
     */
    public static class ZagOrderBuyRequestEvent {
        public final ZagOrder zagOrder;
        public final boolean editMode;

        public ZagOrderBuyRequestEvent(ZagOrder zagOrder, boolean editMode) {
            this.zagOrder = zagOrder;
            this.editMode = editMode;
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        // This is the same branch as in showZagBuyFragment, so the stored order is loaded again
        // on every start.
        if (zagAbstractBuySellFragmentViewModel.editMode) {
            editOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        } else {
            addNewOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        }
    }

    @Override
    public void resetFields() {

        super.resetFields();
        // Shows the calculator row again after preConfirmOrder has hidden it.
        calculatorLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    void preConfirmOrder() {

        super.preConfirmOrder();
        // The calculator row stays hidden while the order is being confirmed, until resetFields
        // shows it again.
        calculatorLinearLayout.setVisibility(View.GONE);
    }

    @Optional
    @OnClick(R.id.calculate_the_quantity)
    void onCalculatorClick() {
        // The dialog gets the current order and this fragment as its callback, which answers
        // through selectQuantity. The cast requires the host activity to be a MainActivity and
        // throws ClassCastException otherwise.
        ZagQuantityCalculationDialog zagQuantityCalculationDialog = new ZagQuantityCalculationDialog();
        zagQuantityCalculationDialog.show((MainActivity) getActivity(), zagAbstractBuySellFragmentViewModel.zagOrder, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super is discarded. The returned view is the buy layout inflated here
        // without attaching it to the container, and initializeListeners runs on it before it is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.zag_buy_screen, container, false);
        initializeListeners(v);
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(ZagEvents.ZagOrderDetailsResponse zagOrderDetailsResponse) {

        // Runs on the main thread. After viewOrder, the expiration box and value text are set from
        // the stored order, with the value shown as the order's average price, and
        // onPriceQuantityChanged then runs on the new values.
        viewOrder();
        expirationComboBox.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getZagOrderExpiration());
        valueTextView.setText(String.valueOf(zagAbstractBuySellFragmentViewModel.zagOrder.getOrderDetails().getAvgPrice()));
        onPriceQuantityChanged();
    }

    @Override
    public void addNewOrder(ZagOrder zagOrder) {
        super.addNewOrder(zagOrder);
    }

    @Override
    public void priceLimit(Company company) {

        // The tick size comes from the validator for the company's market, evaluated at the last
        // trade price. The same validator is fetched again and handed to the picker. The price
        // range has a floor of zero and no practical upper bound.
        double tickSize = loaderService.tickSizeValidationMap.get(company.getMarketAbbr()).getTickSize(company.getLastTradePriceDoubleValue());
        priceEditText.setRange(0.0, Double.MAX_VALUE);
        priceEditText.setIncrement(tickSize);
        priceEditText.setTickSizeValidation(loaderService.tickSizeValidationMap.get(company.getMarketAbbr()));
    }

    @Override
    public Action<View> getEnableAction() {
        return ZagBuyRequestFragment.ENABLE;
    }

    @Override
    public Action<View> getDisableAction() {
        return ZagBuyRequestFragment.DISABLE;
    }

    @Override
    public Action<View> getWarningAction() {
        return ZagBuyRequestFragment.WARNING;
    }

    @Override
    public void selectQuantity(String quantity) {
        // Called back by the calculator dialog with the chosen quantity as text.
        quantityEditText.setNumber(quantity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showZagBuyFragment(ZagBuyRequestFragment.ZagOrderBuyRequestEvent zagOrderBuyRequestEvent) {

        // The order and edit flag go into the view model first, so onStart can rebuild the form
        // from them later.
        zagAbstractBuySellFragmentViewModel.setZagOrder(zagOrderBuyRequestEvent.zagOrder);
        zagAbstractBuySellFragmentViewModel.setEditMode(zagOrderBuyRequestEvent.editMode);
        loadingMask.setVisibility(View.VISIBLE);
        // A refresh request is posted before the form is filled, while the loading mask is
        // showing.
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());
        if (zagAbstractBuySellFragmentViewModel.editMode) {
            editOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        } else {
            addNewOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        }
    }
}
