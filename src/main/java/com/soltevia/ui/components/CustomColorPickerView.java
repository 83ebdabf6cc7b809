/*
 * A view that shows a colour as the fill of its shape background. A click posts a sticky event
 * asking for its own ColorPickerDialog to be shown, and the dialog reports the choice back through
 * colorBeenSelected. The color field and the drawable's fill are kept in step by every setter.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

public class CustomColorPickerView extends View implements View.OnClickListener, ColorSelection {

    protected int color;
    protected ColorPickerDialog colorPickerDialog;


    public CustomColorPickerView(Context context) {
        super(context);
        init();
    }

    public CustomColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    protected void init() {

        // mutate: each picker keeps its own colour instead of sharing the resource's drawable state.
        setBackground(getResources().getDrawable(R.drawable.color_picker_text_view).mutate());

        // One dialog per view, created once and reused on every click, with this view as its
        // result listener.
        colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.setListener(this);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // isAdded is true while the dialog is attached to a fragment manager, so repeated clicks
        // do not ask for it to be shown twice.
        if (colorPickerDialog.isAdded()) {
            return;
        }

        // A sticky post is kept by EventBus and delivered to subscribers that register later, so
        // the show request is not lost if nobody is listening yet.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(colorPickerDialog));
    }


    /**
     * The cast relies on init having set a GradientDrawable background.
     */
    public void setDrawableColor() {
        ((GradientDrawable)getBackground()).setColor(color);
    }

    public void setColorObject(int selectedColor) {
        color = selectedColor;
        setDrawableColor();
    }

    @Override
    public void colorBeenSelected(int color) {
        ((GradientDrawable)(this.getBackground())).setColor(color);
        this.color = color;
    }

    public int getColorValue() {
        return color;
    }

    /**
     * The mask drops the alpha byte and %06X pads with zeros: 0xFF336699 gives "#336699" and
     * 0x000000FF gives "#0000FF".
     */
    public String getColorValueString() {
        return "#" + String.format("%06X", (0xFFFFFF & color));
    }
}
