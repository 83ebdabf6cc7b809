/*
 * Binds each @BindView field of QuantityCalculationDialog by looking up its id in the given root
 * view and casting the view to the field's type. unbind() sets the same fields back to null so the
 * fragment stops holding the destroyed view hierarchy. The binding can be released only once.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class QuantityCalculationDialog_ViewBinding implements Unbinder {
    private QuantityCalculationDialog target;

    public QuantityCalculationDialog_ViewBinding(QuantityCalculationDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error message.
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.calculate_price, "field 'priceTextView'", MyTextView.class);
        target.calculateButton = Utils.findRequiredViewAsType(source, R.id.calculate_calculate_button, "field 'calculateButton'", Button.class);
        target.valueEditText = Utils.findRequiredViewAsType(source, R.id.calculate_value_edit_text, "field 'valueEditText'", MyEditText.class);
        target.resultLayout = Utils.findRequiredViewAsType(source, R.id.calculate_result_layout, "field 'resultLayout'", LinearLayout.class);
        target.largestQuantityCheckBox = Utils.findRequiredViewAsType(source, R.id.calculate_check_box, "field 'largestQuantityCheckBox'", CheckBox.class);
        target.availableQuantityTextView = Utils.findRequiredViewAsType(source, R.id.calculate_available_quantity, "field 'availableQuantityTextView'", MyTextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.calculate_cancel_button, "field 'cancelButton'", Button.class);
        target.chooseButton = Utils.findRequiredViewAsType(source, R.id.calculate_choose_button, "field 'chooseButton'", Button.class);
        target.closeImageView = Utils.findRequiredViewAsType(source, R.id.calculation_close_image, "field 'closeImageView'", ImageView.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QuantityCalculationDialog target = this.target;
        // A second call throws, so callers must release the binding exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later call fail the null check above.
        this.target = null;

        // Each field is nulled in the same set that the constructor filled, so an added binding
        // needs a line in both places.
        target.priceTextView = null;
        target.calculateButton = null;
        target.valueEditText = null;
        target.resultLayout = null;
        target.largestQuantityCheckBox = null;
        target.availableQuantityTextView = null;
        target.cancelButton = null;
        target.chooseButton = null;
        target.closeImageView = null;
        target.loadingMask = null;
    }
}
