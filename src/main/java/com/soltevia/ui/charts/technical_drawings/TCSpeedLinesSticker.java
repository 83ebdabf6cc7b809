/*
 * Draws three lines fanning out from the leftmost of two anchor points to the canvas's right edge.
 * At the rightmost point's x, the lines pass through a base y, and through points one third and
 * two thirds of the way across the vertical gap between the anchors. Each line is computed with
 * Utils.getY at the end x.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCSpeedLinesSticker extends TCAbstractSticker {

    TCSpeedLinesSticker(String category) {
        super(category);
    }

    public TCSpeedLinesSticker() {

    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        PointF pt1 = stickerPointList.get(0).getPixelPoint();
        PointF pt2 = stickerPointList.get(1).getPixelPoint();
        fAppearance.applyOutline(fPaint);
        PointF p1 = Utils.getRightmost(pt1, pt2);
        PointF p2 = Utils.getLeftmost(pt1, pt2);
        boolean isRising = Utils.isRising(pt1, pt2);
        int height = (int) Math.max(pt1.y, pt2.y) - (int) Math.min(pt1.y, pt2.y);
        // When rising, baseColor is the smaller y and the offsets below are added; otherwise it is
        // the larger y and they are subtracted. Example: y values 100 and 220, rising, give height
        // 120, baseColor 100, startX1 139.6 and startX2 180.04.
        int baseColor = isRising ? (int) Math.min(pt1.y, pt2.y) : (int) Math.max(pt1.y, pt2.y);
        float startX1 = baseColor + (height * 0.33f) * (isRising ? 1 : -1);
        float startX2 = baseColor + (height * 0.667f) * (isRising ? 1 : -1);

        // Lines end one pixel past the canvas width, or at the rightmost point if that lies
        // further right.
        int canvasWidth = (int) Math.max(p1.x, canvas.getWidth() + 1);

        TCPaintUtils.drawLine(canvas, (int) p2.x, (int) p2.y, canvasWidth, Utils.getY(p2.x, p2.y, p1.x, startX1, canvasWidth), fPaint, getAppearance());
        TCPaintUtils.drawLine(canvas, (int) p2.x, (int) p2.y, canvasWidth, Utils.getY(p2.x, p2.y, p1.x, startX2, canvasWidth), fPaint, getAppearance());
        TCPaintUtils.drawLine(canvas, (int) p2.x, (int) p2.y, canvasWidth, Utils.getY(p2.x, p2.y, p1.x, baseColor, canvasWidth), fPaint, getAppearance());

    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
