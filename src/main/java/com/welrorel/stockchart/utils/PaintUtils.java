/*
 * Provides low-level drawing helpers for chart painters: unit conversions based on the display
 * metrics captured by setup, text measurement, and lines, shapes and labels styled by an
 * Appearance. Each drawing call first lets the Appearance configure the Paint through applyText,
 * applyOutline or applyFill and then draws, so the caller's Paint keeps that style afterwards.
 * setup must run with a Context before any conversion because the metrics start as null. The
 * static Path, RectF and Rect are scratch objects reused across calls, so these methods suit a
 * single drawing thread.
 */
package com.welrorel.stockchart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Side;

public class PaintUtils {
    /**
     * Captured by the first setup call; later calls keep the first metrics.
     */
    private static DisplayMetrics fMetrics = null;
    /**
     * The measured height of this glyph is used as the height of one text line.
     */
    public static final String HEIGHT_STRING = "W";

    private static final String MULTILINE = "\n";

    private static final Path PATH = new Path();
    private static final RectF fTempRectF = new RectF();
    private static final Rect RECT = new Rect();

    public static void setup(Context context) {
        if (fMetrics == null) {
            fMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static float getDensity() {
        return fMetrics.density;
    }

    public static float mmToPixels(float mm) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, fMetrics);
    }

    public static float pixelsToDips(float pixels) {
        // Reverses dipsToPixels including its 0.5 rounding bias; e.g. at density 2, 10.5 px maps
        // back to 5 dips.
        return (pixels - 0.5f) / getDensity();
    }

    public static float dipsToPixels(float dips) {
        // Adds 0.5 so that a later int cast rounds to the nearest pixel; at density 2, 5 dips
        // gives 10.5.
        return dips * getDensity() + 0.5f;
    }

    public static void drawBitmap(final Canvas canvas, Paint paint, Bitmap bitmap, final float x, final float y) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public static void drawView(Canvas canvas, View view, RectF rect, float x, float y) {
        // Measure exactly to the rect, then lay out 20 px narrower than the layout params
        view.measure(View.MeasureSpec.makeMeasureSpec((int) rect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) rect.height(), View.MeasureSpec.EXACTLY));

