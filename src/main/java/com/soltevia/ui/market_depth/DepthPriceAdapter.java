/*
 * Feeds a list of MarketDepthLevel objects to a ListView, drawing each as a DepthPriceListViewRow.
 * getView reuses the recycled view when the ListView passes one and otherwise builds a new row.
 * Either way, it then refills the row from the level at that position.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.market_depth.MarketDepthLevel;

import java.util.List;

public class DepthPriceAdapter extends ArrayAdapter<MarketDepthLevel> {

    private Context context;
    /**
     * The same list instance handed to the superclass; getView reads from it directly, so callers
     * that change it in place must then call notifyDataSetChanged.
     */
    private List<MarketDepthLevel> depthLevelList;

    public DepthPriceAdapter(Context context, List<MarketDepthLevel> depthLevelList) {
        super(context, 0, depthLevelList);
        this.context = context;
        this.depthLevelList = depthLevelList;
    }

    public DepthPriceAdapter(Context context, int resource) {
        super(context, resource);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView;
        // A null convertView means no recycled row is available, so a new row is built with the
        // stored context.
        if (convertView == null) {
            returnView = new DepthPriceListViewRow(context);
        } else returnView = convertView;

        // The cast holds because getView only ever creates DepthPriceListViewRow views for this
        // adapter.
        DepthPriceListViewRow rowContainer = (DepthPriceListViewRow) returnView;
        MarketDepthLevel rowModelView = this.depthLevelList.get(position);
        rowContainer.viewData(rowModelView);

        return returnView;
    }
}
