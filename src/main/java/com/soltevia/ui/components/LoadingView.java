/*
 * Draws a row of filled circles, by default four, spaced evenly across the view's width and
 * centred vertically, with one circle in an accent colour and the rest grey. Each constructor
 * calls init, which picks the radius, builds the two paints and starts a repeating
 * CyclingAnimation on the view. The animation splits each cycle into quarters and writes the
 * matching index through setSelectedCircleIndex, then invalidates the view so onDraw repaints with
 * the new circle highlighted. Only the two-argument constructor reads the loadingLargeCircles
 * attribute; the other two get the small radius.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.soltevia.R;

public class LoadingView extends View {

    /**
     * Radius in pixels; init replaces this default with an integer resource before the first draw.
     */
    private int circleRadius = 5;
    private int circlesCount = 4;
    private int selectedCircleIndex = 0;

    private Paint idleCirclePaint;
    private Paint selectedCirclePaint;

    private Animation cyclingAnimation;
    private float cyclingSpeed = 2; //sec

    private RectF rectF;
    private boolean largeCircles = false;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.LoadingView,
                0, 0);

        // The attribute must be read before init runs, because init chooses the radius from
        // largeCircles; the array is recycled even if reading throws.
        try {
            largeCircles = values.getBoolean(R.styleable.LoadingView_loadingLargeCircles, false);
        } finally {
            values.recycle();
        }

        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        if (largeCircles) {
            circleRadius = getResources().getInteger(R.integer.circle_large_radius);
        } else {
            circleRadius = getResources().getInteger(R.integer.circle_small_radius);
        }

        idleCirclePaint = new Paint();
        idleCirclePaint.setAntiAlias(true);
        idleCirclePaint.setColor(Color.argb(255, 100, 100, 100));
        idleCirclePaint.setStyle(Paint.Style.FILL);

        selectedCirclePaint = new Paint();
        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setColor(Color.rgb(250, 167, 25));
        selectedCirclePaint.setStyle(Paint.Style.FILL);

        // Duration is seconds times 1000, so the default 2 gives a 2000 ms cycle; with INFINITE
        // and RESTART the highlight jumps back to index 0 after the last quarter instead of
        // running backwards.
        cyclingAnimation = new CyclingAnimation(this, (long) (cyclingSpeed * 1000));
        cyclingAnimation.setRepeatCount(Animation.INFINITE);
        cyclingAnimation.setRepeatMode(Animation.RESTART);
        startCycling();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public int getSelectedCircleIndex() {
        return selectedCircleIndex;
    }

    public void setSelectedCircleIndex(int selectedCircleIndex) {
        this.selectedCircleIndex = selectedCircleIndex;
    }

    /**
     * Takes seconds and truncates to whole milliseconds, e.g. 1.5 becomes 1500.
     */
    public void setCyclingSpeed(float speed) {
        this.cyclingSpeed = speed;
        cyclingAnimation.setDuration((long) (speed * 1000));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size comes from the view's laid-out size, not the layout params.
        int height = getHeight();
        int width = getWidth();

        if (rectF == null) {
            rectF = new RectF(0, 0, (width), (height));
        }
        rectF.set(0, 0, width, height);

        // Spare width is shared equally by circlesCount + 1 gaps, one before each circle and one
        // after the last. With width 100, radius 5 and 4 circles there are 40 px of circles, the
        // gap is (100 - 40) / 5 = 12, and the centres fall at 17, 39, 61 and 83.
        int allCirclesLen = circleRadius * 2 * circlesCount;
        int gap = (width - allCirclesLen) / (circlesCount + 1);

        int currentX = gap;
        for (int i = 0; i < circlesCount; i++) {

            // A selected index outside 0 to circlesCount - 1 leaves every circle grey.
            if (i == selectedCircleIndex) {
                canvas.drawCircle(currentX + circleRadius, height / 2, circleRadius, selectedCirclePaint);

            } else {
                canvas.drawCircle(currentX + circleRadius, height / 2, circleRadius, idleCirclePaint);
            }
            currentX += circleRadius * 2 + gap;
        }

    }

    private void startCycling() {
        startAnimation(cyclingAnimation);
    }

    private void stopCycling() {
        cyclingAnimation.cancel();
        cyclingAnimation.reset();
        clearAnimation();
    }


    /**
     * Drives the highlight rather than transforming anything: the interpolated fraction of each
     * cycle maps to one of four fixed circle indexes.
     */
    public static final class CyclingAnimation extends Animation {

        private LoadingView playOn;

        public CyclingAnimation(LoadingView view, long duration) {
            playOn = view;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            int circlePos = 0;
            if (interpolatedTime >= 0.75f) {
                circlePos = 3;
            } else if (interpolatedTime >= 0.5f) {
                circlePos = 2;
            } else if (interpolatedTime >= 0.25f) {
                circlePos = 1;
            } else {
                circlePos = 0;
            }
            // Only a change of quarter writes the index and requests a redraw, so later frames in
            // the same quarter cause no invalidate.
            if (playOn.getSelectedCircleIndex() != circlePos) {
                playOn.setSelectedCircleIndex(circlePos);
                playOn.invalidate();
            }
        }

    }

}
