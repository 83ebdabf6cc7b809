/*
 * Feeds idea categories to a two-level expandable list. Each group becomes a header row and each
 * of its categories a child row. The library works out which group and child a flat position maps
 * to, then calls the bind methods here with that group and child index.
 */
package com.soltevia.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.R;
import com.soltevia.datasource.community.IdeaCategory;
import com.soltevia.datasource.community.IdeaCategoryGroup;

import java.util.List;

public class PublishCategoriesAdapter extends ExpandableRecyclerViewAdapter <PublishCategoryViewHolder,CategoryViewHolder> {
    private LayoutInflater mInflator;

    /**
     * The inflater is taken from the given context once and reused for every row that is created.
     */
    PublishCategoriesAdapter(Context context, List<? extends ExpandableGroup> groups) {
        super(groups);
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public PublishCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.sticker_category_row_view, parent, false);
        return new PublishCategoryViewHolder(view);
    }

    @Override
    public CategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.publish_category_row_view, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(CategoryViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Each group passed to the constructor must be an IdeaCategoryGroup, or this cast throws.
        // childIndex indexes that group's own category list, not the flat list.
        final IdeaCategory ideaCategory = ((IdeaCategoryGroup) group).getCategories().get(childIndex);
        holder.bind(ideaCategory);
    }

    @Override
    public void onBindGroupViewHolder(PublishCategoryViewHolder holder, int flatPosition, ExpandableGroup group) {
        // The header holder keeps this group so that later expand and collapse calls can record
        // their state on it.
        holder.bind((IdeaCategoryGroup) group);
    }
}
