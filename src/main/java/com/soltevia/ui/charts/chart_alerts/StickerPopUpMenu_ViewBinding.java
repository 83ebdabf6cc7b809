/*
 * Wires a StickerPopUpMenu to its layout. It looks up linearLayout and dragIcon and forwards
 * touches on the drag icon to the menu's onTouch, whose return value decides whether the touch is
 * consumed; unbind clears the fields and the listener once.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class StickerPopUpMenu_ViewBinding implements Unbinder {
    private StickerPopUpMenu target;

    /**
     * Kept so unbind can remove the touch listener from the drag icon.
     */
    private View view2131362451;

    @UiThread
    public StickerPopUpMenu_ViewBinding(StickerPopUpMenu target) {
        this(target, target);
    }

    @UiThread
    public StickerPopUpMenu_ViewBinding(final StickerPopUpMenu target, View source) {
        this.target = target;

        View view;
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
        // One lookup serves both the dragIcon field and the touch listener.
        view = Utils.findRequiredView(source, R.id.drag_icon, "field 'dragIcon' and method 'onTouch'");
        target.dragIcon = Utils.castView(view, R.id.drag_icon, "field 'dragIcon'", ImageView.class);
        view2131362451 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passing back the menu's result lets the menu consume the drag gesture.
                return target.onTouch(event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerPopUpMenu target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.dragIcon = null;

        // Removing the listener stops the drag icon from calling into the released menu.
        view2131362451.setOnTouchListener(null);
        view2131362451 = null;
    }
}
