/*
 * Adapts a list of MarketDepthLevel to ListView rows drawn by DepthOrderListViewRow. The list
 * passed to the first constructor is the same one the superclass counts, so callers change that
 * list in place and then call notifyDataSetChanged.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.market_depth.MarketDepthLevel;

import java.util.List;

public class DepthOrderAdapter extends ArrayAdapter<MarketDepthLevel> {

    private Context context;
    private List<MarketDepthLevel> depthLevelList;

    public DepthOrderAdapter(Context context, List<MarketDepthLevel> arrayList) {
        // The resource id is 0 because getView builds its own row views and never inflates one.
        super(context, 0, arrayList);
        this.context = context;
        this.depthLevelList = arrayList;
    }

    public DepthOrderAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as is and assumed to be a DepthOrderListViewRow.
            convertView = new DepthOrderListViewRow(this.context);
        }
        // Reads the list given to the constructor, which is also the one behind the item count.
        MarketDepthLevel marketDepthLevel = depthLevelList.get(position);
        ((DepthOrderListViewRow) convertView).viewData(marketDepthLevel);
        return convertView;
    }
}
