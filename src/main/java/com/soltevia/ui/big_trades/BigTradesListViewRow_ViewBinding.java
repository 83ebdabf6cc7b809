/*
 * Binds a BigTradesListViewRow to its layout. The constructor finds each required view by id in
 * the source hierarchy, casts it to the expected type and stores it in the target's field. It then
 * reads the green and red colors from the source's context. unbind clears the view fields and
 * drops the target, so the binder can be used only once.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class BigTradesListViewRow_ViewBinding implements Unbinder {
    private BigTradesListViewRow target;

    public BigTradesListViewRow_ViewBinding(BigTradesListViewRow target) {
        // With no separate source, the row itself is searched, so its layout must already be
        // inflated into it before this runs.
        this(target, target);
    }

    public BigTradesListViewRow_ViewBinding(BigTradesListViewRow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error, so a layout change fails here rather than
        // later.
        target.lblVolume = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_volume_label, "field 'lblVolume'", MyTextView.class);
        target.lblTime = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_time_label, "field 'lblTime'", MyTextView.class);
        target.lblPrice = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_price_label, "field 'lblPrice'", MyTextView.class);
        target.lblValue = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_value_label, "field 'lblValue'", MyTextView.class);
        target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_company_name_label, "field 'lblCompanyName'", MyTextView.class);
        target.lytSelection = Utils.findRequiredViewAsType(source, R.id.view_big_trades_fragment_row_mask, "field 'lytSelection'", LinearLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.big_trades_filter_row_layout, "field 'frameLayout'", FrameLayout.class);
        target.lblType = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_count_label, "field 'lblType'", MyTextView.class);
        target.lblCount = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_separator, "field 'lblCount'", MyTextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_image, "field 'imgIcon'", ImageView.class);

        // Colors are resolved once from the source's context and copied into plain int fields on
        // the row.
        Context context = source.getContext();
        target.greenColor = ContextCompat.getColor(context, R.color.green_color);
        target.redColor = ContextCompat.getColor(context, R.color.red_color);
    }

    @Override
    public void unbind() {
        BigTradesListViewRow target = this.target;
        // The target is checked and then set to null before anything is cleared, so a second
        // unbind throws IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are reset; greenColor and redColor are ints and keep their values.
        target.lblVolume = null;
        target.lblTime = null;
        target.lblPrice = null;
        target.lblValue = null;
        target.lblCompanyName = null;
        target.lytSelection = null;
        target.frameLayout = null;
        target.lblType = null;
        target.lblCount = null;
        target.imgIcon = null;
    }
}
