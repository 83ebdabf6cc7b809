/*
 * Assigns the three text view fields of a VTOrderDetailsActionListItem from views found by id, and
 * clears them again on unbind.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class VTOrderDetailsActionListItem_ViewBinding implements Unbinder {
    private VTOrderDetailsActionListItem target;

    public VTOrderDetailsActionListItem_ViewBinding(VTOrderDetailsActionListItem target) {
        // The row is its own view root, so it is also the source under which the views are
        // searched.
        this(target, target);
    }

    public VTOrderDetailsActionListItem_ViewBinding(VTOrderDetailsActionListItem target, View source) {
        this.target = target;

        target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.action_date_textview, "field 'orderDateTextView'", MyTextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_textview, "field 'descTextView'", MyTextView.class);
        target.idTextView = Utils.findRequiredViewAsType(source, R.id.id_text_view, "field 'idTextView'", MyTextView.class);
    }

    @Override
    public void unbind() {
        VTOrderDetailsActionListItem target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderDateTextView = null;
        target.descTextView = null;
        target.idTextView = null;
    }
}
