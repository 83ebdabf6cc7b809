/*
 * Looks up the eleven views of the quantity dialog's layout by id and stores them in the dialog's
 * fields. On unbind it sets those same fields back to null. No click listeners are set here; the
 * dialog attaches its own in onCreateView, so unbind has none to remove.
 */
package com.soltevia.ui.zag;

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

public class ZagQuantityCalculationDialog_ViewBinding implements Unbinder {
    private ZagQuantityCalculationDialog target;

    /**
     * Each lookup throws if source has no view with the id, or if the view has another type. The
     * message names the quoted field, so a layout mismatch fails at bind time rather than at first
     * use.
     */
    public ZagQuantityCalculationDialog_ViewBinding(ZagQuantityCalculationDialog target, View source) {
        this.target = target;

        target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.zag_calculate_company_name, "field 'companyNameTextView'", MyTextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.zag_calculate_price, "field 'priceTextView'", MyTextView.class);
        target.calculateButton = Utils.findRequiredViewAsType(source, R.id.zag_calculate_calculate_button, "field 'calculateButton'", Button.class);
        target.valueEditText = Utils.findRequiredViewAsType(source, R.id.zag_calculate_value_edit_text, "field 'valueEditText'", MyEditText.class);
        target.resultLayout = Utils.findRequiredViewAsType(source, R.id.zag_calculate_result_layout, "field 'resultLayout'", LinearLayout.class);
        target.largestQuantityCheckBox = Utils.findRequiredViewAsType(source, R.id.zag_calculate_check_box, "field 'largestQuantityCheckBox'", CheckBox.class);
        target.availableQuantityTextView = Utils.findRequiredViewAsType(source, R.id.zag_calculate_available_quantity, "field 'availableQuantityTextView'", MyTextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.zag_calculate_cancel_button, "field 'cancelButton'", Button.class);
        target.chooseButton = Utils.findRequiredViewAsType(source, R.id.zag_calculate_choose_button, "field 'chooseButton'", Button.class);
        target.closeImageView = Utils.findRequiredViewAsType(source, R.id.zag_calculation_close_image, "field 'closeImageView'", ImageView.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ZagQuantityCalculationDialog target = this.target;
        // A repeated unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing drops the dialog's references into its view tree. Any use of these fields after
        // this point meets null.
        target.companyNameTextView = null;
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
