/*
 * Builds the rows of the chart elements list, choosing a row class from each element's runtime
 * type. Technical drawings (TCAbstractSticker) get a TechnicalDrawingListRow and base indicators
 * get an IndicatorListRowView. Each row is filled through viewData.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.chart_data.ChartElement;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.ui.charts.indicators.IndicatorListRowView;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import java.util.List;

public class ChartElementsAdapter extends ArrayAdapter<ChartElement> {

    private List<ChartElement> values;

    public ChartElementsAdapter(Context context, List<ChartElement> values) {
        super(context, 0, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast without a check, which is safe only because
        // getItemViewType gives ListView a separate recycle pool for each element kind.
        if( values.get(position) instanceof TCAbstractSticker ) {
            if( convertView == null ) {
                convertView = new TechnicalDrawingListRow(getContext(), position);
            }
            ((TechnicalDrawingListRow)convertView).viewData(values.get(position));
        }
        if( values.get(position) instanceof BaseIndicator ) {
            if( convertView == null ) {
                convertView = new IndicatorListRowView(getContext(), position);
            }
            ((IndicatorListRowView)convertView).viewData((BaseIndicator) values.get(position));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Stickers are type 0 and every other element is type 1, so the result always falls within
        // the two types declared by getViewTypeCount.
        return values.get(position) instanceof TCAbstractSticker ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
