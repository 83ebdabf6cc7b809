/*
 * Shows the sell-order form and styles its fields through three view actions that the shared
 * buy/sell base class gets from the getter overrides. An order reaches the form through a sticky
 * request event, which stores the order and its edit flag in the view model. The form then fills
 * in either as an edit or as a new order, and onStart repeats that choice from the stored state.
 * When an order-details response arrives, the form fills in expiration, average price and free
 * quantity. priceLimit bounds the price picker and steps it by the market's tick size.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Action;

import com.soltevia.R;
import com.soltevia.datasource.Zag.Position;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagSellRequestFragment extends ZagAbstractBuySellFragment
{
    /**
     * Greys a field out by disabling it, swapping in the disabled background and turning text
     * white. On an ExtendedComboBox it also removes the compound drawables, so no arrow shows. The
     * instanceof checks are independent, so every check that matches is applied.
     */
    public static final Action<View> DISABLE = new Action<View>() {
        @Override
        public void apply(@NonNull View v, int index) {
            v.setEnabled(false);
            v.setBackgroundResource(R.drawable.derayah_sell_diabsle_background);
            if (v instanceof TextView)
                ((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.white_color));
            if (v instanceof ExtendedComboBox)
                ((ExtendedComboBox) v).setCompoundDrawables(null, null, null, null);
            if (v instanceof DecimalPicker)
                ((DecimalPicker) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.white_color));
        }
    };

    /**
     * Undoes DISABLE: it re-enables the field, restores the normal background and black text, and
     * puts the arrow drawable back in the left slot of combo boxes.
     */
    public static final Action<View> ENABLE = new Action<View>() {
        @Override
        public void apply(@NonNull View v, int index) {
            v.setEnabled(true);
            v.setBackgroundResource(R.drawable.derayah_sell_combo_box_background);
            if (v instanceof TextView)
                ((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_black_color));
            if (v instanceof ExtendedComboBox)
                ((ExtendedComboBox) v).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.arrow), null, null, null);
            if (v instanceof DecimalPicker)
                ((DecimalPicker) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_black_color));
        }
    };

    /**
     * Changes only the background, leaving enabled state and text colour as they were, so it can
     * mark a field that is still editable.
     */
    public static final Action<View> WARNING = new Action<View>() {
        @Override
        public void apply(@NonNull View v, int index) {
            v.setBackgroundResource(R.drawable.derayah_sell_warning_background);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the edit/new choice from the view model, so the form refills from stored state
        // each time the fragment starts.
        if (zagAbstractBuySellFragmentViewModel.editMode)
            editOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        else
            addNewOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zag_sell_dialog, container, false);
        initializeListeners(view);
        return view;
    }

    @Override
    public void addNewOrder(ZagOrder zagOrder) {
        super.addNewOrder(zagOrder);
    }

    /**
     * Runs on the main thread because every step writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(ZagEvents.ZagOrderDetailsResponse event) {
        viewOrder();
        expirationComboBox.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getZagOrderExpiration());
        valueTextView.setText(String.valueOf(zagAbstractBuySellFragmentViewModel.zagOrder.getOrderDetails().getAvgPrice()));
        Position position = zagAbstractBuySellFragmentViewModel.zagOrder.getZagUser().getUserBalancesPortfolio().getPositionBySymbol(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getSymbolFormatted());
        // free quantity includes the quantity already held by the order being edited
        long freeQuantityLong = Long.parseLong(position.getQuantity()) + zagAbstractBuySellFragmentViewModel.zagOrder.getLongQuantity();
        // For example, 500 shares free in the position plus 200 held by the order gives 700. A
        // quantity string that is not a whole number makes Long.parseLong throw.
        freeQuantity.setText(NumericUtility.getLongValueFormat(freeQuantityLong));
        // Called last so it sees the newly set price and free quantity.
        onPriceQuantityChanged();
    }

    @Override
    public boolean validateFields() {
        return super.validateFields();
    }

    @Override
    public Action<View> getEnableAction() {
        return ENABLE;
    }

    @Override
    public Action<View> getDisableAction() {
        return DISABLE;
    }

    @Override
    public Action<View> getWarningAction() {
        return WARNING;
    }

    @Override
    public void priceLimit(Company c) {
        // With Double.MAX_VALUE as the upper bound, only the lower bound of 0 limits the price.
        double max = Double.MAX_VALUE;
        // The tick size depends on the market's validation table and on the company's last trade
        // price. The same table is then handed to the picker so typed prices are checked against
        // it.
        double tickSize = loaderService.tickSizeValidationMap.get(c.getMarketAbbr()).getTickSize(c.getLastTradePriceDoubleValue());
        priceEditText.setRange(0.0, max);
        priceEditText.setIncrement(tickSize);
        priceEditText.setTickSizeValidation(loaderService.tickSizeValidationMap.get(c.getMarketAbbr()));
    }

    /**
     * Carries the order to show and whether it is being edited rather than created.
     */
    public static class ZagOrderSellRequestEvent {
        public final ZagOrder zagOrder;
        public final boolean editMode;

        public ZagOrderSellRequestEvent(ZagOrder zagOrder, boolean editMode) {
            this.zagOrder = zagOrder;
            this.editMode = editMode;
        }
    }

    /**
     * Sticky, so a request posted before this fragment registers is still delivered on
     * registration. The order and flag go into the view model first so a later onStart repeats the
     * same choice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showZagSellFragment(ZagOrderSellRequestEvent event) {
        zagAbstractBuySellFragmentViewModel.setZagOrder(event.zagOrder);
        zagAbstractBuySellFragmentViewModel.setEditMode(event.editMode);
        viewOrder();
        if (zagAbstractBuySellFragmentViewModel.editMode)
            editOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
        else
            addNewOrder(zagAbstractBuySellFragmentViewModel.zagOrder);
    }
}
