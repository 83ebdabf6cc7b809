/*
 * Supplies one IndexAnalysisListViewRow per IndexAnalysis entry to a list view, reusing recycled
 * rows and filling each one through viewData with the entry and its position.
 */
package com.soltevia.ui.index_analysis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.index_analysis.IndexAnalysis;

import java.util.ArrayList;

public class AnalysisListAdapter extends ArrayAdapter<IndexAnalysis> {

    private Context context;
    private ArrayList<IndexAnalysis> tradeObjects;

    public AnalysisListAdapter(Context context, ArrayList<IndexAnalysis> tradeObjects) {
        // Resource id 0 is passed because getView builds rows itself and never inflates from a
        // resource.
        super(context, 0, tradeObjects);
        this.context = context;
        this.tradeObjects = tradeObjects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getCount() <= 0) {
            return null;
        }

        IndexAnalysisListViewRow row = null;
        if (convertView == null) {
            row = new IndexAnalysisListViewRow(context);

        } else {
            // The cast holds because recycled views are rows this adapter returned earlier, and
            // every one of them is an IndexAnalysisListViewRow.
            row = (IndexAnalysisListViewRow) convertView;
        }
        row.viewData(tradeObjects.get(position), position);
        return row;

    }
}
