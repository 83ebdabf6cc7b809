/*
 * Adapts a list of virtual orders to VTFixedOrderColumnRowView rows, reusing recycled rows and
 * passing each row its order and position.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class VTFixedOrderColumnAdapter extends ArrayAdapter<VTOrder> {
    private MainActivity activity;
    private List<VTOrder> values;

    VTFixedOrderColumnAdapter(MainActivity activity, List<VTOrder> values) {
        // Resource ID 0 is passed because getView builds rows itself instead of inflating a
        // layout.
        super(activity, 0, values);
        this.activity = activity;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is cast to VTFixedOrderColumnRowView and refilled; a new row is created
        // only when none is supplied.
        if (convertView == null) {
            convertView = new VTFixedOrderColumnRowView(activity);
        }

        ((VTFixedOrderColumnRowView) convertView).viewData(values.get(position), position);
        return convertView;
    }

}
