/*
 * Binds TechnicalDrawingListRow's six view fields to children of a source view by id, and unbind
 * clears them again. The one-argument constructor uses the row itself as the source, which matches
 * a row whose layout is inflated into itself.
 */
package com.soltevia.ui.charts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

/**
 * Layer: View
 */

public class TechnicalDrawingListRow_ViewBinding implements Unbinder {
    /**
     * The row being bound. unbind sets this to null, which lets it detect a second call.
     */
    private TechnicalDrawingListRow target;

    public TechnicalDrawingListRow_ViewBinding(TechnicalDrawingListRow target) {
        this(target, target);
    }

    /**
     * Each lookup throws if its id is absent or the view has a different type, so a layout missing
     * one of these views fails at bind time.
     */
    public TechnicalDrawingListRow_ViewBinding(TechnicalDrawingListRow target, View source) {
        this.target = target;

        target.editImageView = Utils.findRequiredViewAsType(source, R.id.dialog_edit_tech_draw_button, "field 'editImageView'", ImageView.class);
        target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.dialog_delete_tech_draw_button, "field 'deleteImageView'", ImageView.class);
        target.lockUnlockImageView = Utils.findRequiredViewAsType(source, R.id.dialog_show_lock_tech_draw_button, "field 'lockUnlockImageView'", ImageView.class);
        target.techName = Utils.findRequiredViewAsType(source, R.id.tech_draw_name_text_view, "field 'techName'", MyTextView.class);
        target.showHideImageView = Utils.findRequiredViewAsType(source, R.id.dialog_show_hide_draw_button, "field 'showHideImageView'", ImageView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.tech_draw_list_items_layout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // The field is cleared through a local copy, so a second unbind finds null and throws
        // IllegalStateException.
        TechnicalDrawingListRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the row's view references; no listeners are tracked here, so none are removed.
        target.editImageView = null;
        target.deleteImageView = null;
        target.lockUnlockImageView = null;
        target.techName = null;
        target.showHideImageView = null;
        target.frameLayout = null;
    }
}
