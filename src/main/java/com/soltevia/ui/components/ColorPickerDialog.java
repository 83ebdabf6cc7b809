/*
 * Dialog that wraps a ColorPickerView. Each colour the picker reports is stored and painted behind
 * linearLayout as a preview, and the two palette images swap the picker's drawable. The choose
 * button passes the last stored colour to the listener and then dismisses. The close button and
 * the optional close image dismiss without calling the listener.
 */
package com.soltevia.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

/**
 * Colour picker dialog: the colour is picked on a round (hue wheel) or square (hue by lightness)
 * palette, chosen with the two palette images, and previewed in the bar below; the choose button
 * hands it to the ColorSelection listener.
 */
public class ColorPickerDialog extends BaseDialogFragment {
    /**
     * Side, in pixels, of the generated square palette bitmap.
     */
    private static final int SQUARE_PALETTE_SIZE = 256;

    @BindView(R.id.colorPickerView)
    ColorPickerView colorPickerView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.circle_pallete)
    ImageView circleImageView;
    @BindView(R.id.square_pallete)
    ImageView squareImageView;
    @BindView(R.id.pallete_choose_button)
    ButtonWithCustomFont chooseButton;
    @BindView(R.id.pallete_close_button)
    ButtonWithCustomFont closeButton;
    @Nullable
    @BindView(R.id.pallete_close_image)
    ImageView closeImageView;

    private ColorSelection listener;
    /**
     * Stays white until the picker reports a colour, so choosing at once hands white to the
     * listener.
     */
    private int selectedColor = Color.WHITE;

    public void setListener(ColorSelection listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_picker_dialog, container, false);
        ButterKnife.bind(this, view);

        colorPickerView.setColorListener((ColorListener) (color, fromUser) -> {
            selectedColor = color;
            linearLayout.setBackgroundColor(color);
        });
        circleImageView.setOnClickListener(v -> colorPickerView.setHsvPaletteDrawable());
        // Each tap builds a new 256-pixel bitmap; the square palette is not cached.
        squareImageView.setOnClickListener(v ->
                colorPickerView.setPaletteDrawable(new BitmapDrawable(getResources(), squarePalette())));
        // A missing listener is allowed, and the dialog still closes.
        chooseButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.colorBeenSelected(selectedColor);
            }
            dismiss();
        });
        closeButton.setOnClickListener(v -> closeColorPicker());
        return view;
    }

    @Optional
    @OnClick(R.id.pallete_close_image)
    void closeColorPicker() {
        dismiss();
    }

    /** Hues from left to right, white at the top through the pure hue to black at the bottom. */
    private static Bitmap squarePalette() {
        int size = SQUARE_PALETTE_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] hues = new int[7];
        // Seven hue stops at 0, 60 and so on up to 360 degrees, evenly spaced because the
        // positions are null. 360 is red again, so the strip starts and ends red.
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, size, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size, size, paint);
        // A second pass over the hue strip runs from white at the top, through transparent at 128
        // px where the pure hue shows, to black at the bottom.
        paint.setShader(new LinearGradient(0, 0, 0, size,
                new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size, size, paint);
        return bitmap;
    }
}
