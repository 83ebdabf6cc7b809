/*
 * Draws an ellipse sticker between two anchor points. Its height grows with the distance between
 * the anchors and their slope. drawGuideLine only marks the anchors while the sticker is selected,
 * and draw builds the oval's bounding box through length and findAngle. getThemeJson and
 * getLineJson extend the inherited JSON so that the published drawing has a fill and a stroke
 * enabled.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TCEllipseSticker extends TCAbstractSticker {
    public TCEllipseSticker() {
        super();
    }


    /**
     * Handles showing the guideline
     */
    @Override
    public void drawGuideLine(Canvas canvas,
                              Area area, Series series) {
        if (isSelected()) {
            PointF pt1 = stickerPointList.get(0).getPixelPoint();
            PointF pt2 = stickerPointList.get(1).getPixelPoint();
            canvas.drawCircle(pt1.x, pt1.y, RADIUS, fPaint);
            canvas.drawCircle(pt2.x, pt2.y, RADIUS, fPaint);


            fPaint.setColor(Color.parseColor( getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));

            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Each inner dot is two pixels smaller than its outer ring, drawn filled in the main
            // drawing colour. fPaint is not reset afterwards, so it keeps this colour and the fill
            // style.
            canvas.drawCircle(pt1.x, pt1.y, RADIUS-2, fPaint);
            canvas.drawCircle(pt2.x, pt2.y, RADIUS-2, fPaint);

        }
    }

    /**
     * Handle drawing of an ellipse
     */
    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo,
                     Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);
        // Get the points to draw at.
        PointF pt1 = stickerPointList.get(0).getPixelPoint();
        PointF pt2 = stickerPointList.get(1).getPixelPoint();
        // The stroke style is set here because drawGuideLine can leave fPaint in FILL_AND_STROKE.
        fPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF();
        PointF rightmost = Utils.getRightmost(pt1, pt2);
        PointF leftmost = Utils.getLeftmost(pt1, pt2);

        // The angle is taken from the leftmost anchor toward the rightmost one, so the x
        // difference is never negative and the result stays between -90 and 90 degrees.
        float angle = findAngle(rightmost, leftmost);
        // For example, anchors (0,0) and (30,40) give a length of 50 and an angle of about 53.13.
        // That makes 50 × 3π × 53.13 / 360 ≈ 69.6, which is added above and below. A negative
        // angle makes this offset negative.
        float heightOffset = (float) ((length(pt1, pt2) * 3.0 * Math.PI) * angle) / 360.f;

        // Width comes straight from the anchors' x values. Height runs from heightOffset above the
        // leftmost y to heightOffset below the rightmost y, so with (0,0) and (30,40) the box is
        // (0, -69.6, 30, 109.6).
        rectF.set(leftmost.x, leftmost.y - heightOffset, rightmost.x, rightmost.y + heightOffset);


        canvas.drawOval(rectF, fPaint);

        //When the line is vertical or horizontal the oval collapses, so we draw a line through it to separate it
        if (leftmost.x == rightmost.x || leftmost.y == rightmost.y) {
            canvas.drawLine((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y, fPaint);
        }
    }

    /**
     * Returns the straight-line distance rounded to the nearest whole pixel. For example, a gap of
     * 3 by 4 gives 5.
     */
    private float length(PointF point1, PointF point2) {

        double x = Math.abs(point2.x - point1.x);
        double y = Math.abs(point2.y - point1.y);

        return Math.round(Math.sqrt((x * x) + (y * y)));
    }

    /**
     * Finds the angle of the line using two points of the vector
     */
    private float findAngle(PointF point1, PointF point2) {

        float angle;

        float xDiff = point1.x - point2.x;
        float yDiff = point1.y - point2.y;

        // Converts atan2 from radians to degrees. Equal points give 0.
        angle = (float) (Math.atan2(yDiff, xDiff) * (180 / Math.PI));

        return angle;
    }
    @Override
    public JSONObject getThemeJson() {
        // A fill object is added on top of the inherited theme. Its colour carries an alpha of
        // 0.3, and fillEnabled switches it on.
        JSONObject js = super.getThemeJson();
        try {

            // Set alpha color of the fill to a specific value.

            JSONObject fillObj = new JSONObject();
            fillObj.put("fillColor","rgba(255, 165, 0, 0.3)");
            fillObj.put("fillEnabled", true);

            js.put("fill",fillObj);

        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked rather than returning a partial theme.
            throw new RuntimeException(e);
        }

        return js;
    }
    @Override
    public JSONObject getLineJson() {

        JSONObject js = super.getLineJson();
        try {

            // Only strokeEnabled is added to the inherited line settings.
            js.put("strokeEnabled", true);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return js;
    }
    @Override
    public String getPublishChartClassName() {
        return "ellipse";
    }
}
