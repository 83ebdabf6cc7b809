/*
 * Supplies analyst profiles to an auto-complete view by matching the typed text as a
 * case-insensitive substring of each profile's toString. The filter builds a new list from the
 * full data, and publishResults swaps it in as the list that getCount, getItem and getView read,
 * leaving the original list untouched.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.soltevia.datasource.my_analysis.AnalystProfile;
import com.soltevia.ui.components.AutoCompleteTextViewItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileAutoCompleteAdapter extends ArrayAdapter<AnalystProfile> {
    /**
     * Both fields start as the list passed in; only filteredData is replaced by filtering.
     */
    private List<AnalystProfile> originalData = null;
    private List<AnalystProfile> filteredData = null;
    private LayoutInflater mInflater;
    private ItemFilter mFilter = new ItemFilter();

    public ProfileAutoCompleteAdapter(Context context, List<AnalystProfile> data) {
        super(context, 0, data);
        filteredData = data;
        originalData = data;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return filteredData.size();
    }

    public AnalystProfile getItem(int position) {
        return filteredData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is reset; a new row view is created only when
        // none is supplied.
        if (view == null)
            view = new AutoCompleteTextViewItem(getContext());

        ((AutoCompleteTextViewItem) view).setData(filteredData.get(position).toString());

        return view;
    }

    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {
        protected FilterResults performFiltering(CharSequence filterText) {
            // Both sides are lowercased, so typing ab matches a profile whose text is Abel. An
            // empty string matches every profile.
            String filterString = filterText.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<AnalystProfile> list = originalData;

            int count = list.size();
            // The new list is sized for the case where every profile matches.
            final ArrayList<AnalystProfile> nlist = new ArrayList<>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                AnalystProfile analystProfile = list.get(i);
                filterableString = analystProfile.toString().toLowerCase();
                if (filterableString.contains(filterString)) {
                    nlist.add(analystProfile);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        protected void publishResults(CharSequence filterText, FilterResults results) {
            // The new list replaces the displayed one, and notifyDataSetChanged redraws the
            // drop-down from it.
            filteredData = (ArrayList<AnalystProfile>) results.values;
            notifyDataSetChanged();
        }
    }
}
