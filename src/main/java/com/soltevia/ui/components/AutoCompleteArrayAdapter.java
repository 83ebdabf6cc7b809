/*
 * Adapter for an auto-complete field over a fixed list of TradeObjects. The list given to the
 * constructor stays in originalData. ItemFilter builds a new matching list from it, and
 * publishResults swaps that list into filteredData, which getCount, getItem and getView read.
 * Before any filtering, both fields point to the same list.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests trade objects whose name or symbol contains the typed text. The text is normalised as
 * the names are (Arabic letter forms, case), so "أ" finds "ا". Count, items and views read the
 * filtered list.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<TradeObject> {
    private final List<TradeObject> originalData;
    private List<TradeObject> filteredData;
    private final ItemFilter mFilter = new ItemFilter();

    public AutoCompleteArrayAdapter(Context context, List<TradeObject> data) {
        super(context, 0, data);
        originalData = data;
        filteredData = data;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public TradeObject getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so an item's id changes when the
        // text narrows or widens.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled views come back from this adapter, which makes only AutoCompleteTextViewItem
        // rows, so the cast below holds.
        if (view == null)
            view = new AutoCompleteTextViewItem(getContext());

        ((AutoCompleteTextViewItem) view).setData(filteredData.get(position).formattedAutoCompleteCompanyName());

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterText) {
            // performFiltering runs on a Filter worker thread, so it only reads originalData and
            // builds a fresh list. Null text is treated as empty.
            String filterString = StringUtils.normalizeString(filterText == null ? "" : filterText.toString());
            final ArrayList<TradeObject> matches = new ArrayList<>();
            // Always from the full list, so narrowing and widening the text both work.
            for (TradeObject tradeObject : originalData) {
                // Matching is a substring test on the lowercased toString of each object, not on
                // separate name and symbol fields.
                if (tradeObject.toString().toLowerCase().contains(filterString)) {
                    matches.add(tradeObject);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence filterText, FilterResults results) {
            // Runs on the UI thread, so replacing the list and notifying here keeps getCount and
            // getItem in step with what the list view shows.
            filteredData = (List<TradeObject>) results.values;
            notifyDataSetChanged();
        }
    }
}
