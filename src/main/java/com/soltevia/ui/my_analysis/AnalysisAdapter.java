/*
 * Builds each row of a ListView of AnalysisData, making a new AnalysisListViewRow only when no
 * recycled row is offered and then filling it with the item at that position and its index.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.my_analysis.AnalysisData;

import java.util.List;

/**
 * The analysis list of MarketAnalysisFragment, one AnalysisListViewRow per post.
 */
public class AnalysisAdapter extends ArrayAdapter<AnalysisData> {
    /**
     * Kept to construct new rows.
     */
    private final Context context;

    public AnalysisAdapter(Context context, List<AnalysisData> values) {
        super(context, 0, values);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is cast without a check, which holds because this adapter only ever
        // creates AnalysisListViewRow rows.
        if (view == null) {
            view = new AnalysisListViewRow(context);
        }
        ((AnalysisListViewRow) view).viewData(getItem(position), position);
        return view;
    }
}
