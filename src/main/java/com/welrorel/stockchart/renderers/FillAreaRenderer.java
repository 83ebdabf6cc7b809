package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A line with the area below it filled down to the bottom of the plot, in the appearance's fill
 * (a vertical gradient runs from the top of the plot to its bottom).
 */
public class FillAreaRenderer extends LinearRenderer {

    private final Path fFillPath = new Path();
    private final RectF fFillRect = new RectF();

    @Override
    public void postDraw(Canvas canvas) {
        if (fHasPoints) {
            float bottom = fPaintInfo.getY(fPaintInfo.Y.Min);
            float top = fPaintInfo.getY(fPaintInfo.Y.Max);
            fFillPath.set(fPath);
            fFillPath.lineTo(fLastX, bottom);
            fFillPath.lineTo(fFirstX, bottom);
            fFillPath.close();
            fFillRect.set(fFirstX, Math.min(top, bottom), fLastX, Math.max(top, bottom));
            getAppearance().applyFill(fPaint, fFillRect);
            canvas.drawPath(fFillPath, fPaint);
        }
        super.postDraw(canvas);
    }
}
