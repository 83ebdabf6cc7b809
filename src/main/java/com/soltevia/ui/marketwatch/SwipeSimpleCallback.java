/*
 * Gives RecyclerView items swipe-only handling with a red background and an icon drawn behind the
 * row as it slides. Moves are always rejected, so dragging never reorders items. onChildDraw
 * paints the strip uncovered by the swipe before super applies the item's offset. Subclasses must
 * still supply onSwiped.
 */
package com.soltevia.ui.marketwatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeSimpleCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * One Paint is reused for every frame instead of allocating per draw call.
     */
    private Paint paint = new Paint();
    private int swipeBackgroundColor = Color.parseColor("#D32F2F");

    /**
     * Must be non-null: its width is read on every swipe frame, and it sets both the icon's offset
     * and its box width.
     */
    Bitmap icon;

    public SwipeSimpleCallback(int dragDirs, int swipeDirs, Bitmap icon) {
        super(dragDirs, swipeDirs);
        this.icon = icon;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Drag or idle frames skip the custom painting and only get the default handling.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            View itemView = viewHolder.itemView;
            float iconWidth = icon.getWidth();

            paint.setColor(swipeBackgroundColor);

            // Swiping right, e.g. left 0, dX 120, icon width 48: background covers x 0..120, icon
            // box x 48..96, inset 10 px top and bottom and stretched to that height.
            if (dX > 0) {
                c.drawRect(new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom()), paint);

                RectF destination = new RectF((float) itemView.getLeft() + iconWidth,
                        (float) itemView.getTop() + 10,
                        (float) itemView.getLeft() + iconWidth * 2,
                        (float) itemView.getBottom() - 10);
                c.drawBitmap(icon, null, destination, paint);
            } else if (dX < 0){
                c.drawRect(new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom()), paint);

                RectF destination = new RectF((float) itemView.getRight() - iconWidth * 2,
                        (float) itemView.getTop() + 10,
                        (float) itemView.getRight() - iconWidth,
                        (float) itemView.getBottom() - 10);
                c.drawBitmap(icon, null, destination, paint);
            }
        }
        // super moves the item view by dX, exposing the strip painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
