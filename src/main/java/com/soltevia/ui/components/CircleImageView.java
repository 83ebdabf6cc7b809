/*
 * Draws the image clipped to a circle centred in the view, then strokes a ring on top when a
 * border width is set. The radius comes from the smaller padded side. Without overlay, the image
 * circle shrinks by the border width so that the ring sits outside it.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.soltevia.R;

/**
 * Image shown in a circle, with an optional ring around it. Attributes (CircleImageView styleable,
 * in this order): 0 border width, 1 border colour, 2 border overlay (the ring is drawn over the
 * image instead of around it).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_circleBorderWidth, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_circleBorderColor, Color.BLACK));
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_circleBorderOverlay, false);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // CENTER_CROP fills the view's bounds, so the clipped circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100×80 view with no padding and a border of 4 gives outerRadius 40 and image
        // radius 36. The ring is stroked at radius 38, so its 4 px span 36 to 40. With overlay,
        // the image keeps radius 40 and the ring covers its outer 4 px.
        float outerRadius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float imageRadius = borderOverlay ? outerRadius : outerRadius - borderWidth;
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn afterwards is not cut by
        // it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }
}
