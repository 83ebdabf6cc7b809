/*
 * Drives the buy-order form. It waits for a sticky buy request event, loads that order into the
 * shared view model, and opens it as a new or an edited order through base-class methods. When
 * price or quantity change, it recomputes value, commission and total from the account commission
 * rate and copies the profit and stop-loss figures into their pickers. Before submission it checks
 * quantity, purchasing power and the loss/profit relation, then defers to the base-class checks.
 * Event-bus registration is tied to onStart and onStop.
 */
package com.soltevia.ui.virtual_trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.Action;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.VTCommissionCalculator;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.ui.components.DecimalPicker;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VTBuyRequestFragment extends VTAbstractBuySellFragment {

    /**
     * Greys out a view while disabling it; TextView and DecimalPicker instances also get the gray
     * alert text color, and other views only lose their enabled state.
     */
    private static final Action<View> DISABLE = (view, index) -> {
        view.setEnabled(false);
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.alert_edit_gray_color));
        if (view instanceof DecimalPicker)
            ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.alert_edit_gray_color));
    };
    /**
     * Re-enables a view and restores white text for TextView and DecimalPicker instances.
     */
    private static final Action<View> ENABLE = (view, index) -> {
        view.setEnabled(true);
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
        if (view instanceof DecimalPicker)
            ((DecimalPicker) view).setTextColors(ContextCompat.getColor(view.getContext(), R.color.white_color));
    };
    /**
     * Last request event handled, kept so the sticky copy that is redelivered on each onStart
     * registration is not applied a second time.
     */
    private VTOrderBuyRequestEvent shownBuyRequestEvent;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.virtual_trading_buy_screen, container, false);
        init(view);
        return view;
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
    protected void viewOrder() {
        // Buy quantities step in units of 100; these picker settings and the LIMIT/MARKET choices
        // are set before super.viewOrder runs at the end.
        quantityDecimalPicker.setTickSizeValidation(new TickSizeValidation(100, 0, Long.MAX_VALUE));
        quantityDecimalPicker.setIncrement(100);
        executionTypeSliderView.setActionsArrayList(Arrays.asList(
                VTOrderExecution.LIMIT,
                VTOrderExecution.MARKET
        ));

        purchasePower.setText(NumericUtility.GetDoubleValueFormat(virtualTradingService.getVTAccount().getPurchasePower().doubleValue()));
        currencyTextView.setText(virtualTradingService.getVTAccount().getCurrency().toString());
        fillProfitAndLossViews();
        super.viewOrder();
    }

    @Override
    protected void updateOrder() {
        super.updateOrder();

        // Runs after the base update, so the profit and stop-loss flags and amounts are written on
        // top of whatever the base class sets.
        vtAbstractBuySellFragmentViewModel.vtOrder.setHasProfit(profitCheckBox.isChecked());
        vtAbstractBuySellFragmentViewModel.vtOrder.setHasStopLoss(lossCheckBox.isChecked());
        vtAbstractBuySellFragmentViewModel.vtOrder.setProfit(profitDecimalPicker.getNumber());
        vtAbstractBuySellFragmentViewModel.vtOrder.setStopLoss(lossDecimalPicker.getNumber());
    }

    @Override
    protected void onPriceQuantityChanged() {
        long quantity = NumericUtility.LongValue(quantityDecimalPicker.getNumber());
        // A LIMIT order is priced from the price picker; any other execution type falls back to
        // the price already stored on the order.
        double price = executionTypeSliderView.getSelectItem() == VTOrderExecution.LIMIT ?
                NumericUtility.DoubleValue(priceDecimalPicker.getNumber()) : vtAbstractBuySellFragmentViewModel.vtOrder.getDoublePrice();
        VTCommissionCalculator commissionCalculator = new VTCommissionCalculator(
                price,
                quantity,
                NumericUtility.DoubleValue(virtualTradingService.getVTAccount().getCommission()),
                VTOrderSide.BUY
        );

        // A zero order value, such as quantity 0, resets the three totals to 0.0 and returns
        // before the profit and loss pickers are touched.
        if (commissionCalculator.value == 0) {
            totalTextView.setText("0.0");
            commTextView.setText("0.0");
            valueTextView.setText("0.0");
            return;
        }

        totalTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.total, 3));
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.value, 3));
        commTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.commission, 3));

        // With the box ticked, the profit figure becomes the picker's number; unticked, it is only
        // shown as text rounded to 3 decimals.
        if (profitCheckBox.isChecked())
            profitDecimalPicker.setNumber(String.valueOf(commissionCalculator.profit));
        else
            profitDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.profit, 3));

        if (lossCheckBox.isChecked()) {
            lossDecimalPicker.setNumber(String.valueOf(commissionCalculator.loss));
        } else {
            lossDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.loss, 3));
        }
    }

    @Override
    protected boolean hasInValidFields() {

        // Anything below 1, such as an empty picker read as 0, is rejected first.
        if (NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()) < 1) {
            Toast.makeText(getActivity(), R.string.enter_the_quantity, Toast.LENGTH_LONG).show();
            showWarningIcon(quantityDecimalPicker);
            return true;
        }

        // The cost check multiplies the price picker by the whole-number quantity: with purchasing
        // power 5000, price 10.5 and quantity 500, the cost is 5250, so the order is refused.
        double quantity = NumericUtility.LongValue(quantityDecimalPicker.getNumber());
        if (virtualTradingService.getVTAccount().getPurchasePower() < NumericUtility.DoubleValue(priceDecimalPicker.getNumber()) * quantity) {
            Toast.makeText(getActivity(), R.string.havent_enough_purchasing, Toast.LENGTH_LONG).show();
            showWarningIcon(quantityDecimalPicker);
            return true;
        }

        // A stop-loss above the take-profit, for example loss 12 against profit 10, is refused.
        if (NumericUtility.DoubleValue(lossDecimalPicker.getNumber()) > NumericUtility.DoubleValue(profitDecimalPicker.getNumber())) {
            Toast.makeText(getActivity(), R.string.profit_loss_warning, Toast.LENGTH_LONG).show();
            showWarningIcon(lossDecimalPicker);
            return true;
        }

        // Base-class checks run only after every buy-specific check passes, so the first failure
        // shows one toast and stops.
        if (super.hasInValidFields())
            return true;

        return false;
    }

    /**
     * Being sticky, the event reaches this method on the main thread as soon as the fragment
     * registers in onStart, even if it was posted before the fragment existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showVTBuyFragment(VTOrderBuyRequestEvent buyRequestEvent) {
        // Compares by identity, not equals: the same event object returning after a stop and
        // restart is ignored, while a newly posted request is applied.
        if (buyRequestEvent == shownBuyRequestEvent)
            return;
        shownBuyRequestEvent = buyRequestEvent;
        vtAbstractBuySellFragmentViewModel.setVtOrder(buyRequestEvent.order);
        vtAbstractBuySellFragmentViewModel.setEditMode(buyRequestEvent.editMode);

        // The edit flag decides whether the base class opens the order as new or as an edit, and
        // which tracking action is recorded.
        if (!vtAbstractBuySellFragmentViewModel.editMode) {
            addNewOrder(vtAbstractBuySellFragmentViewModel.vtOrder);
            userTrackingService.execute("VTBuyRequestFragment", "open-new", null);
        } else {
            editOrder(vtAbstractBuySellFragmentViewModel.vtOrder);
            userTrackingService.execute("VTBuyRequestFragment", "open-edit", null);
        }
    }

    /**
     * Payload that opens this form: the order to show and whether it is an edit of an existing
     * one.
     */
    public static class VTOrderBuyRequestEvent {
        public VTOrder order;
        public boolean editMode;

        public VTOrderBuyRequestEvent(VTOrder order, boolean editMode) {
            this.order = order;
            this.editMode = editMode;
        }
    }
}
