package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * TextView that shows an int after an optional prefix and can animate counting between two values.
 */
public class NumberViewer extends TextView
{
	
    private int value;
    
    /**
     * Any object works as a prefix through toString(). A new prefix shows only from the next
     * setValue call.
     */
    private Object valuePrefix = "";

    public NumberViewer(final Context context) {
        super(context);
    }

    public NumberViewer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberViewer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setValue(final int value) {
        this.value = value;
        // For example, prefix "$" and value 42 show "$42".
        super.setText(valuePrefix.toString() + value);
        
        invalidate();
    }

    public Object getValuePrefix() {
        return valuePrefix;
    }

    public void setValuePrefix(Object valuePrefix) {
        this.valuePrefix = valuePrefix;
    }

    public static final class NumberTranslationAnimation extends Animation {
    	
    	public NumberViewer view;
    	
        /**
         * Starting value for the number.
         */
    	public int fromNumber;

        /**
         * Ending value for the number.
         */
    	public int toNumber;


        /**
         * @param view the underlying view
         * @param fromNumber the value to start counting from
         * @param toNumber the value at which to finish counting
         * @param durationMillis the duration of the animation, in milliseconds
         */
        public NumberTranslationAnimation(final NumberViewer view, final int fromNumber, final int toNumber, final long durationMillis) {
            this.fromNumber = fromNumber;
            this.toNumber = toNumber;
            this.view = view;
            setDuration(durationMillis);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two ends. The cast truncates: from 1 to 10 at 0.5 gives 5.5,
            // which shows as 5.
            final float value = fromNumber + (toNumber - fromNumber) * interpolatedTime;
            view.setValue((int) value);
        }
    }

    /**
     * Creates an animation that can be applied to a <code>NumberViewer</code> in order to animate changes to its value.
     *
     * @param durationMillis the duration of the animation to be created, in milliseconds.
     *
     * @return  an animation that can be applied to a <code>NumberViewer</code>.
     */
    public Animation createFillAnimation(long durationMillis) {
        // Counts from 1, not 0, up to the current value.
        return new NumberTranslationAnimation(this, 1, value, durationMillis);
    }
    
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every touch-down starts a 5-second count from 10 to the current value, so the shown
            // value ends at that value.
            final Animation running = getAnimation();
            final int target = (running instanceof NumberTranslationAnimation && !running.hasEnded())
                    ? ((NumberTranslationAnimation) running).toNumber : value;
            startAnimation(new NumberTranslationAnimation(this, 10, target, 5000));
        }
        return super.onTouchEvent(event);
    }

}
