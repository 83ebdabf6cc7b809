package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.virtual_trading.VTTransaction;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.MyTextView;

/**
 * A row view that shows a transaction id on an interlaced background.
 */
public class VTTransactionItemRowView extends LinearLayout {

	//region FIELDS
	@BindView(R.id.transaction_id)
	MyTextView transactionId;

	/**
	 * The alternating background colour is applied to this inner layout, not to the row itself.
	 */
	@BindView(R.id.transaction_fixed_column_layout)
	RelativeLayout layout;


	//endregion

	//region CONSTRUCTORS

	/**
	 * customizable constructor, invoked when the view created from xml.
	 */
	public VTTransactionItemRowView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * default constructor.
	 */
	public VTTransactionItemRowView(Context context) {
		// The adapter uses this constructor. It inflates the row layout into this view and binds
		// both fields.
		super(context);
		final View inflatedView = LayoutInflater.from(context).inflate(R.layout.vt_transactions_row_view, this);
		ButterKnife.bind(this, inflatedView);
	}

	//endregion

	//region METHODS

	/**
	 * This method wires up the item data with the transaction.
	 *
	 * @param transaction instance of the transaction that will be displayed into the view
	 * @param position    row position, used to pick the interlacing background color
	 */
	void viewData(VTTransaction transaction,int position) {


		// Odd positions get the dim colour and even positions the bright one: position 0 is bright
		// and position 1 is dim.
		if (position%2 !=0 ) {
			this.layout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_dim));
		} else  {
			this.layout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_bright));
		}


		transactionId.setText(transaction.getId());

	}

	//endregion
}
