/*
 * Holds one row of the drawing price calculator list: a label, an editable value, a color swatch
 * and a delete icon. The constructor inflates the row layout without attaching it to the parent,
 * then binds the four fields to views in that row.
 */
package com.soltevia.ui.components;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;

public class DrawingParamView extends RecyclerView.ViewHolder {

    @BindView(R.id.param_label)
    public MyTextView paramLabel;

    @BindView(R.id.param_value)
    public MyEditText paramValue;

    @BindView(R.id.param_color)
    public PalletTextView palletTextView;

    @BindView(R.id.delete_price_level)
    public ImageView deletePriceLevel;

    public DrawingParamView(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.drawing_price_calculator_item, parent, false));
        // Binding has to come after super, because itemView is only set there.
        ButterKnife.bind(this,itemView);
    }
}
