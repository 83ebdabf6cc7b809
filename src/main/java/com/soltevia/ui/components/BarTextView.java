package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Text over a bar: the back colour fills the cell, faded by the background alpha, and the bar
 * colour fills the given fraction of the width (0 to 1) from the start side.
 */
public class BarTextView extends MyTextView {
    private final Paint backPaint = new Paint();
    private final Paint barPaint = new Paint();
    private int backColor = Color.TRANSPARENT;
    private int backgroundAlpha = 255;
    private double barPercentage;

    public BarTextView(Context context) {
        super(context);
    }

    public BarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    public void setBarPercentage(double percentage) {
        barPercentage = Math.max(0, Math.min(1, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backPaint.setColor(backColor);
        backPaint.setAlpha(Color.alpha(backColor) * backgroundAlpha / 255);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        float barWidth = (float) (getWidth() * barPercentage);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - barWidth, 0, getWidth(), getHeight(), barPaint);
        } else {
            canvas.drawRect(0, 0, barWidth, getHeight(), barPaint);
        }
        // The text goes on top of both.
        super.onDraw(canvas);
    }
}
