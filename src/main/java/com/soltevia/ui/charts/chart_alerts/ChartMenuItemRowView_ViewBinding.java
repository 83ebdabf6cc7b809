/*
 * Binds the row's icon and title by id, and clears both in unbind, which may run only once.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class ChartMenuItemRowView_ViewBinding implements Unbinder {
    private ChartMenuItemRowView target;

    /**
     * Row views inflate into themselves, so the target also serves as the view to search.
     */
    public ChartMenuItemRowView_ViewBinding(ChartMenuItemRowView target) {
        this(target, target);
    }

    public ChartMenuItemRowView_ViewBinding(ChartMenuItemRowView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", MyTextView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        ChartMenuItemRowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.titleTextView = null;
    }
}
