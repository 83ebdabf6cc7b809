/*
 * Draws retracement levels between two anchor points. Each level from the drawing parameters
 * becomes a horizontal line from the leftmost anchor to the canvas's right edge, placed at that
 * fraction of the anchors' vertical span and labelled with its percentage and the price at that
 * height. Bands between consecutive levels get a faint tint of the earlier level's color.
 * drawGuideLine marks the anchors when selected and always joins them with a line. draw runs
 * super.draw first and reads both anchors, so the sticker must hold two points.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;

public class TCHundredRetracementSticker extends TCAbstractSticker {


    /**
     * Links the sticker to a parent line through the base constructor.
     */
    public TCHundredRetracementSticker(String parentLineID) {
        super(parentLineID);
    }

    /**
     * Creates a standalone sticker marked free.
     */
    public TCHundredRetracementSticker() {
        setFree(true);
    }

    /**
     * When selected, draws rings and filled dots at both anchors and a square with a crosshair at
     * their midpoint. Then, selected or not, it sets the guide-line outline color to the sticker
     * text color and draws the line joining the anchors; that color change stays on the shared
     * guide-line appearance.
     */
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF mPoint1 = stickerPointList.get(0).getPixelPoint();
        PointF mPoint2 = stickerPointList.get(1).getPixelPoint();
        int x_center_point = (int) ((mPoint1.x + mPoint2.x) / 2);
        int y_center_point = (int) ((mPoint1.y + mPoint2.y) / 2);
        if (isSelected()) {
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            canvas.drawCircle(mPoint1.x, mPoint1.y, RADIUS, fPaint);
            canvas.drawCircle(mPoint2.x, mPoint2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(mPoint1.x, mPoint1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(mPoint2.x, mPoint2.y, SMALL_RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            TCPaintUtils.drawSquare(x_center_point, y_center_point, RADIUS, canvas, fPaint, getGuideLineAppearance());
            getGuideLineAppearance().applyOutline(fPaint);
            TCPaintUtils.drawLine(canvas, x_center_point - RADIUS, y_center_point, x_center_point + RADIUS, y_center_point, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, x_center_point, y_center_point - RADIUS, x_center_point, y_center_point + RADIUS, fPaint, getGuideLineAppearance());
        }
        fPaint.setStyle(Paint.Style.STROKE);
        getGuideLineAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor( R.color.sticker_text_color));
        getGuideLineAppearance().applyOutline(fPaint);
        TCPaintUtils.drawLine(canvas, (int) mPoint1.x, (int) mPoint1.y, (int) mPoint2.x, (int) mPoint2.y, fPaint, getGuideLineAppearance());
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF mPoint1 = stickerPointList.get(0).getPixelPoint();
        PointF mPoint2 = stickerPointList.get(1).getPixelPoint();
        boolean isRising = Utils.isRising(mPoint1, mPoint2);
        PointF leftPoint = Utils.getLeftmost(mPoint1, mPoint2);
        // y1 is the lower anchor on screen (larger y), y2 the upper one, and distance the positive
        // pixel span between them.
        int y1 = (int) Math.max(mPoint1.y, mPoint2.y);
        int y2 = (int) Math.min(mPoint1.y, mPoint2.y);
        int distance = y1 - y2;

        // When not rising, levels are measured upward from the lower anchor instead of downward
        // from the upper one. With anchors at y=100 and y=300, level 0.25 lands at y=150 when
        // rising and at y=250 otherwise.
        if(!isRising) {
            y2 = y1;
        }
        // color and lastY carry the previous level into the next pass; -1 marks that no level has
        // been drawn yet, so the first level gets no band.
        int color = 0;
        int lastY = -1;
        float ouitlineWidth = fAppearance.getOutlineWidth();

        for (Level level : getDrawingParameter().getLevelList()) {
            // Level values are fractions of the span; a value that is not a number makes
            // Float.parseFloat throw.
            float percentage = Float.parseFloat(level.getValue());
            int levelColor = Color.parseColor(level.getColor().getValue());

            int y = Math.round(y2 + (percentage * distance) * (isRising ? 1 : -1));

            fAppearance.applyOutline(fPaint);
            PaintUtils.drawLine(canvas, leftPoint.x, y, canvas.getWidth(), y, fPaint, getAppearance());

            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            // The percentage is float text, so 0.5 prints as 50.0%. The price is read back from
            // the rounded pixel y and drawn 288 px left of the canvas's right edge; both labels
            // are raised by the outline width.
            canvas.drawText((percentage * 100) + "%", leftPoint.x, y - ouitlineWidth , fTextPaint);
            String strFormat = NumericUtility.GetDoubleValueFormat(String.valueOf(area.getValueByCoordinate(getVerticalAxis(), y, true)), new int[]{getDecimalDigits()});
            canvas.drawText(strFormat, canvas.getWidth() - 288 , y - ouitlineWidth , fTextPaint);

            // the band between the previous level and this one takes the previous level's color
            if (lastY != -1) {
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(color);
                // setAlpha after setColor replaces the level color's own alpha with 35 of 255,
                // giving a faint band.
                fPaint.setAlpha(35);
                // The rectangle's top and bottom are ordered by direction, because rising levels
                // move down the screen and falling ones move up.
                if (isRising) {
                    canvas.drawRect(leftPoint.x, lastY, canvas.getWidth(), y, fPaint);
                } else {
                    canvas.drawRect(leftPoint.x, y, canvas.getWidth(), lastY, fPaint);
                }
            }
            color = levelColor;
            lastY = y;
        }
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
