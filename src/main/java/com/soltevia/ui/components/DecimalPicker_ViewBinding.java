/*
 * Connects a DecimalPicker's minus and plus buttons, its number field and its layout container to
 * the views with matching ids under a source view, and clears those fields again on unbind. The
 * lookups happen once, in the constructor, and unbind is allowed only once per binding object.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class DecimalPicker_ViewBinding implements Unbinder {
    private DecimalPicker target;

    public DecimalPicker_ViewBinding(DecimalPicker target) {
        // Uses the picker itself as the search root, so the ids are looked up among its own child
        // views.
        this(target, target);
    }

    public DecimalPicker_ViewBinding(DecimalPicker target, View source) {
        this.target = target;

        target.buttonMinus = Utils.findRequiredViewAsType(source, R.id.subtract_btn, "field 'buttonMinus'", Button.class);
        target.buttonPlus = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'buttonPlus'", Button.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.number_counter, "field 'editText'", EditText.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.decimal_picker_layout, "field 'mLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        DecimalPicker target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so a second unbind call
        // hits the null check and throws.
        this.target = null;

        target.buttonMinus = null;
        target.buttonPlus = null;
        target.editText = null;
        target.mLayout = null;
    }
}
