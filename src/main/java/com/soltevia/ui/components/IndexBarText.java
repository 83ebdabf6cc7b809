/*
 * Draws a text label over a bar that grows from the horizontal centre: right for a positive
 * percentage, left for a negative one. setBarPercentage redraws at once; the colour and alpha
 * setters take effect on the next draw. The normal background setter is ignored, so the painted
 * back colour is set through setBackColor.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.soltevia.utils.FontHelper;

public class IndexBarText extends TextView {

    /**
     * Signed fraction of half the width filled by the bar; at 1 or -1 the bar reaches an edge.
     */
    private double barPercentage;

    private int barColor;

    private int backColor;

    /**
     * Alpha used for the back colour; 255 paints it fully opaque.
     */
    private int backgroundAlpha = 255;

    private RectF rect = new RectF();
    private Paint paint;

    public IndexBarText(Context context) {
        super(context);
        init();
    }

    public IndexBarText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBarText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Calls the super setter because this class's own setBackgroundColor ignores every call.
        super.setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        FontHelper.getInstance().setTypeface(this, getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        //clear
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        //draw bar
        double halfPercentage = 1 - Math.abs(barPercentage);
        // For width 200 and percentage 0.25, halfPercentage is 0.75 and halfWidth is 75;
        // getWidth() / 2 is integer division, so a width of 201 uses 100.
        float halfWidth = (float) ((getWidth() / 2) * halfPercentage);
        // Bar length, half the width times the absolute percentage; the example above gives 100 -
        // 75 = 25.
        float xSquare = getWidth() / 2 - halfWidth;

        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backColor);
        // This overrides any alpha in backColor, so the background is painted with backgroundAlpha.
        paint.setAlpha(backgroundAlpha);
        canvas.drawRect(rect, paint);

        paint.setColor(barColor);
        // A positive value draws from the centre rightwards, 100 to 125 in the example; zero and
        // negative values take the else branch, where zero gives an empty rect.
        if (barPercentage > 0) {
            rect.set(getWidth() / 2, 0, getWidth() / 2 + xSquare, getHeight());
        } else {
            rect.set(getWidth() / 2 - xSquare, 0, getWidth() / 2, getHeight());
        }
        canvas.drawRect(rect, paint);


        // The text is drawn last so it sits on top of the bar.
        super.draw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    public void setBackColor(int color) {
        backColor = color;
    }

    public void setBarColor(int color) {
        barColor = color;
    }

    public void setBackgroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
    }

    public double getBarPercentage() {
        return barPercentage;
    }

    public void setBarPercentage(double barPercentage) {
        this.barPercentage = barPercentage;
        invalidate();
    }
}
