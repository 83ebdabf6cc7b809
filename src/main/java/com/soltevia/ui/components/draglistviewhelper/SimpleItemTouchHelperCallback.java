/*
 * Drives RecyclerView drag-and-drop and swipe through ItemTouchHelper and forwards each change to
 * an ItemTouchHelperAdapter. A long press starts a drag, and getMovementFlags picks the allowed
 * directions from the layout manager. onMove and onSwiped hand adapter positions to the adapter,
 * onChildDraw fades rows while they are swiped, and clearView restores them. Holders implementing
 * ItemTouchHelperViewHolder are told when they are picked up, in onSelectedChanged, and when they
 * are released, in clearView.
 */
package com.soltevia.ui.components.draglistviewhelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

  /**
   * Fully opaque; clearView resets rows to this after a swipe fade.
   */
  public static final float ALPHA_FULL = 1.0f;

  private final ItemTouchHelperAdapter mAdapter;

  public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
    mAdapter = adapter;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    // Touch never starts a swipe here, even though list layouts return swipe flags. A swipe can
    // still begin through ItemTouchHelper.startSwipe.
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Grid items may be dragged in all four directions and have no swipe. Every other layout
    // manager drags vertically only and declares START/END swipes.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      int swipeFlags = 0;
      return makeMovementFlags(dragFlags, swipeFlags);
    } else {
      int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
      int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
      return makeMovementFlags(dragFlags, swipeFlags);
    }
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    // Returning false refuses a move between different view types, so the adapter never sees one.
    if (source.getItemViewType() != target.getItemViewType()) {
      return false;
    }

    // Positions are read at the moment of the move; this callback returns true whatever onItemMove
    // returns.
    mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
      int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Fade out the view as it is swiped out of the parent's bounds
      final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
      // Example: width 400 px and dX -100 give alpha 1 - 100/400 = 0.75; at |dX| = 400 alpha
      // reaches 0.
      viewHolder.itemView.setAlpha(alpha);
      // Swiped rows are moved by hand, so super.onChildDraw is skipped for them.
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // We only want the active item to change
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      // Any drag or swipe start notifies the holder, but only if it implements the hook.
      if (viewHolder instanceof ItemTouchHelperViewHolder) {
        ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
        itemViewHolder.onItemSelected();
      }
    }

    // The superclass still sees every state change, including a return to idle.
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);

    // Undoes the alpha a swipe fade left behind, since the view may be recycled for another item.
    viewHolder.itemView.setAlpha(ALPHA_FULL);

    if (viewHolder instanceof ItemTouchHelperViewHolder) {
      ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
      itemViewHolder.onItemClear();
    }
  }
}
