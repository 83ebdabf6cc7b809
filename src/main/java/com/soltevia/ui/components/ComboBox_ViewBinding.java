/*
 * Binds the ComboBox's value text view from a source view and clears it on unbind, which may run
 * only once.
 */
package com.soltevia.ui.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class ComboBox_ViewBinding implements Unbinder {
    private ComboBox target;

    public ComboBox_ViewBinding(ComboBox target) {
        // The one-argument form uses the ComboBox itself as the view tree to search.
        this(target, target);
    }

    public ComboBox_ViewBinding(ComboBox target, View source) {
        this.target = target;

        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.combobox_component_value, "field 'valueTextView'", MyTextView.class);
    }

    @Override
    public void unbind() {
        ComboBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.valueTextView = null;
    }
}
