/*
 * Connects a BigTradesFilterDialog to its inflated view. The constructor finds each required child
 * by id, checks its type and stores it in the dialog's field, then loads four drawables through
 * the view's context. unbind clears the view fields again and may run only once per binding.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;

public class BigTradesFilterDialog_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the same dialog; null after unbinding.
     */
    private BigTradesFilterDialog target;

    public BigTradesFilterDialog_ViewBinding(BigTradesFilterDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has
        // another type; the quoted field name is used in that error message.
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_announcement_symbol_auto, "field 'autoCompleteTextView'", MyAutoCompleteTextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_main_layout, "field 'mainLayout'", LinearLayout.class);
        target.priceComboBox = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_price_cobmo_box, "field 'priceComboBox'", ExtendedComboBox.class);
        target.valueComboBox = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_value_cobmo_box, "field 'valueComboBox'", ExtendedComboBox.class);
        target.volumeComboBox = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_volume_cobmo_box, "field 'volumeComboBox'", ExtendedComboBox.class);
        target.priceEditText = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_price_edit_text, "field 'priceEditText'", MyEditText.class);
        target.valueEditText = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_value_edit_text, "field 'valueEditText'", MyEditText.class);
        target.volumeEditText = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_volume_edit_text, "field 'volumeEditText'", MyEditText.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_save_button, "field 'saveButton'", Button.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.big_dialog_filter_close_button, "field 'closeButton'", Button.class);
        target.closeImage = Utils.findRequiredViewAsType(source, R.id.big_filter_dialog_close, "field 'closeImage'", ImageView.class);

        // Drawables are resolved through the source view's context, so they follow that context's
        // resources and theme.
        Context context = source.getContext();
        target.alertDropDownBorderError = ContextCompat.getDrawable(context, R.drawable.alert_drop_down_border_error);
        target.alertComponentBackground = ContextCompat.getDrawable(context, R.drawable.alert_component_background);
        target.defaultEditTextDrawable = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
        target.focusedEditTextDrawable = ContextCompat.getDrawable(context, R.drawable.alert_text_view_highlight_background);
    }

    @Override
    public void unbind() {
        BigTradesFilterDialog target = this.target;
        // A second unbind fails fast, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the four drawables stay on the dialog.
        target.autoCompleteTextView = null;
        target.mainLayout = null;
        target.priceComboBox = null;
        target.valueComboBox = null;
        target.volumeComboBox = null;
        target.priceEditText = null;
        target.valueEditText = null;
        target.volumeEditText = null;
        target.saveButton = null;
        target.closeButton = null;
        target.closeImage = null;
    }
}
