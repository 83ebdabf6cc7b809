/*
 * Stand-in for thoughtbot's expandable RecyclerView (com.thoughtbot:expandablerecyclerview is not
 * served by any registry reachable here). Shows groups and, for each expanded group, its children
 * as one flat list; clicking a group row expands or collapses it.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {
    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    /**
     * Expanded state lives only in this array for as long as the adapter lives; this stub has no
     * onSaveInstanceState or onRestoreInstanceState, which the library's adapter offers for
     * keeping that state when the screen is recreated.
     */
    private final boolean[] expandedGroups;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroups = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH gvh = onCreateGroupViewHolder(parent, viewType);
            gvh.setOnGroupClickListener(this);
            return gvh;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] groupAndChild = unflatten(position);
        ExpandableGroup group = groups.get(groupAndChild[0]);
        if (groupAndChild[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
            if (expandedGroups[groupAndChild[0]]) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, groupAndChild[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expandedGroups[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    /** Toggles the group at flatPos; returns whether it was expanded before. */
    @Override
    public boolean onGroupClick(int flatPos) {
        int groupIndex = unflatten(flatPos)[0];
        boolean wasExpanded = expandedGroups[groupIndex];
        int childCount = groups.get(groupIndex).getItemCount();
        expandedGroups[groupIndex] = !wasExpanded;
        notifyItemChanged(flatPos);
        if (childCount > 0) {
            if (wasExpanded) {
                notifyItemRangeRemoved(flatPos + 1, childCount);
            } else {
                notifyItemRangeInserted(flatPos + 1, childCount);
            }
        }
        return wasExpanded;
    }

    /** {group index, child index} of a flat position; the child index is -1 for a group row. */
    private int[] unflatten(int flatPos) {
        int position = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int children = expandedGroups[i] ? groups.get(i).getItemCount() : 0;
            if (position < children) {
                return new int[]{i, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPos);
    }
}
