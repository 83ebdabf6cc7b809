/*
 * Sell order screen for virtual trading, built on the shared buy/sell fragment. While the fragment
 * is started it receives sticky sell request events from EventBus; each new event puts the order
 * and edit mode into the view model and opens the order as new or edited. viewOrder limits the
 * sell quantity to the holding before handing off to the base class. onPriceQuantityChanged
 * recomputes value, commission and total. hasInValidFields checks holdings, quantity and the
 * stop-loss price before the base checks run. The ENABLE and DISABLE actions switch input views
 * between white and grey text.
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
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.VTCommissionCalculator;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.ui.components.DecimalPicker;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A virtual trading fragment used to place or edit a sell order.
 */
public class VTSellRequestFragment extends VTAbstractBuySellFragment {

	//region propreties
	private static final Action<View> DISABLE = (view, index) -> {
		// Returned by getDisableAction. It disables the view and greys the text of TextView and
		// DecimalPicker views; the index argument is unused.
		view.setEnabled(false);

		if (view instanceof TextView) {
			((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(),
				R.color.alert_edit_gray_color));
		}

		if (view instanceof DecimalPicker) {
			((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(),
				R.color.alert_edit_gray_color));
		}

	};

	/**
	 * The opposite of DISABLE, returned by getEnableAction: it enables the view and restores white
	 * text.
	 */
	private static final Action<View> ENABLE = (view, index) -> {
		view.setEnabled(true);

		if (view instanceof TextView) {
			((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(),
				R.color.white_color));
		}

		if (view instanceof DecimalPicker) {
			((DecimalPicker) view).setTextColors(ContextCompat.getColor(view.getContext(),
				R.color.white_color));
		}
	};
	/**
	 * The last sticky event handled. EventBus delivers sticky events again on every register in
	 * onStart, so this reference lets showVtSellFragment skip an event it has already applied.
	 */
	private VTOrderSellRequestEvent shownSellRequestEvent;
	//endregion

	//region LIFECYCLE

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment returns the root itself; the view
		// returned by super is discarded.
		View view = inflater.inflate(R.layout.virtual_trading_sell_screen, container, false);
		init(view);
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means events are received only while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	//endregion

	//region OVERIDE METHODS
	@Override
	public Action<View> getEnableAction() {
		return ENABLE;
	}

	@Override
	public Action<View> getDisableAction() {
		return DISABLE;
	}



