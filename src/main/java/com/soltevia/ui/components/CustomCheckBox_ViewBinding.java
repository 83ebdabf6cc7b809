/*
 * Binds a CustomCheckBox's label text view and its selection layout from a source view, and loads
 * the checked and unchecked drawables from that view's context.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CustomCheckBox_ViewBinding implements Unbinder {
    private CustomCheckBox target;

    public CustomCheckBox_ViewBinding(CustomCheckBox target) {
        this(target, target);
    }

    public CustomCheckBox_ViewBinding(CustomCheckBox target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.check_box_text_view, "field 'textView'", MyTextView.class);
        target.checkedView = Utils.findRequiredView(source, R.id.selection_drawable_layout, "field 'checkedView'");
        Context context = source.getContext();
        // The drawables are resolved through the source's context, so they follow that context's
        // resources and theme.
        target.checkedDrawable = ContextCompat.getDrawable(context, R.drawable.checked);
        target.unCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.un_checked);
    }

    @Override
    public void unbind() {
        CustomCheckBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two views are cleared; the drawables stay assigned on the target after unbind.
        target.textView = null;
        target.checkedView = null;
    }
}
