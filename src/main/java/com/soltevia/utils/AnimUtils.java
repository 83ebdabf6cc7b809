/*
 * Animates a view's height between zero and a given pixel height over 300 ms so content can slide
 * open or shut. Both methods first read the view's current height and return early if the view is
 * already in the requested state, so repeated calls do not restart the animation. On each frame,
 * the animated value is written into the layout params and a layout pass is requested.
 */
package com.soltevia.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimUtils {

    /**
     * Runs only when the view currently has zero height. The height is forced to 0 before the view
     * is made visible, so it grows from nothing instead of briefly showing at full size.
     */
    public static void expand(final View v, int targetHeight) {
        int prevHeight = v.getHeight();
        if(prevHeight!=0)
            return;
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing LayoutParams.height alone does not resize the view; requestLayout makes
                // the new height take effect on this frame.
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Returns early when the view already has zero height; otherwise it shrinks from its current
     * height to targetHeight. Visibility is never changed here, so a view collapsed to 0 stays
     * VISIBLE.
     */
    public static void collapse(final View v, int targetHeight) {
        int prevHeight = v.getHeight();
        if(prevHeight == 0)
            return;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

}
