/*
 * Supplies MultiSelectionRowView rows for a list of ZagOrderStatusGroupType values, reusing a
 * recycled row when one is given and rebinding it to the type and position at hand.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;

import java.util.ArrayList;

/**class used for adding the dropdown list items for order type
 * ArrayAdapter used for binding of Filters
 *
 */
public class MultiSelectionSpinnerAdapter extends ArrayAdapter<ZagOrderStatusGroupType> {

    private ArrayList<ZagOrderStatusGroupType> listState;
    private Context mContext;

    public MultiSelectionSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ZagOrderStatusGroupType> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        // This is the same list handed to ArrayAdapter, so getCount and getView index the same
        // items.
        this.listState = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast without a check, so every convertView that reaches here must be
        // a row this adapter created.
        if (convertView == null) {
            convertView = new MultiSelectionRowView(mContext);
        }
        ((MultiSelectionRowView)convertView).viewData(listState.get(position), position);
        return convertView;
    }
}
