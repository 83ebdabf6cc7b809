/*
 * Fills a DrawingParamView's four public fields with the views carrying the matching ids under a
 * source view, and unbind sets them back to null. Lookups fail at construction if any id is
 * missing or has the wrong type, and unbind may be called only once.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class DrawingParamView_ViewBinding implements Unbinder {
    private DrawingParamView target;

    public DrawingParamView_ViewBinding(DrawingParamView target, View source) {
        this.target = target;

        target.palletTextView = Utils.findRequiredViewAsType(source, R.id.param_color, "field 'palletTextView'", PalletTextView.class);
        target.paramLabel = Utils.findRequiredViewAsType(source, R.id.param_label, "field 'paramLabel'", MyTextView.class);
        target.paramValue = Utils.findRequiredViewAsType(source, R.id.param_value, "field 'paramValue'", MyEditText.class);
        target.deletePriceLevel = Utils.findRequiredViewAsType(source, R.id.delete_price_level, "field 'deletePriceLevel'", ImageView.class);
    }

    @Override
    public void unbind() {
        DrawingParamView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because the reference is cleared first, a repeated unbind finds null and throws rather
        // than clearing fields a second time.
        this.target = null;

        target.palletTextView = null;
        target.paramLabel = null;
        target.paramValue = null;
        target.deletePriceLevel = null;
    }
}
