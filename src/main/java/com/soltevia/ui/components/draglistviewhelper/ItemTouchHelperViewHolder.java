/*
 * Hooks a row holder implements to react when dragging starts and ends.
 */
package com.soltevia.ui.components.draglistviewhelper;

public interface ItemTouchHelperViewHolder {

  void onItemSelected();

  void onItemClear();
}
