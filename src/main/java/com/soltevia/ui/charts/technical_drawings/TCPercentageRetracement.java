/*
 * Draws percentage retracement levels inside a two-point range. `draw` takes the level fractions
 * and colours from the drawing parameter, places one horizontal line per level across the anchors'
 * x span, labels it with its percentage and its axis value, and fills the band between consecutive
 * levels with the earlier level's colour. `drawGuideLine` always draws the line joining the
 * anchors and adds handles and a midpoint square with a plus sign when the sticker is selected.
 * Both methods read the first two entries of `stickerPointList`.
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

import java.util.List;

public class TCPercentageRetracement extends TCAbstractSticker {


    {
        // Calls `setFree(true)` for every instance before the constructor body runs.
        setFree(true);
    }


    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();
        // Midpoint of the two anchors, where the selection square and its plus sign are centred.
        int x = (int) (point1.x + point2.x) / 2;
        int y = (int) (point1.y + point2.y) / 2;
        if (isSelected()) {

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            // Outer handle rings in the main colour and width set just above; the inner dots that
            // follow are drawn filled.
            canvas.drawCircle(point1.x, point1.y, RADIUS, fPaint);
            canvas.drawCircle(point2.x, point2.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(point1.x, point1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(point2.x, point2.y, SMALL_RADIUS, fPaint);
            // The guide-line appearance's fill is set to white here so that `drawSquare` fills the
            // square white through `applyFill`.
            getGuideLineAppearance().setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

            TCPaintUtils.drawSquare(x, y, RADIUS, canvas, fPaint, getGuideLineAppearance());

            // draw the (+) sign
            TCPaintUtils.drawLine(canvas, x - RADIUS, y, x + RADIUS, y, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, x, y - RADIUS, x, y + RADIUS, fPaint, getGuideLineAppearance());

        }

        // Restores STROKE after the selected branch's FILL_AND_STROKE, then draws the joining line
        // in the sticker text colour.
        fPaint.setStyle(Paint.Style.STROKE);
        getGuideLineAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.sticker_text_color));
        getGuideLineAppearance().applyOutline(fPaint);
        TCPaintUtils.drawLine(canvas, (int) point1.x, (int) point1.y,
                (int) point2.x, (int) point2.y, fPaint, getGuideLineAppearance());

    }

    public void draw(SeriesPaintInfo info, Canvas canvas, Area area, Series series) {
        super.draw(info, canvas, area, series);
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();
        boolean rising = Utils.isRising(point1, point2);
        PointF left = Utils.getLeftmost(point1, point2);
        PointF right = Utils.getRightmost(point1, point2);

        // Pixel y values, where a larger y is lower on screen; each level fraction is scaled by
        // `rangeHeight`.
        int maxHeight = (int) Math.max(point1.y, point2.y);
        int minHeight = (int) Math.min(point1.y, point2.y);
        int rangeHeight = maxHeight - minHeight;

        // When `Utils.isRising` is true, levels are measured from the smaller y downward;
        // otherwise from the larger y upward.
        int heightPoint = rising ? minHeight : maxHeight;
        // The outline width serves as the gap between each level line and its labels' baseline.
        float stringHoriBuffer = fAppearance.getOutlineWidth();

        int multiplier = (right.y > left.y) ? 1 : -1;

        // Holds the previous level's pixel y, not a percentage; -1 marks the first level, which
        // draws no band.
        int lastLevelPercent = -1;
        int lastColor = 0;

        List<Level> levelList = getDrawingParameter().getLevelList();
        for (Level levelObject : levelList) {

            int color = Color.parseColor(levelObject.getColor().getValue());
            // A level value is a fraction, e.g. "0.382" becomes a label of about "38.2%".
            float levelPercent = Float.parseFloat(levelObject.getValue());
            float levelPercentage = levelPercent * 100;
            float percent = multiplier * levelPercentage;

            float modifier = rising ? 1f : -1f;

            // Example, rising with min = 100 and max = 300: 100 + 0.382 * 1 * 200 = 176.4, which
            // rounds to 176.
            int levelHeight = Math.round(heightPoint + levelPercent * modifier * rangeHeight);

            fAppearance.applyOutline(fPaint);
            // Uses the chart library's `PaintUtils.drawLine` with float coordinates, spanning only
            // from the left anchor to the right anchor.
            PaintUtils.drawLine(canvas, left.x, levelHeight, right.x, levelHeight,
                    fPaint, getAppearance());

            fAppearance.applyOutline(fPaint);
            fAppearance.applyText(fPaint);
            ((Paint) fPaint).setTextSize(getSize());
            // The main colour and stroke width replace what `applyOutline` and `applyText` set on
            // `fPaint`; the labels are drawn with `fTextPaint`.
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            String lable = Math.abs(percent) + "%";
            canvas.drawText(lable, left.x, levelHeight - stringHoriBuffer, fTextPaint);

            // Maps the level's pixel y back to a vertical-axis value and formats it to the
            // sticker's decimal digits.
            String pricelable = String.valueOf(area.getValueByCoordinate(getVerticalAxis(), levelHeight, true));
            pricelable = NumericUtility.GetDoubleValueFormat(pricelable, getDecimalDigits());
            // The axis value is placed 130 pixels left of the right anchor.
            canvas.drawText(pricelable, right.x - 130, levelHeight - stringHoriBuffer, fTextPaint);

            if (lastLevelPercent != -1) {
                // The band uses the previous level's colour at alpha 35 out of 255.
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(lastColor);
                fPaint.setAlpha(35);
                // When rising, a larger fraction lies lower (a larger y), so the previous y is
                // passed as the top; the other branch swaps the pair.
                if (rising) {
                    canvas.drawRect(left.x, lastLevelPercent, right.x, levelHeight, fPaint);
                } else {
                    canvas.drawRect(left.x, levelHeight, right.x, lastLevelPercent, fPaint);
                }
            }
            // Stored after shading so that the next level fills the band from this one.
            lastLevelPercent = levelHeight;
            lastColor = color;

        }
    }


    /**
     * Returns null for this sticker type.
     */
    @Override
    public String getPublishChartClassName() {
        return null;
    }

}
