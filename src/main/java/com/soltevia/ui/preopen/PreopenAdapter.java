/*
 * Feeds a list of companies to a ListView, drawing each one as a PreopenListViewRow and reusing
 * recycled rows.
 */
package com.soltevia.ui.preopen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.core_data.Company;

import java.util.ArrayList;

public class PreopenAdapter extends ArrayAdapter<Company> {

    private ArrayList<Company> values;

    public PreopenAdapter(Context context, ArrayList<Company> values) {
        // Resource id 0 because getView builds rows itself; the same list object is kept, so
        // outside changes to it appear after notifyDataSetChanged.
        super(context, 0, values);
        this.values = values;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always rows created here, which makes the cast in the next line hold.
        if (convertView == null) {
            convertView = new PreopenListViewRow(getContext());
        }
        ((PreopenListViewRow) convertView).viewData(values.get(position), position);
        return convertView;
    }
}
