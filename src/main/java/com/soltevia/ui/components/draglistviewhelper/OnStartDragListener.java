/*
 * Lets a row ask its owner to begin dragging that holder.
 */
package com.soltevia.ui.components.draglistviewhelper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

  void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
