/*
 * Static drawing helpers that pair a `Canvas` call with an `Appearance` that prepares the `Paint`
 * (fill or outline) before the shape is drawn. `drawCircle` and `drawSquare` share one static
 * `RectF` as scratch bounds, so calls into them must not overlap across threads.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;

public class TCPaintUtils {

    private static final Path PATH = new Path();
    /**
     * Scratch rectangle reused by `drawCircle` and `drawSquare` so that each call passes bounds to
     * `applyFill` without allocating.
     */
    private static final RectF fTempRectF = new RectF();


    /**
     * Draws with the paint exactly as given; the appearance argument is not applied, so callers
     * set outline or colour on the paint beforehand.
     */
    public static void drawLine(Canvas canvas, int startX, int startY, int endX, int endY, Paint currentPaint, Appearance appearance) {
        canvas.drawLine(startX, startY, endX, endY, currentPaint);
    }

    /**
     * Applies the appearance's outline settings to the paint before drawing the line.
     */
    public static void drawLine2(Canvas canvas, int startX, int startY, int endX, int endY, Paint currentPaint, Appearance appearance) {
        appearance.applyOutline(currentPaint);
        canvas.drawLine(startX, startY, endX, endY, currentPaint);
    }

    public static void fillRect(Canvas canvas, Paint currentPaint, Appearance appearance, Rect rect) {
        // `applyFill` receives the target rectangle along with the paint.
        appearance.applyFill(currentPaint, rect);
        canvas.drawRect(rect, currentPaint);
    }

    public static void drawRect(Canvas canvas, Paint currentPaint, Appearance appearance, Rect rect) {
        // The outline is drawn only when the outline width is zero or more; a negative width skips
        // it.
        if (appearance.getOutlineWidth() >= 0) {
            appearance.applyOutline(currentPaint);
            canvas.drawRect(rect, currentPaint);
        }
    }


    public static void drawCircle(float x, float y, float radius, Canvas canvas, Paint currentPaint, Appearance appearanceToSet) {

        final RectF rect = fTempRectF;
        // Bounds of the circle's enclosing square, passed to `applyFill` before the circle itself
        // is drawn.
        rect.set(x - radius, y - radius, x + radius, y + radius);
        appearanceToSet.applyFill(currentPaint, rect);
        canvas.drawCircle(x, y, radius, currentPaint);

    }

    /**
     * Draws a square whose half-side is `radius`, e.g. x = 50, y = 40, radius = 8 gives the
     * rectangle 42,32 to 58,48.
     */
    public static void drawSquare(float x, float y, float radius, Canvas canvas, Paint currentPaint, Appearance appearanceToSet) {

        final RectF rect = fTempRectF;
        rect.set(x - radius, y - radius, x + radius, y + radius);
        appearanceToSet.applyFill(currentPaint, rect);
        canvas.drawRect(rect, currentPaint);
    }

    public static void drawFullRect(Canvas canvas, Paint currentPaint, Appearance appearance, Rect rect) {
        // The fill goes first so that the outline from `drawRect` is painted on top of it.
        fillRect(canvas, currentPaint, appearance, rect);
        drawRect(canvas, currentPaint, appearance, rect);
    }



    /**
     * Converts DIPs into pixels.
     *
     * @param DIPs    the DIPs to convert into pixels.
     * @param density the density.
     */
    public static float dipsToPixels(float DIPs, float density) {
        // Adding 0.5 makes a later truncating int cast round to the nearest pixel, e.g. 3 dips at
        // density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
        return DIPs * density + 0.5f;
    }

}
