/*
 * A text view that paints a two-colour bar behind a centered percentage label. progress is a
 * fraction where 1 fills the bar green. Both setProgress and the nested animation update it and
 * then refresh the label and the drawing through updateStatus. Red covers the whole width first,
 * then green is drawn over the right-hand share.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.utils.FontHelper;

public class PercentageBar extends TextView {

    /**
     * Fraction of the bar shown green; it is not clamped, so values above 1 make green cover the
     * whole bar.
     */
    private double progress;
    private int bgColor2;
    private int bgColor1;
    private RectF rect = new RectF();

    private Paint redBackground, greenBackground;

    private int redColor;
    private int greenColor;

    public PercentageBar(Context context) {
        super(context);
        init();
    }

    public PercentageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        redBackground = new Paint();
        greenBackground = new Paint();
        redBackground.setAntiAlias(true);
        greenBackground.setAntiAlias(true);
        redBackground.setStyle(Paint.Style.FILL);
        greenBackground.setStyle(Paint.Style.FILL);
        redColor = ContextCompat.getColor(getContext(), R.color.bar_red_color);
        greenColor = ContextCompat.getColor(getContext(), R.color.bar_green_color);
        progress = 0;
        // The parent's setter is called directly because this class ignores setBackgroundColor,
        // keeping the background transparent so the bar behind the text stays visible.
        super.setBackgroundColor(Color.TRANSPARENT);
        this.setGravity(Gravity.CENTER);
        FontHelper.getInstance().setTypeface(this, getContext());
    }

    @Override
    public void setBackgroundColor(int color) {
        // nop
    }

    private void updateStatus() {
        // Example: progress 0.25 passes "25.0" to NumericUtility and appends "%".
        this.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(progress*100)) + "%");
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        updateStatus();
    }

    @Override
    public void draw(Canvas canvas) {
        redBackground.setColor(redColor);
        greenBackground.setColor(greenColor);
        // Example: width 200 and progress 0.25 give green 50 and red 150, so green spans x 150 to
        // 200 over the red base.
        float greenWidth = (float) (getWidth() * progress);
        float redWidth = getWidth() - greenWidth;
        // Height comes from the layout params, not the measured height.
        rect.set(0, 0, getWidth(), getLayoutParams().height);
        canvas.drawRect(rect, redBackground);
        rect.set(redWidth, 0, getWidth(), getLayoutParams().height);
        canvas.drawRect(rect, greenBackground);
        super.draw(canvas);
    }


    public static final class UpdateProgressAnimation extends Animation {

        private PercentageBar view;
        private double toProgress;
        private double fromProgress;

        public UpdateProgressAnimation(PercentageBar view, double fromProgress, double toProgress, long durationMillis) {
            this.view = view;
            this.toProgress = toProgress;
            this.fromProgress = fromProgress;
            setDuration(durationMillis);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend: from 0.2 to 0.6 at interpolated time 0.5 gives 0.4; the field is set
            // directly and updateStatus redraws, the same as setProgress.
            final double progress = fromProgress + (toProgress - fromProgress) * interpolatedTime;
            view.progress = progress;
            view.updateStatus();
        }
    }
}
