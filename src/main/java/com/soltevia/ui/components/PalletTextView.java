/*
 * A colour swatch with a label that opens a colour picker dialog when tapped. A tap posts the
 * dialog as a sticky event for another component to show. A picked colour is painted onto the
 * swatch, stored, and then reported through the optional OnColorChanged callback.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

public class PalletTextView extends FrameLayout {

    @BindView(R.id.pallete_text_view)
    MyTextView swatchTextView;

    @BindView(R.id.color_text_view)
    MyTextView colorNameTextView;

    @BindView(R.id.pallete_frame_layout)
    ViewGroup frameLayout;

    private int color;
    private OnColorChanged onColorChanged;

    protected ColorPickerDialog colorPickerDialog;

    public PalletTextView(Context context) {
        super(context);
        init(context);

    }

    public PalletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PalletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.pallete_text_color, this);
        ButterKnife.bind(this, view);
        colorPickerDialog = new ColorPickerDialog();
        // The swatch is updated before the callback fires, so the callback can read the new value
        // from getColor.
        colorPickerDialog.setListener(pickedColor -> {
            setColor(pickedColor);
            if (onColorChanged != null)
                this.onColorChanged.onColorChanged();
        });

    }

    @OnClick(R.id.pallete_frame_layout)
    public void onClick(View view) {
        // Avoids asking for the dialog fragment to be shown again while it is already added.
        if (colorPickerDialog.isAdded()) {
            return;
        }
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(colorPickerDialog));

    }

    /**
     * Needs the swatch background to be a GradientDrawable; calling this directly does not fire
     * onColorChanged, only a pick does.
     */
    public void setColor(int color) {
        // mutate: the swatch keeps its own colour instead of sharing the resource's drawable state.
        ((GradientDrawable) swatchTextView.getBackground().mutate()).setColor(color);
        this.color = color;
    }

    public void setLabelText(String str) {
        colorNameTextView.setText(str);
    }

    public int getColor() {
        return this.color;
    }

    public String getColorString() {
        // Alpha is dropped and %06X zero-pads: 0x80FF8800 masks to 0xFF8800 and prints as
        // "#FF8800", and pure blue prints as "#0000FF".
        return "#" + String.format("%06X", (0xFFFFFF & color));
    }

    public void setOnColorChanged(OnColorChanged onColorChanged){
        this.onColorChanged = onColorChanged;
    }




    public interface OnColorChanged {
        void onColorChanged();
    }

}
