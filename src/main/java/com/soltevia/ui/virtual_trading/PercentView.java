/*
 * Draws a pie of two shares with labels. A full circle in the base colour is drawn first, then a
 * wedge for secPercentage in a second colour, then the two values are written as text. Each setter
 * stores its value and calls invalidate, so onDraw runs again with the new numbers.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Locale;

public class PercentView extends View {

    // Top offset of the pie inside the view
    private final int HEIGHT_FILTER = 20;

    Paint paint;
    Paint secPerPaint;
    Paint textPaint;
    RectF rect;
    /**
     * Only ever shown as text; no arc is drawn for this value.
     */
    float percentage = 0;
    /**
     * Controls the wedge size: the sweep is secPercentage / 100 * 360 degrees, so 25 gives a 90
     * degree wedge.
     */
    float secPercentage = 0;

    public PercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentView(Context context) {
        super(context);
        init();
    }

    private void init() {

        paint = new Paint();
        rect = new RectF();

        paint.setColor(getContext().getResources().getColor(R.color.balance_percent));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(R.color.text_black_color));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // The text size comes from the application context's resources, while the colours come
        // from this view's own context.
        textPaint.setTextSize(MainActivity.getAppContext().getResources().getDimension(R.dimen.percentage_text_size));

        secPerPaint = new Paint();
        secPerPaint.setColor(getContext().getResources().getColor(R.color.total_portfolio_percent_color));
        secPerPaint.setAntiAlias(true);
        secPerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        int leftTextX = 5;
        // Centres the text vertically within the pie's area. For example, a height of 220 gives
        // (220 + 20) / 2 = 120, halfway between the pie's top at 20 and bottom at 220.
        int textY = ((viewHeight + this.HEIGHT_FILTER) / 2);

        int secTextX = (viewWidth / 2);
        // The pie fills the full width and runs from the top offset down to the bottom, so it is
        // an oval whenever that area is not square.
        rect.set(0, this.HEIGHT_FILTER, 0 + viewWidth, 0 + viewHeight);

        // This full circle is the base; the wedge is painted over it.
        canvas.drawArc(rect, 0, 360, true, paint);

        // At zero no wedge is drawn, so only the base colour shows.
        if (secPercentage != 0) {
            // Android measures angle 0 from the 3 o'clock position and sweeps clockwise for
            // positive values, so the wedge starts at the right edge.
            canvas.drawArc(rect, 0, ((secPercentage / 100) * 360), true, secPerPaint);
        }

        // The larger value goes at x = 5 and the other at half the width. With 40 and 25 on a 200
        // px wide view, "40.00 %" is drawn at x 5 and "25.00 %" at x 100. When the values are
        // equal, the else branch runs and secPercentage is drawn first.
        if (percentage > secPercentage) {
            // Locale.US keeps the decimal point a dot and the digits Western, whatever the device
            // language is.
            canvas.drawText(String.format(Locale.US, "%.2f %%", percentage), leftTextX, textY, textPaint);
            canvas.drawText(String.format(Locale.US, "%.2f %%", secPercentage), secTextX, textY, textPaint);
        } else{
            canvas.drawText(String.format(Locale.US, "%.2f %%", secPercentage), leftTextX, textY, textPaint);
            canvas.drawText(String.format(Locale.US, "%.2f %%", percentage), secTextX, textY, textPaint);
        }
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        this.invalidate();
    }

    public void setSecPercentage(float secPercentage) {
        this.secPercentage = secPercentage;
        this.invalidate();
    }

}
