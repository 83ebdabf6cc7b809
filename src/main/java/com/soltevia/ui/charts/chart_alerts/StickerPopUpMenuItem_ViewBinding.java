/*
 * Connects a StickerPopUpMenuItem to its inflated layout. The constructor fills the icon and
 * separator fields and routes clicks on the menu_item view to onItemClicked, and unbind undoes all
 * of this once.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class StickerPopUpMenuItem_ViewBinding implements Unbinder {
    private StickerPopUpMenuItem target;

    /**
     * Kept so unbind can detach the click listener set on this view.
     */
    private View view2131362976;

    @UiThread
    public StickerPopUpMenuItem_ViewBinding(StickerPopUpMenuItem target) {
        this(target, target);
    }

    @UiThread
    public StickerPopUpMenuItem_ViewBinding(final StickerPopUpMenuItem target, View source) {
        this.target = target;

        View view;
        // These are required lookups, so binding fails at once when a view id is missing from the
        // layout.
        target.icon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'icon'", ImageView.class);
        target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.menu_item, "method 'onItemClicked'");
        view2131362976 = view;
        // A debouncing listener, so rapid repeat taps do not run onItemClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerPopUpMenuItem target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.separator = null;

        view2131362976.setOnClickListener(null);
        view2131362976 = null;
    }
}
