/*
 * Wires a MultiSelectionRowView's text and checkbox fields to the views with ids text and checkbox
 * inside a source view, and clears those fields again on unbind.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class MultiSelectionRowView_ViewBinding implements Unbinder {
    private MultiSelectionRowView target;

    public MultiSelectionRowView_ViewBinding(MultiSelectionRowView target) {
        this(target, target);
    }

    public MultiSelectionRowView_ViewBinding(MultiSelectionRowView target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if a required view is absent or of the
        // wrong type.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MultiSelectionRowView target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mCheckBox = null;
    }
}
