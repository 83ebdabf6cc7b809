/*
 * Wires a TabTechnicalDrawingEditDialog to its inflated layout. The constructor looks up each
 * required child view by id and writes it into the dialog's fields. It also attaches debounced
 * click listeners that forward to the dialog's onNewLevelAdded and onReset, and loads two
 * drawables through the source view's context. The two clicked views are kept in this object's own
 * fields so that unbind can detach their listeners later. unbind clears the dialog's view fields
 * and those listeners, and it can succeed only once per binding.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.CustomColorPickerView;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.ExtendedComboBoxOfImages;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

/**
 * Layer: View
 */

public class TabTechnicalDrawingEditDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound. unbind sets this to null, and that null is how a second unbind call is
     * detected.
     */
    private TabTechnicalDrawingEditDialog target;

    /**
     * Held only so unbind can remove the click listener set on the add-level button.
     */
    private View addNewLevelBtnView;

    private View resetBtnView;

    /**
     * source must be the root of the dialog's inflated layout. Each findRequired call throws if
     * the id is missing or the view has a different type, so a layout change that drops or retypes
     * one of these ids fails here instead of leaving a null field.
     */
    public TabTechnicalDrawingEditDialog_ViewBinding(final TabTechnicalDrawingEditDialog target, View source) {
        this.target = target;

        // Reused for the two views that get click listeners, since each must also be stored for
        // unbind.
        View view;
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.dialog_tech_draw_save_button, "field 'saveButton'", Button.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tech_draw_title, "field 'titleTextView'", MyTextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.tech_draw_close, "field 'closeButton'", Button.class);
        target.xImageView = Utils.findRequiredViewAsType(source, R.id.dialog_close_tech_draw_edit_button, "field 'xImageView'", ImageView.class);
        target.tabHost = Utils.findRequiredViewAsType(source, R.id.TabHost01, "field 'tabHost'", TabHost.class);
        target.parameterRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawing_panel, "field 'parameterRecyclerView'", RecyclerView.class);
        target.pointRecyclerView = Utils.findRequiredViewAsType(source, R.id.point_recycler_view, "field 'pointRecyclerView'", RecyclerView.class);
        target.newLevelEdit = Utils.findRequiredViewAsType(source, R.id.add_new_level_edit_text, "field 'newLevelEdit'", MyEditText.class);
        // The description names both the field and the method, so a lookup failure reports
        // everything that depends on this view.
        view = Utils.findRequiredView(source, R.id.add_new_level_btn, "field 'addNewLevelBtn' and method 'onNewLevelAdded'");
        target.addNewLevelBtn = Utils.castView(view, R.id.add_new_level_btn, "field 'addNewLevelBtn'", ButtonWithCustomFont.class);
        addNewLevelBtnView = view;
        // The debouncing listener keeps a quick double tap from calling onNewLevelAdded twice for
        // one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNewLevelAdded();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.ScrollView02, "field 'scrollView'", LinearLayout.class);
        target.thicknessTextView = Utils.findRequiredViewAsType(source, R.id.thickness, "field 'thicknessTextView'", ExtendedComboBoxOfImages.class);
        target.mainColor = Utils.findRequiredViewAsType(source, R.id.main_color, "field 'mainColor'", CustomColorPickerView.class);
        target.applyCb = Utils.findRequiredViewAsType(source, R.id.apply_on_cb, "field 'applyCb'", ExtendedComboBox.class);
        // The reset button has no field on the dialog; it is looked up only to receive the onReset
        // listener.
        view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onReset'");
        resetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onReset();
            }
        });

        // Both drawables are resolved through the source view's context, so they follow that
        // context's resources and theme.
        Context context = source.getContext();
        int immediateAlertTextViewHighlightBackgroundResId = R.drawable.alert_text_view_highlight_background;
        target.alertTextViewHighlightBackground = ContextCompat.getDrawable(context, immediateAlertTextViewHighlightBackgroundResId);
        int immediateAlertTextViewShapeBorderResId = R.drawable.alert_textview_shape_border;
        target.alertTextViewShapeBorder = ContextCompat.getDrawable(context, immediateAlertTextViewShapeBorderResId);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so a second call sees null
        // and throws IllegalStateException instead of clearing twice.
        TabTechnicalDrawingEditDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's references to the bound views so it no longer holds the view
        // hierarchy after unbind.
        target.saveButton = null;
        target.titleTextView = null;
        target.closeButton = null;
        target.xImageView = null;
        target.tabHost = null;
        target.parameterRecyclerView = null;
        target.pointRecyclerView = null;
        target.newLevelEdit = null;
        target.addNewLevelBtn = null;
        target.scrollView = null;
        target.thicknessTextView = null;
        target.mainColor = null;
        target.applyCb = null;

        // The listeners are removed before the stored views are released, so the buttons stop
        // calling back into the dialog.
        addNewLevelBtnView.setOnClickListener(null);
        addNewLevelBtnView = null;
        resetBtnView.setOnClickListener(null);
        resetBtnView = null;
    }
}
