/*
 * Shows the selected columns as a reorderable RecyclerView list in which each row has a title, a
 * delete button and a drag handle. The adapter changes the list it was given directly, so
 * deletions and reorders reach the caller's list. Pressing a row's handle asks the
 * OnStartDragListener to start a drag. onItemMove and onItemDismiss implement
 * ItemTouchHelperAdapter to swap or remove entries, and the view holder recolours itself while
 * dragged. Deleting with the button also posts a sticky DeleteSelectedColumn event.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.ui.components.CustomColumnsSettingComponent;
import com.soltevia.ui.components.draglistviewhelper.ItemTouchHelperAdapter;
import com.soltevia.ui.components.draglistviewhelper.ItemTouchHelperViewHolder;
import com.soltevia.ui.components.draglistviewhelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class SelectedColumnsRecyclerListAdapter extends RecyclerView.Adapter<SelectedColumnsRecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter
{
    /**
     * The caller's list, not a copy; every removal and swap here is visible to its owner.
     */
    private ArrayList<IColumnType> mItems;
    private final OnStartDragListener mDragStartListener;
    Context mContext;

    /* -----------------------------------------------------------------------------------------------------------------
       Constructor
       ---------------------------------------------------------------------------------------------------------------*/
    public SelectedColumnsRecyclerListAdapter(Context context, ArrayList<IColumnType> items, OnStartDragListener dragStartListener)
    {
        this.mContext = context;
        mDragStartListener = dragStartListener;
        mItems = items;
    }

    /* -----------------------------------------------------------------------------------------------------------------
       Methods
       ---------------------------------------------------------------------------------------------------------------*/
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_columns_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position)
    {
        // Row text is the column's toString.
        holder.title.setText(mItems.get(position).toString());
        holder.deleteBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Removes by the holder's current adapter position, so earlier removals or moves
                // that did not rebind this row are accounted for. A sticky
                // DeleteSelectedColumn then announces the change.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example after its
                // row was removed, so a late click does nothing.
                if(currentPosition == RecyclerView.NO_POSITION)
                    return;
                mItems.remove(currentPosition);
                notifyDataSetChanged();
                EventBus.getDefault().postSticky(new CustomColumnsSettingComponent.DeleteSelectedColumn());
            }
        });
        holder.handleView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // The drag starts as soon as the finger touches the handle, without a long press;
                // returning false leaves the touch unconsumed.
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
                    mDragStartListener.onStartDrag(holder);
                return false;
            }
        });
    }

    /**
     * Removes the item at position and animates its removal; unlike the delete button, it posts no
     * DeleteSelectedColumn event.
     */
    @Override
    public void onItemDismiss(int position)
    {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps the two entries and reports the move: [A, B, C] moving 0 to 1 becomes [B, A, C]. Both
     * positions are first marked changed with their new items as payloads, then moved. Returning
     * true accepts every move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition)
    {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemChanged(fromPosition, mItems.get(toPosition));
        notifyItemChanged(toPosition, mItems.get(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    /**
     * The id comes from the column's hashCode, not its position, so it follows the column when
     * rows are swapped.
     */
    @Override
    public long getItemId(int pos)
    {
        return mItems.get(pos).hashCode();
    }

    /* -----------------------------------------------------------------------------------------------------------------
       View Holder
       ---------------------------------------------------------------------------------------------------------------*/
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder
    {
        @BindView(R.id.column_title)
        TextView title;
        @BindView(R.id.delete_column_btn)
        Button deleteBtn;
        @BindView(R.id.handle)
        ImageView handleView;

        private ItemViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Background while the row is dragged or swiped; onItemClear restores the list background.
         */
        @Override
        public void onItemSelected()
        {
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.selected_light_gray));
        }

        @Override
        public void onItemClear()
        {
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.custom_columns_list_bc));
        }
    }
}
