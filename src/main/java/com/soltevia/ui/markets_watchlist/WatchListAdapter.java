/*
 * Turns a list of watch lists into rows for a ListView and marks one row, chosen when the adapter
 * is built, as the selected one. Each row is a WatchListDialogRaw, and the list reuses rows it has
 * already made.
 */
package com.soltevia.ui.markets_watchlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.R;
import com.soltevia.datasource.watchlist.WatchList;

import java.util.List;

public class WatchListAdapter extends ArrayAdapter<WatchList> {

    private final Context context;
    private final List<WatchList> values;
    /**
     * Compared with each row's position. When the selected list is absent, indexOf gives -1, which
     * matches no position, so no row is marked.
     */
    private final int selectedPosition;

    public WatchListAdapter(Context context, List<WatchList> values, int selectedRow) {
        super(context, R.layout.watch_list_dialog_raw_view, values);
        this.context = context;
        this.values = values;
        this.selectedPosition = selectedRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to be a row this adapter built. A null one means a new
        // row has to be created.
        WatchListDialogRaw viewHolder = (WatchListDialogRaw)convertView;
        if (convertView == null) {
            viewHolder = new WatchListDialogRaw(context);
        }

        viewHolder.viewData(position == selectedPosition, values.get(position));
        return viewHolder;
    }
}
