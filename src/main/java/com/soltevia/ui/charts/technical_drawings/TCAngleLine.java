/*
 * Draws a two-point segment with a 100 px horizontal reference line from its start and a label
 * showing the angle in whole degrees. The angle and the pixel distance are worked out during draw
 * and cached in fields. getOptionsJson exports them, with the angle in radians, so both stay 0
 * until the sticker has been drawn once.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TCAngleLine extends TCAbstractSticker{

    private float angle;
    private double distance;

    public TCAngleLine() {
        super();
        setDrawGuideLine(false);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series incomingSeries) {
        super.draw(seriesPaintInfo, canvas, area, incomingSeries);
        PointF start = stickerPointList.get(0).getPixelPoint();
        PointF end = stickerPointList.get(1).getPixelPoint();
        // Screen y grows downward, so the sign is flipped to make upward angles positive. For
        // example, start (0, 0) and end (100, −100) give atan2(−100, 100) = −45°, shown as 45°.
        angle = findAngle(end, start)*-1;
        distance = Distance(start, end);
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawLine((int)start.x, (int)start.y, (int)end.x, (int)end.y,fPaint);

        /** Draw a Horizontal Line from the Starting Point*/
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(start.x+100, start.y);
        canvas.drawPath(path, fPaint);

        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The "#" pattern keeps no fraction digits and rounds half-even, so 44.5 shows as 44. The
        // US locale keeps the digits Western.
        format.applyPattern("#");
        String angleStr = format.format(angle) + "\u00B0";
        canvas.drawText(angleStr, start.x +110, start.y + 10, fTextPaint);
    }


    private float findAngle(PointF endPoint, PointF startingPoint){
        float deltaY = endPoint.y - startingPoint.y;
        float deltaX = endPoint.x - startingPoint.x;
        float angleInDegrees = (float) (Math.atan2(deltaY, deltaX) * 180 / Math.PI);
        return angleInDegrees;
    }

    @Override
    public JSONObject getOptionsJson() {
        JSONObject object = super.getOptionsJson();
        try {
            object.put("distance", distance);
            // The angle is converted from degrees to radians. The distance is in screen pixels.
            object.put("angle", angle * Math.PI / 180);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    /**
     * Straight-line distance in pixels; for example, (0, 0) and (3, 4) give 5.
     */
    public double Distance(PointF pointA, PointF pointB)
    {
        double x = pointA.x - pointB.x;
        double y = pointA.y - pointB.y;
        return Math.sqrt(x*x + y*y);
    }

    @Override
    public String getPublishChartClassName() {
        return "angleLineSegment";
    }
}
