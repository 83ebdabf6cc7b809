/*
 * Feeds a list of expandable sticker categories to a RecyclerView. The expandable-list base class
 * turns the groups and their children into one flat list and calls the create and bind hooks. This
 * adapter inflates a separate layout for category rows and sticker rows and passes each row's data
 * to that holder's own bind method. Every group handed in must be a StickerCategory, because both
 * bind hooks cast to it.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.StickerListItem;

import java.util.List;

public class StickersListAdapter extends ExpandableRecyclerViewAdapter<StickerCategoryViewHolder, StickerViewHolder> {

    private LayoutInflater mInflator;

    StickersListAdapter(Context context, List<? extends ExpandableGroup> groups) {
        super(groups);
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public StickerCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves the new row unattached, because RecyclerView adds the row to
        // the parent itself.
        View view = mInflator.inflate(R.layout.sticker_category_row_view,
                parent, false);
        return new StickerCategoryViewHolder(view);
    }

    @Override
    public StickerViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.sticker_row_view, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(StickerViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // childIndex is the position inside the group, not the flat adapter position. A group that
        // is not a StickerCategory, or an item that is not a StickerListItem, throws
        // ClassCastException here.
        final StickerListItem item = (StickerListItem) ((StickerCategory) group).getStickerListItems().get(childIndex);
        holder.bind(item);
    }

    @Override
    public void onBindGroupViewHolder(StickerCategoryViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.bind((StickerCategory) group);
    }


}
