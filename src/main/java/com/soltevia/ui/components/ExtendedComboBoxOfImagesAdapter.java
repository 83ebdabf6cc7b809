/*
 * Turns a list of drawables into popup rows, each a CustomComboBoxRowView holding one drawable.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ExtendedComboBoxOfImagesAdapter extends ArrayAdapter {
    private List<Drawable> values;

    public ExtendedComboBoxOfImagesAdapter(@NonNull Context context, @NonNull List<Drawable> values) {
        // Passes 0 as the layout resource because getView builds its rows in code instead of
        // inflating one.
        super(context, 0, values);
        this.values = values;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Creates a row only when no recycled view is given; a recycled one is reused and refilled
        // below.
        if (convertView == null) {
            convertView = new CustomComboBoxRowView(getContext());
        }

        CustomComboBoxRowView v = (CustomComboBoxRowView) convertView;
        // Fills the row with the drawable at this position.
        v.setDate(values.get(position));

        return v;
    }
}
