package com.soltevia.ui.watchlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;

import java.util.ArrayList;

/**
 * Checkable "SYMBOL - Company" rows for the multiple-choice lists of the watch list editor. The row
 * layout's root is a CheckedTextView, so the list's checked positions show on the rows.
 */
public class TradeObjectAdapter extends ArrayAdapter<TradeObject> {

	public TradeObjectAdapter(Context context, ArrayList<TradeObject> tradeObjects) {
		super(context, R.layout.trade_object_list_item, tradeObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		TradeObject tradeObject = getItem(position);
		view.setText(tradeObject.getSymbolFormatted() + " - " + tradeObject.getCompanyName());
		return view;
	}
}
