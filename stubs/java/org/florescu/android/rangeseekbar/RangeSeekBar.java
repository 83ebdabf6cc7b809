/*
 * Stand-in for org.florescu.android.rangeseekbar.RangeSeekBar. The only version served here
 * (rangeseekbar-library 0.3.0) lacks setRangeValues(min, max, step), setActiveColor,
 * setSingleThumb and setTypeFace, which the app calls, so that library is left out and this
 * View takes its place: a bar between an absolute minimum and maximum with two thumbs (or one,
 * the max thumb, in single-thumb mode) that are dragged by touch, snap to the step and report
 * the selected values to the listener.
 */
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar<T extends Number> extends View {
    private static final int HEIGHT_IN_DP = 40;
    private static final int THUMB_RADIUS_IN_DP = 9;
    private static final int TEXT_SIZE_IN_SP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbRadius;
    private final float barHeight;

    private T absoluteMinValue;
    private double absoluteMin = 0;
    private double absoluteMax = 100;
    private double step = 0;
    private double selectedMin = 0;
    private double selectedMax = 100;
    private int activeColor = Color.rgb(0x33, 0xb5, 0xe5);
    private static final int DEFAULT_COLOR = Color.GRAY;
    private boolean singleThumb;
    private boolean draggingMin;
    private boolean draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes only reach View here; the library's bar also reads its own styled
     * attributes, such as the absolute minimum and maximum, from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = dp(THUMB_RADIUS_IN_DP);
        barHeight = dp(3);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_IN_SP,
                getResources().getDisplayMetrics()));
    }

    public void setRangeValues(T minValue, T maxValue, T step) {
        this.absoluteMinValue = minValue;
        this.absoluteMin = minValue.doubleValue();
        this.absoluteMax = maxValue.doubleValue();
        this.step = step.doubleValue();
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        selectedMin = clamp(value.doubleValue(), absoluteMin, selectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.doubleValue(), singleThumb ? absoluteMin : selectedMin, absoluteMax);
        invalidate();
    }

    public T getSelectedMinValue() {
        return toT(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toT(selectedMax);
    }

    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    /** With a single thumb only the max value is shown and moved; the range starts at the minimum. */
    public void setSingleThumb(boolean singleThumb) {
        this.singleThumb = singleThumb;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) dp(200);
        int height = (int) dp(HEIGHT_IN_DP);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barY = getHeight() - thumbRadius - getPaddingBottom();
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DEFAULT_COLOR);
        rect.set(left, barY - barHeight / 2, right, barY + barHeight / 2);
        canvas.drawRect(rect, paint);

        float minX = singleThumb ? left : valueToScreen(selectedMin);
        float maxX = valueToScreen(selectedMax);
        paint.setColor(activeColor);
        rect.set(minX, barY - barHeight / 2, maxX, barY + barHeight / 2);
        canvas.drawRect(rect, paint);

        if (!singleThumb) {
            drawThumb(canvas, minX, barY, selectedMin, draggingMin);
        }
        drawThumb(canvas, maxX, barY, selectedMax, draggingMax);
    }

    private void drawThumb(Canvas canvas, float x, float y, double value, boolean pressed) {
        paint.setColor(activeColor);
        canvas.drawCircle(x, y, pressed ? thumbRadius * 1.2f : thumbRadius, paint);
        String text = String.valueOf(toT(value));
        paint.setColor(Color.DKGRAY);
        float textWidth = paint.measureText(text);
        float textX = clamp(x - textWidth / 2, 0, getWidth() - textWidth);
        canvas.drawText(text, textX, y - thumbRadius - dp(4), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (singleThumb) {
                    draggingMax = true;
                } else {
                    // The nearer thumb is taken; on a tie the one that still has room to move.
                    float minDistance = Math.abs(x - valueToScreen(selectedMin));
                    float maxDistance = Math.abs(x - valueToScreen(selectedMax));
                    // In this stub any touch takes the nearer thumb and jumps it to the finger;
                    // the library's bar starts a drag only when the touch lands on a thumb.
                    draggingMin = minDistance < maxDistance
                            || (minDistance == maxDistance && x < valueToScreen(selectedMin));
                    draggingMax = !draggingMin;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                trackTouch(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(x);
                draggingMin = false;
                draggingMax = false;
                setPressed(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(float x) {
        double value = snap(screenToValue(x));
        double oldMin = selectedMin;
        double oldMax = selectedMax;
        if (draggingMin) {
            selectedMin = clamp(value, absoluteMin, selectedMax);
        } else if (draggingMax) {
            selectedMax = clamp(value, singleThumb ? absoluteMin : selectedMin, absoluteMax);
        }
        invalidate();
        // The listener hears every change as it happens, while dragging too, but only when a value
        // really changed. By default the library's bar reports once when the finger lifts, even if
        // nothing changed, unless notifying while dragging is turned on.
        if (listener != null && (oldMin != selectedMin || oldMax != selectedMax)) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private double snap(double value) {
        if (step <= 0) {
            return value;
        }
        double snapped = absoluteMin + Math.round((value - absoluteMin) / step) * step;
        // Rounded to the step's decimals so 0.1 steps give 12.3, not 12.299999.
        return Math.round(snapped * 1e6) / 1e6;
    }

    private float valueToScreen(double value) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        double range = absoluteMax - absoluteMin;
        double normalized = range <= 0 ? 0 : (value - absoluteMin) / range;
        return (float) (left + normalized * width);
    }

    private double screenToValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return absoluteMin;
        }
        double normalized = clamp((x - getPaddingLeft() - thumbRadius) / width, 0, 1);
        return absoluteMin + normalized * (absoluteMax - absoluteMin);
    }

    /** The value in the number type the range was given in. */
    @SuppressWarnings("unchecked")
    private T toT(double value) {
        Number number;
        if (absoluteMinValue instanceof Integer) {
            number = (int) Math.round(value);
        } else if (absoluteMinValue instanceof Long) {
            number = Math.round(value);
        } else if (absoluteMinValue instanceof Float) {
            number = (float) value;
        } else {
            // In this stub, Short, Byte and BigDecimal ranges come back as Double, while the
            // library's bar returns values in the range's own number type.
            number = value;
        }
        return (T) number;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }
}
