/*
 * Backs a reorderable, deletable list of view settings: each row shows a thumbnail, a title, an
 * optional market short name, a drag handle and a delete button. The adapter edits the list it was
 * given in place, so the caller sees every removal and reordering. Touching a row's handle asks
 * the drag listener to start a drag. The touch helper then calls onItemMove and onItemDismiss, and
 * the row's view holder highlights itself while selected and restores the normal background
 * afterwards.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.components.draglistviewhelper.ItemTouchHelperAdapter;
import com.soltevia.ui.components.draglistviewhelper.ItemTouchHelperViewHolder;
import com.soltevia.ui.components.draglistviewhelper.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class DragRecyclerListAdapter extends RecyclerView.Adapter<DragRecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    Context mContext;
    /**
     * This is the caller's list, not a copy; removals and swaps here change it directly.
     */
    private final List<ViewsSettingsListItem> mItems;

    /**
     * Nothing in this class assigns this field, and onBindViewHolder reads it, so it must be set
     * before the first row is bound.
     */
    public MultiMarketService multiMarketService;

    public DragRecyclerListAdapter(Context context, List<ViewsSettingsListItem> items,
                                   OnStartDragListener dragListener) {
        mContext = context;
        mDragStartListener = dragListener;
        mItems = items;
        TcServices.inject(this);
    }

    private final OnStartDragListener mDragStartListener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private final ImageView imageView;
        private final TextView title;
        private final ImageView handleView;
        private final TextView watchList;
        private final Button deleteBtn;

        private ItemViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.viewThumbnail);
            title = v.findViewById(R.id.viewTitle);
            handleView = v.findViewById(R.id.handle);
            watchList = v.findViewById(R.id.watch_list_name);
            deleteBtn = v.findViewById(R.id.delete_list_item_btn);
        }

        @Override
        public void onItemSelected() {
            // Marks the row as picked up for dragging with a light gray background.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.selected_light_gray));
        }

        @Override
        public void onItemClear() {
            // Restores the fragment background color once the drag or swipe finishes.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.fragments_background_color));
        }
    }

    @Override
    public DragRecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_settings_list_item, parent, false);
        return new DragRecyclerListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DragRecyclerListAdapter.ItemViewHolder holder, final int position) {
        holder.imageView.setImageResource(mItems.get(position).getThumbnailSourceID());
        holder.title.setText(mItems.get(position).getTitle());
        // Finds the market for the item's id, then that market's short name; the map must hold an
        // entry for that market, or reading shortName fails.
        holder.watchList.setText(multiMarketService.marketInformationMap.
                get(multiMarketService.getMarketForView(mItems.get(position).id)).shortName);
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not a
        // market name shows.
        holder.watchList.setVisibility(multiMarketService.hasMultiMarkets() &&
                mItems.get(position).isMarketView() ? View.VISIBLE : View.INVISIBLE);

        // Remove the item when its delete button is clicked
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time because the bound position
                // goes stale after moves and removals; NO_POSITION means the row is no longer in
                // the adapter.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mItems.remove(currentPosition);
                // Refreshes every row, which also rebinds each delete listener against the
                // shortened list.
                DragRecyclerListAdapter.this.notifyDataSetChanged();
            }
        });

        // Start a drag whenever the handle view is touched
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch-down starts a drag, and returning false leaves the event
                // for other touch handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the swiped row and animates only that removal, e.g. dismissing position 2 of
        // five leaves four rows.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges the two entries. For example, moving from 1 to 2 in [A, B, C] gives [A, C, B].
        Collections.swap(mItems, fromPosition, toPosition);

        //refresh items for the UI not to get confused
        notifyItemChanged(fromPosition, mItems.get(toPosition));
        // After the swap, the item at toPosition is the one that came from fromPosition, so each
        // notification carries the item now at the other index.
        notifyItemChanged(toPosition, mItems.get(fromPosition));

        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports that the move was applied.
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so it follows the item rather than its position.
        return this.mItems.get(position).hashCode();
    }
}