        // getLayoutParams must be non-null because its width and height set the layout size.
        view.layout(0, 0, view.getLayoutParams().width - 20, view.getLayoutParams().height);
        canvas.save();
        // Shifts the canvas so that the view's bottom edge lands at y and its left edge at x;
        // restore undoes the shift for later drawing.
        canvas.translate(x, y - view.getLayoutParams().height);
        view.draw(canvas);
        canvas.restore();
    }

    public static void drawNotation(Canvas canvas, String string, RectF rect, Paint paint, Appearance outline, Paint.Align align) {
        outline.applyText(paint);
        paint.setTextAlign(align);
        // The baseline sits a quarter of the rect's height below its centre; e.g. a rect from 0 to
        // 40 draws text at y 30.
        canvas.drawText(string, rect.centerX(), rect.centerY() + (rect.bottom - rect.top) / 4, paint);
    }

    private static float measureTextHeight(Paint paint) {
        Rect bounds = RECT;
        // Fills the shared RECT, so the returned height must be read before another measurement.
        paint.getTextBounds(HEIGHT_STRING, 0, HEIGHT_STRING.length(), bounds);
        return bounds.height();
    }

    /**
     * Resets bounds to the origin, sets its right edge to the widest line and its bottom to lines
     * times line height plus one pixel per break; e.g. "A\nB" with line height 12 gives 25. split
     * drops trailing empty strings, so "A\n" counts as one line.
     */
    public static int getTextBounds(final String string, Paint paint, final Appearance appearance, RectF bounds) {
        appearance.applyText(paint);
        paint.setTextAlign(Paint.Align.CENTER);
        bounds.set(0, 0, 0, 0);
        String[] before = string.split(MULTILINE);
        bounds.bottom = measureTextHeight(paint) * before.length + (before.length - 1);  // Plus 1 for each \n
        for (String line : before) {
            float width = paint.measureText(line);
            bounds.right = Math.max(bounds.right, width);
        }
        return before.length;
    }


    public static void drawLine(final Canvas canvas, final float x1, final float y1,
                                final float x2, final float y2, Paint paint, Appearance outline) {
        // A negative outline width disables drawing.
        if (outline.getOutlineWidth() < 0) return;

        outline.applyOutline(paint);
        // Styles other than SOLID draw through the shared Path instead of drawLine.
        if (outline.getOutlineStyle() == OutlineStyle.SOLID) {
            canvas.drawLine(x1, y1, x2, y2, paint);
        } else {
            Path path = PATH;
            path.reset();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            canvas.drawPath(path, paint);
        }
        endLines(canvas, 0);
    }

    public static void drawEqualSidesTriangle(Canvas canvas, float x, float y, float base, float height,
                                              Paint paint, Appearance outline) {
        if (outline.getOutlineWidth() < 0) return;

        outline.applyOutline(paint);
        // Set after applyOutline, so the shape is filled in the outline colour and the Paint keeps
        // the fill-and-stroke style.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path path = PATH;
        path.reset();
        // Vertices are (x, y-height), (x, y+height) and (x-base, y): a vertical side of length
        // 2*height with the apex base pixels to the left.
        path.moveTo(x, y - height);
        path.lineTo(x, y + height);
        path.lineTo(x - base, y);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawRightTriangle(Canvas canvas, float x, float y, float base, float height,
                                         Paint paint, Appearance outline) {
        if (outline.getOutlineWidth() < 0) return;

        outline.applyOutline(paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path path = PATH;
        path.reset();
        // The right angle is at (x, y), with one leg running height pixels down and the other base
        // pixels left.
        path.moveTo(x, y);
        path.lineTo(x, y + height);
        path.lineTo(x - base, y);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawLineCrossHair(Canvas canvas, float x1, float y1,
                                         float x2, float y2, Paint paint, Appearance outline) {
        if (outline.getOutlineWidth() < 0) return;

        outline.applyOutline(paint);
        if (outline.getOutlineStyle() == OutlineStyle.SOLID) {
            // Replaces the colour set by applyOutline, so solid crosshairs draw in this fixed
            // colour while other styles keep the outline colour.
            paint.setColor(Color.parseColor("#FFA500"));
            canvas.drawLine(x1, y1, x2, y2, paint);
        } else {
            Path path = PATH;
            path.reset();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            canvas.drawPath(path, paint);
        }
        endLines(canvas, 0);
    }

    public static void fillRect(Canvas canvas, Paint paint, Appearance outline, RectF rect) {
        // Skips rectangles whose shorter side rounds below 2 px; when that side is under twice the
        // outline width the gradient is switched off for this fill and restored afterwards,
        // because setGradient changes the shared Appearance. E.g. outline 3 and a 5x40 rect give
        // side 5 < 6, so the fill is plain.
        float side = MathUtils.round(Math.min(rect.width(), rect.height()));
        if (side < 2) return;

        Gradient gradient = outline.getGradient();
        if (side < outline.getOutlineWidth() * 2) {
            outline.setGradient(Gradient.NONE);
        }
        outline.applyFill(paint, rect);
        canvas.drawRect(rect, paint);
        outline.setGradient(gradient);
    }

    public static void drawRect(Canvas canvas, Paint paint, Appearance outline, final RectF rect) {
        float outlineWidth = outline.getOutlineWidth();
        if (outlineWidth < 0) return;

        outline.applyOutline(paint);
        float x1 = rect.left;
        float y1 = rect.top;
        float x2 = rect.right;
        float y2 = rect.bottom;
        float hOffset = 0;
        float vOffset = 0;
        float x1Off = x1 + hOffset;
        float y1Off = y1 + vOffset;
        float x2Off = x2 - hOffset;
        float y2Off = y2 - vOffset;
        // A rect no wider, or no taller, than the stroke becomes a single centred line; otherwise
        // the full rectangle is stroked.
        if (outline.isAllOutlineSides()) {
            if (x2Off - x1Off <= outlineWidth) {
                float center = (x1Off + x2Off) / 2;
                canvas.drawLine(center, y1Off, center, y2Off, paint);
            } else if (y2Off - y1Off <= outlineWidth) {
                float center = (y1Off + y2Off) / 2;
                canvas.drawLine(x1Off, center, x2Off, center, paint);
            } else {
                canvas.drawRect(x1Off, y1Off, x2Off, y2Off, paint);
            }
        } else {
            // Draws only the sides the Appearance lists, each as its own line on the rect's edge.
            for (Side side : outline.getOutlineSides()) {
                switch (side) {
                    case LEFT:
                        canvas.drawLine(x1Off, y1Off, x1Off, y2Off, paint);
                        break;
                    case TOP:
                        canvas.drawLine(x1Off, y1Off, x2Off, y1Off, paint);
                        break;
                    case RIGHT:
                        canvas.drawLine(x2Off, y1Off, x2Off, y2Off, paint);
                        break;
                    case BOTTOM:
                        canvas.drawLine(x1Off, y2Off, x2Off, y2Off, paint);
                        break;
                }
            }
        }
        endLines(canvas, 0);
    }

    public static void drawCircle(float x, float y, float radius, Canvas canvas, Paint paint, Appearance outline) {
        RectF rect = fTempRectF;
        rect.set(x - radius, y - radius, x + radius, y + radius);
        // The scratch rect gives applyFill the shape's bounds; the fill is drawn first and the
        // outline is stroked over it on the same circle.
        outline.applyFill(paint, rect);
        canvas.drawCircle(x, y, radius, paint);
        outline.applyOutline(paint);
        canvas.drawCircle(x, y, radius, paint);
    }

    public static void drawSquare(float x, float y, float radius, Canvas canvas, Paint paint, Appearance outline) {
        RectF rect = fTempRectF;
        rect.set(x - radius, y - radius, x + radius, y + radius);
        outline.applyFill(paint, rect);
        canvas.drawRect(rect, paint);
        outline.applyOutline(paint);
        canvas.drawRect(rect, paint);
    }

    public static void drawFullRect(Canvas canvas, Paint paint, Appearance outline, RectF rect) {
        // Fills before stroking so that the outline stays on top of the fill.
        fillRect(canvas, paint, outline, rect);
        drawRect(canvas, paint, outline, rect);
    }

    private static void endLines(Canvas canvas, float hOffset) {
        canvas.translate(-hOffset, -hOffset);
    }

}
