/*
 * Callbacks an adapter implements to apply a dragged move or swiped dismissal.
 */
package com.soltevia.ui.components.draglistviewhelper;

public interface ItemTouchHelperAdapter {

  boolean onItemMove(int fromPosition, int toPosition);

  void onItemDismiss(int position);
}
