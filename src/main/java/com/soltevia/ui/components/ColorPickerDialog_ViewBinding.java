/*
 * Binds the views of a ColorPickerDialog from a source view into its fields and hooks the close
 * image to closeColorPicker through a debounced click listener. unbind undoes both steps. It may
 * run only once, because a second call finds the target cleared and throws IllegalStateException.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.soltevia.R;

public class ColorPickerDialog_ViewBinding implements Unbinder {
    private ColorPickerDialog target;

    /**
     * Holds the close image so unbind can detach its listener; it stays null when the layout has
     * no such view.
     */
    private View view7f0a052e;

    public ColorPickerDialog_ViewBinding(final ColorPickerDialog target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType fails at bind time if the id is absent or the view
        // is not of the given type, so all these views are mandatory in the layout.
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circle_pallete, "field 'circleImageView'", ImageView.class);
        target.squareImageView = Utils.findRequiredViewAsType(source, R.id.square_pallete, "field 'squareImageView'", ImageView.class);
        target.chooseButton = Utils.findRequiredViewAsType(source, R.id.pallete_choose_button, "field 'chooseButton'", ButtonWithCustomFont.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.pallete_close_button, "field 'closeButton'", ButtonWithCustomFont.class);
        // The close image is looked up with plain findViewById, unlike the required views above,
        // and the click listener is attached only when the view exists.
        view = source.findViewById(R.id.pallete_close_image);
        target.closeImageView = Utils.castView(view, R.id.pallete_close_image, "field 'closeImageView'", ImageView.class);
        if (view != null) {
            view7f0a052e = view;
            // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a
            // double tap closes the picker once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.closeColorPicker();
                }
            });
        }
    }

    @Override
    public void unbind() {
        ColorPickerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above.
        this.target = null;

        target.colorPickerView = null;
        target.linearLayout = null;
        target.circleImageView = null;
        target.squareImageView = null;
        target.chooseButton = null;
        target.closeButton = null;
        target.closeImageView = null;

        // Removing the listener drops the view's reference to the dialog through the anonymous
        // listener.
        if (view7f0a052e != null) {
            view7f0a052e.setOnClickListener(null);
            view7f0a052e = null;
        }
    }
}
