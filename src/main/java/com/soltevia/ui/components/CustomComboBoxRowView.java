/*
 * A combo box row that inflates its item layout into itself and shows only an icon. setDate
 * replaces the icon's drawable, and passing null clears the image.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;

public class CustomComboBoxRowView extends FrameLayout {
    @BindView(R.id.icon)
    ImageView imageView;

    public CustomComboBoxRowView(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customComboBoxRowView = layoutInflater.inflate(R.layout.custom_combo_box_item, this);
        ButterKnife.bind(this, customComboBoxRowView);
    }

    public void setDate(Drawable drawable) {
       imageView.setImageDrawable(drawable);
    }
}
