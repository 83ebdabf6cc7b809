/*
 * Feeds a two-level expandable list of indicator categories and their indicators into a
 * RecyclerView through the expandable-recyclerview library. The library calls the create methods
 * to inflate category rows and indicator rows. It then calls the bind methods with the group that
 * owns each flat position, and binding hands the category, or its indicator at childIndex, to the
 * matching view holder.
 */
package com.soltevia.ui.charts.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.IndicatorListItem;
import com.soltevia.datasource.chart_data.indicators.IndicatorCategory;

import java.util.List;

public class IndicatorCategoryAdapter  extends ExpandableRecyclerViewAdapter<IndicatorCategoryViewHolder, IndicatorViewHolder> {
    @SuppressWarnings("unchecked")
    public IndicatorCategoryAdapter(Context context, List<? extends ExpandableGroup> list) {
        // Every group in the list must be an IndicatorCategory, because both bind methods cast the
        // group to that type before using it.
        super(list);
    }

    @Override
    public IndicatorCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.indicator_category_view, parent, false);
        return new IndicatorCategoryViewHolder(view);
    }

    @Override
    public IndicatorViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.indicator_view, parent, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(IndicatorViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex is the position inside the group, not the flat adapter position, so it
        // indexes straight into the category's own indicator list.
        final IndicatorListItem indicator = ((IndicatorCategory) group).getIndicatorArrayList().get(childIndex);
        holder.bind(indicator);
    }

    @Override
    public void onBindGroupViewHolder(IndicatorCategoryViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.bind(((IndicatorCategory) group));
    }
}
