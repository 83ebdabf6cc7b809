/*
 * make finds a frame to hold the bar and inflates the bar there without attaching it. show adds
 * the bar at the frame's top and slides it down, then a main-thread timer later runs dismiss,
 * which slides the bar up and removes it.
 */
package com.soltevia.ui.components.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltevia.R;

/**
 * Snackbar that drops in at the top of the screen: a bar holding one message (its text view is
 * R.id.snackbar_text), shown for a short or long time and then slid away.
 */
public class TSnackbar {
    /**
     * These are duration codes, not milliseconds; show maps them to the times below.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_DURATION_MS = 1500;
    private static final long LONG_DURATION_MS = 2750;
    private static final long ANIMATION_DURATION_MS = 250;

    private final ViewGroup parent;
    private final View view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in show and dismiss cancels the pending
     * timer.
     */
    private final Runnable hideRunnable = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tsnackbar_layout, parent, false);
        ((TextView) view.findViewById(R.id.snackbar_text)).setText(text);
    }

    /** duration: LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE. */
    public static TSnackbar make(View view, int resId, int duration) {
        return new TSnackbar(findSuitableParent(view), view.getResources().getText(resId), duration);
    }

    public View getView() {
        return view;
    }

    /** Shows the bar, or restarts its time if it is showing already. */
    public void show() {
        handler.removeCallbacks(hideRunnable);
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            parent.addView(view, params);
            // The height is zero until the view has been laid out, so the slide-in starts from a
            // posted step. That step moves the bar up by its own height, then animates it back to
            // 0.
            view.post(() -> {
                view.setTranslationY(-view.getHeight());
                view.animate().translationY(0).setDuration(ANIMATION_DURATION_MS).start();
            });
        }
        if (duration != LENGTH_INDEFINITE) {
            // Any code other than LENGTH_LONG and LENGTH_INDEFINITE gets the short time; for
            // example, LENGTH_SHORT (-1) hides after 1500 ms.
            handler.postDelayed(hideRunnable, duration == LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        if (view.getParent() == null) {
            return;
        }
        // The view leaves the frame only when the slide-out ends.
        view.animate().translationY(-view.getHeight()).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(() -> parent.removeView(view)).start();
    }

    /** The content frame the view is in (or the nearest frame above it). */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        // Walks up from view and returns the window's content frame if it is on the path.
        // Otherwise it returns the first FrameLayout met, or null if there is none.
        do {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                if (fallback == null) {
                    fallback = (ViewGroup) view;
                }
            }
            Object parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        } while (view != null);
        return fallback;
    }
}
