/*
 * Renders one action row in an order's details. Each constructor inflates the row layout into this
 * view and binds the child text views. updateWithAction then copies a single action's fields into
 * those views. The status cell and the price cell depend on the action type, status and order
 * side; the other cells show the action's values directly.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.derayah.OrderDetailsAction;
import com.soltevia.datasource.derayah.OrderDetailsActionType;
import com.soltevia.datasource.derayah.OrderExecution;
import com.soltevia.datasource.derayah.OrderLastActionStatus;
import com.soltevia.ui.components.MyTextView;

public class OrderDetailActionsListItem extends LinearLayout {

	@BindView(R.id.derayah_order_details_actions_status)
	MyTextView statusAndDateTextView;

	@BindView(R.id.derayah_order_details_actions_amount)
	MyTextView amountTextView;

	@BindView(R.id.derayah_order_details_actions_fee)
	MyTextView feeTextView;

	@BindView(R.id.derayah_order_details_actions_price)
	MyTextView priceTextView;

	/**
	 * The id spelling qunatity must match the layout resource as written.
	 */
	@BindView(R.id.derayah_order_details_actions_qunatity)
	MyTextView quantityTextView;

	@BindView(R.id.derayah_order_details_actions_valid)
	MyTextView validTillTextView;

	@BindView(R.id.derayah_order_details_actions_type)
	MyTextView typeTextView;

	@BindView(R.id.derayah_order_details_actions_number)
	MyTextView numberTextView;

	@BindView(R.id.derayah_order_details_actions_vat)
	MyTextView vatTextView;

	public OrderDetailActionsListItem(Context context) {
		super(context);
		// Inflation must come before ButterKnife.bind in every constructor, since bind looks the
		// children up by id inside this view.
		LayoutInflater.from(this.getContext()).inflate(R.layout.derayah_order_details_actions_list_view_row, this);
		ButterKnife.bind(this);
	}

	public OrderDetailActionsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(this.getContext()).inflate(R.layout.derayah_order_details_actions_list_view_row, this);
		ButterKnife.bind(this);
	}

	public OrderDetailActionsListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(this.getContext()).inflate(R.layout.derayah_order_details_actions_list_view_row, this);
		ButterKnife.bind(this);
	}

	/**
	 * Status cell: an execution row shows only the formatted last update. Any other row with a
	 * Rejected status adds the rejection code on a second line, with a space on each side of the
	 * line break. All remaining rows show status and date.
	 */
	void updateWithAction(OrderDetailsAction action) {
		if (action.getActionType().equals(OrderDetailsActionType.Execution)) {
			this.statusAndDateTextView.setText(action.getLastUpdateFormatted());
		} else if (action.getActionStatus().equals(OrderLastActionStatus.Rejected)) {
			this.statusAndDateTextView.setText(String.format("%s \n %s", action.getStatusAndDate(), action.getRejectionCode()));
		} else {
			this.statusAndDateTextView.setText(action.getStatusAndDate());
		}
		this.amountTextView.setText(action.getNetDealAmount());
		this.quantityTextView.setText(action.getDealQuantity());
		this.feeTextView.setText(action.getFees());
		// When getOrderSide() equals OrderExecution.MARKET and the row is not an execution, the
		// price cell shows that value's toString() instead of getPrice(). Execution rows always
		// show getPrice().
		if (action.getOrderSide().equals(OrderExecution.MARKET) && !action.getActionType().equals(OrderDetailsActionType.Execution)) {
			this.priceTextView.setText(action.getOrderSide().toString());
		} else {
			this.priceTextView.setText(action.getPrice());
		}
		this.validTillTextView.setText(action.getValidTill());
		this.typeTextView.setText(action.getActionType().toString());
		this.numberTextView.setText(action.getSequenceNumber());
		this.vatTextView.setText(action.getVatAmount());
	}
}
