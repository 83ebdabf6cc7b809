/*
 * Supplies the rows of a list of virtual trading positions, reusing the recycled row view when the
 * list offers one and otherwise building a new row view, then filling it with the position at that
 * index.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.virtual_trading.VTPosition;

import java.util.List;

/**
 * Row adapter for the fixed position column. Each row shows one VTPosition with its sell button.
 */
public class VTFixedPositionColumnAdapter extends ArrayAdapter<VTPosition> {
    private List<VTPosition> values;

    VTFixedPositionColumnAdapter(Context context, List<VTPosition> values) {
        // Resource id 0 is passed because getView builds every row itself and never inflates a
        // layout.
        super(context, 0, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new VTFixedPositionColumnRowView(getContext());
        }

        ((VTFixedPositionColumnRowView) convertView).viewData(values.get(position), position);
        return convertView;
    }
}
