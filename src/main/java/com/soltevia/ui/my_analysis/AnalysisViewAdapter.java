/*
 * Adapts a list of AnalysisData to list rows. getView reuses or creates a MarketAnalysisCenterRow
 * and fills it with the entry at the given position, passing the position on so that rows
 * alternate colour.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.my_analysis.AnalysisData;

import java.util.ArrayList;

public class AnalysisViewAdapter extends ArrayAdapter<AnalysisData> {
    private final Context context;
    /**
     * Read by getView. The two-argument constructor shares the caller's list, so the caller's
     * later changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<AnalysisData> values;

    public AnalysisViewAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    public AnalysisViewAdapter(Context context, ArrayList<AnalysisData> values) {
        super(context, 0, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is cast to MarketAnalysisCenterRow, since this adapter creates only that
        // type.
        if (view == null) {
            view = new MarketAnalysisCenterRow(context);
        }
        AnalysisData item = values.get(position);
        ((MarketAnalysisCenterRow) view).setData(item,position);

        return view;
    }

    public void setList(ArrayList<AnalysisData> analysis) {
        values = analysis;
        notifyDataSetChanged();
    }

}
