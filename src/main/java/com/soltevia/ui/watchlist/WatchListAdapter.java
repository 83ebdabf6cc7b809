/*
 * RecyclerView adapter that lists watch lists as editable rows. Each row view binds one WatchList
 * together with its position. Removing and restoring edit the backing list in place and notify the
 * RecyclerView.
 */
package com.soltevia.ui.watchlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.datasource.watchlist.WatchList;

import java.util.ArrayList;

public class WatchListAdapter extends RecyclerView.Adapter<WatchListEditListRowView>{
    /**
     * The same list object that was passed in, not a copy, so changes made here and by the caller
     * affect each other.
     */
    private ArrayList<WatchList> values;

    public WatchListAdapter(ArrayList<WatchList> values) {
        this.values = values;
    }

    @Override
    public WatchListEditListRowView onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        WatchListEditListRowView rowView = new WatchListEditListRowView (layoutInflater, viewGroup);
        return rowView;
    }

    @Override
    public void onBindViewHolder(WatchListEditListRowView rowView, int i) {
        // The position is passed along so the row can alternate its background.
        rowView.viewData(values.get(i),i);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * position must lie in 0..size-1 or ArrayList throws; the full notify rebinds every row, so
     * the alternating colours follow the new positions.
     */
    public void removeWatchList(int position){
        values.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Reinserts at the given index: a list removed at 2 and restored at 2 returns there and shifts
     * the later ones down by one. The index may be at most size.
     */
    public void restoreWatchList(WatchList watchList, int position) {
        values.add(position, watchList);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }
}
