package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.virtual_trading.VTTransaction;

import java.util.List;

/**
 * An {@link android.widget.ArrayAdapter} based class that used to display the transactions
 * inside the account portfolio.
 */
public class VTTransactionsListAdapter extends ArrayAdapter<VTTransaction> {


	//region FIELDS
	public List<VTTransaction> transactionItems;

	//endregion

	//region CONSTRUCTORS

	/**
	 * Constructor.
	 *
	 * @param context instance of the calling context.
	 * @param values  instance of the list of items.
	 */
	VTTransactionsListAdapter(Context context, List<VTTransaction> values) {
		// Resource id 0 is passed because getView() builds its own rows and never inflates a
		// layout resource.
		super(context, 0, values);
		// getView() reads from this field, so it must stay the same list that was handed to the
		// base adapter.
		this.transactionItems = values;
	}

	//endregion
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused without rebuilding. The cast below holds only while this
		// adapter supplies every row of the list view.
		if (convertView == null)
			convertView = new VTTransactionItemRowView(getContext());
		((VTTransactionItemRowView) convertView).viewData(this.transactionItems.get(position),position);
		return convertView;
	}



}
