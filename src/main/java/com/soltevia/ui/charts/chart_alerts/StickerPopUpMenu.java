/*
 * A floating menu tied to a chart sticker, which the user can drag by its handle within its
 * parent. updateMenuItems replaces the rows in the inner linear layout with one
 * StickerPopUpMenuItem per item and gives each row the sticker. On ACTION_DOWN the drag records
 * the offset between the menu's position and the finger. On each ACTION_MOVE it applies that
 * offset, clamped to the parent's bounds.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.welrorel.stockchart.stickers.AbstractSticker;
import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class StickerPopUpMenu extends RelativeLayout {

    @BindView(R.id.linear_layout) LinearLayout linearLayout;
    @BindView(R.id.drag_icon) ImageView dragIcon;

    List<ChartMenuItem> chartMenuItems;
    AbstractSticker abstractSticker;

    public StickerPopUpMenu(Context context) {
        super(context);
    }

    /**
     * Offset from the raw touch point to the view's position, recorded when the touch starts. It
     * keeps the same grip point under the finger, so the menu's corner does not jump to the
     * finger.
     */
    private float dX;
    private float dY;

    /**
     * This constructor, used when the menu is inflated from XML, is the one that calls init and
     * binds the views.
     */
    public StickerPopUpMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.sticker_pop_up_menu,this);
        ButterKnife.bind(this, rootView);

        dragIcon.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(R.drawable.drag_icon));
    }

    @OnTouch(R.id.drag_icon)
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they are not affected by the view moving
                // under the finger.
                dX = getX() - event.getRawX();
                dY = getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // keep the menu inside its parent while dragging
                int maxX = ((FrameLayout)getParent()).getWidth() - getWidth();
                int maxY = ((FrameLayout)getParent()).getHeight() - getHeight();

                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;

                // Clamping with maxX 700 turns -150 into 0 and 820 into 700. If the menu is larger
                // than its parent, maxX is negative and the second test wins, so the menu is
                // pinned at maxX.
                if(newX <= 0) newX = 0;
                if(newX > maxX) newX = maxX;

                if(newY <= 0) newY = 0;
                if(newY > maxY) newY = maxY;

                // A zero-duration animation moves the menu immediately to the clamped position.
                animate().x(newX).y(newY).setDuration(0).start();
                break;

            default:
                // ACTION_UP and every other action are not consumed.
                return false;
        }
        return true;
    }

    public void updateMenuItems(List<ChartMenuItem> chartMenuItems, AbstractSticker abstractSticker) {
        this.chartMenuItems = chartMenuItems;
        this.abstractSticker = abstractSticker;

        // Old rows are removed first, so repeated calls replace the items rather than adding to
        // them.
        linearLayout.removeAllViews();

        for(ChartMenuItem chartMenuItem : chartMenuItems) {
            StickerPopUpMenuItem stickerPopUpMenuItem = new StickerPopUpMenuItem(getContext());
            stickerPopUpMenuItem.viewData(chartMenuItem, this.abstractSticker);

            linearLayout.addView(stickerPopUpMenuItem);
        }

        // Asks for a fresh layout once all the new rows have been added.
        linearLayout.requestLayout();
    }
}