	@Override
	protected void onPriceQuantityChanged() {
		long quantity=NumericUtility.LongValue(quantityDecimalPicker.getNumber());
		double price;
		// Limit orders take the price from the picker. Every other execution type uses the price
		// already stored on the order.
		if(executionTypeSliderView.getSelectItem() == VTOrderExecution.LIMIT){
			price=NumericUtility.DoubleValue(priceDecimalPicker.getNumber());
		}
		else
		{
			price=vtAbstractBuySellFragmentViewModel.vtOrder.getDoublePrice();
		}
		// The calculator produces value, commission and total for a sell at this price and
		// quantity, using the commission rate from the account. Non-zero results are shown with 3
		// decimals.
		VTCommissionCalculator commissionCalculator=
				new VTCommissionCalculator(
						price,
						quantity,
						NumericUtility.DoubleValue(virtualTradingService.getVTAccount().getCommission()),
						VTOrderSide.SELL
		);

		// When the value is zero, total, value and commission show "0.0".
		if(commissionCalculator.value==0) {
			totalTextView.setText("0.0");;
			valueTextView.setText("0.0");
			commTextView.setText("0.0");;
		}else {
			totalTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.total, 3));
			valueTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.value, 3));

			commTextView.setText(NumericUtility.GetDoubleValueFormat(commissionCalculator.commission, 3));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void viewOrder() {
		quantityDecimalPicker.setTickSizeValidation(new TickSizeValidation(1d,0d,Long.MAX_VALUE));
		// With an increment of 1, the quantity picker steps in whole units.
		quantityDecimalPicker.setIncrement(1);
		// A sell order offers only limit, market and stop-loss execution.
		executionTypeSliderView.setActionsArrayList(
				Arrays.asList(VTOrderExecution.LIMIT, VTOrderExecution.MARKET, VTOrderExecution.STOP_LOSS));
		VTPosition position = virtualTradingService.getVTAccount().getPositionBySymbol(vtAbstractBuySellFragmentViewModel.vtOrder.getTradeObject().getSymbolFormatted());
		// Without a holding in this symbol, the range is 0 to 0 and the free label shows 0, so no
		// quantity can be entered.
		if (position==null) {
			freeQuantity.setText("0");
			quantityDecimalPicker.setRange(0d, 0d);
		} else {
			// The picker's upper bound and the free label both add the order's own quantity to the
			// available quantity: with 100 available and an order of 20, both are 120.
			// Both are set before super.viewOrder() runs.
			quantityDecimalPicker.setRange(0d, NumericUtility.DoubleValue(position.getAvailableQuantity()) + vtAbstractBuySellFragmentViewModel.vtOrder.getLongQuantity());
			freeQuantity.setText(NumericUtility.getLongValueFormat(NumericUtility.LongValue(position.getAvailableQuantity()) + vtAbstractBuySellFragmentViewModel.vtOrder.getLongQuantity()));
		}
		super.viewOrder();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean hasInValidFields() {
		// Returns true at the first failed check, after showing a toast and a warning icon on the
		// field at fault. Later checks then do not run.
		VTPosition position = virtualTradingService.getVTAccount().getPositionBySymbol(vtAbstractBuySellFragmentViewModel.vtOrder.getTradeObject().getSymbolFormatted());
		double availableTrades = 0;
		if(position!=null){
			availableTrades = NumericUtility.DoubleValue(position.getAvailableQuantity());
		}

		// A missing position counts as zero available, so the order is rejected here before the
		// quantity is looked at.
		if (availableTrades < 1) {
			Toast.makeText(getActivity(), R.string.no_available_trades, Toast.LENGTH_LONG).show();
			showWarningIcon(quantityDecimalPicker);
			return true;
		}

		// A quantity below 1 is rejected for limit and market orders; stop-loss orders skip this
		// check.
		if (NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()) < 1 && executionTypeSliderView.getSelectItem() != VTOrderExecution.STOP_LOSS) {
			Toast.makeText(getActivity(), R.string.enter_the_quantity, Toast.LENGTH_LONG).show();
			showWarningIcon(quantityDecimalPicker);
			return true;
		} else if (NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()) < 1 && executionTypeSliderView.getSelectItem() != VTOrderExecution.STOP_LOSS ) {
			Toast.makeText(getActivity(), R.string.no_available_trades, Toast.LENGTH_LONG).show();
			showWarningIcon(quantityDecimalPicker);
			return true;
		}

		if (executionTypeSliderView.getSelectItem() == VTOrderExecution.STOP_LOSS) {
			// The cast requires the order's trade object to be a Company whenever stop-loss is
			// selected.
			double bid=((Company)vtAbstractBuySellFragmentViewModel.vtOrder.getTradeObject()).getDoubleBid();

			// A bid of zero or less leaves the limit at 0, so any positive stop price fails. With
			// a bid of 10.5, a stop of 10.5 passes and 10.6 is rejected.
			double maxStopPrice=0.0;
			if(bid>0){
				maxStopPrice=bid;
			}

			// a stop-loss sell price must not be above the current bid
			if((NumericUtility.DoubleValue(priceDecimalPicker.getNumber()))>(maxStopPrice)){
				Toast.makeText(getActivity(), R.string.stop_loss_warning, Toast.LENGTH_LONG).show();
				showWarningIcon(priceDecimalPicker);
				return true;
			}
		}

		// The base class checks run only after all sell checks pass.
		return super.hasInValidFields();
	}

	//endregion

	//region EVENT HANDLERS

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void showVtSellFragment(VTOrderSellRequestEvent event) {
		// Compares by reference, so only the same event object is skipped; a new event with equal
		// contents is still applied.
		if (event == shownSellRequestEvent)
			return;
		shownSellRequestEvent = event;
		// The order and edit mode go into the view model first so that addNewOrder and editOrder
		// see them.
		vtAbstractBuySellFragmentViewModel.setVtOrder(event.vtOrder);
		vtAbstractBuySellFragmentViewModel.setEditMode(event.editMode);
		// The tracking label records whether the screen opened for a new order or an edit.
		if (!event.editMode) {
			addNewOrder(event.vtOrder);
			userTrackingService.execute("VTSellRequestFragment", "open", null);
		} else {
			editOrder(event.vtOrder);
			userTrackingService.execute("VTSellRequestFragment", "open-edit", null);
		}
	}


	//endregion

	//region INNER CLASSES

	/**
	 * Event bus event which will be used to display
	 * order viewModel to the sell fragment.
	 */
	public static class VTOrderSellRequestEvent {
		/**
		 * Protected fields, read directly by the fragment's event handler.
		 */
		protected VTOrder vtOrder;
		protected boolean editMode;

		public VTOrderSellRequestEvent(VTOrder vtOrder, boolean editMode) {
			this.vtOrder = vtOrder;
			this.editMode = editMode;
		}
	}


}
