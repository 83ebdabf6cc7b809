/*
 * Draws percentage levels projected beyond a two-point range. `draw` takes the level fractions and
 * colours from the drawing parameter, places one horizontal line per level across the anchors' x
 * span, labels it with its percentage on the left and its axis value on the right, and shades the
 * band between each level and the one before it. `drawGuideLine` always draws the line joining the
 * anchors, and adds handles and a midpoint square with a plus sign only when the sticker is
 * selected. Both methods read the first two entries of `stickerPointList`.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;

import java.util.List;

public class TCPercentageExtension extends TCAbstractSticker {



    {
        // Runs for every instance before the constructor body.
        setFree(true);
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();

        // Midpoint of both anchors, where the selection square and its plus sign are centred.
        int x = (int) (point1.x + point2.x) / 2;
        int y = (int) (point1.y + point2.y) / 2;

        if (isSelected()) {

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            // Outer handle rings, stroked in the main colour and width set just above.
            canvas.drawCircle(point1.x, point1.y, RADIUS, fPaint);
            canvas.drawCircle(point2.x, point2.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(point1.x, point1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(point2.x, point2.y, SMALL_RADIUS, fPaint);


            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());


            // The square takes its fill from the guide-line appearance; the outline is applied
            // afterwards so that the plus strokes are drawn in the outline style rather than the
            // fill.
            TCPaintUtils.drawSquare(x, y, RADIUS, canvas, fPaint, getGuideLineAppearance());

            getGuideLineAppearance().applyOutline(fPaint);
            // draw the (+) sign
            TCPaintUtils.drawLine(canvas, x - RADIUS, y, x + RADIUS, y, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, x, y - RADIUS, x, y + RADIUS, fPaint, getGuideLineAppearance());

        }

        // Resets the style to STROKE because the selected branch leaves FILL_AND_STROKE on
        // `fPaint`, then colours the joining line with the sticker text colour.
        fPaint.setStyle(Paint.Style.STROKE);
        getGuideLineAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.sticker_text_color));
        getGuideLineAppearance().applyOutline(fPaint);

        TCPaintUtils.drawLine(canvas, (int) point1.x, (int) point1.y,
                (int) point2.x, (int) point2.y, fPaint, getGuideLineAppearance());
    }

    @Override
    public void draw(SeriesPaintInfo info, Canvas canvas, Area area, Series series) {
        super.draw(info, canvas, area, series);

        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();
        boolean rising = Utils.isRising(point1, point2);

        PointF left = Utils.getLeftmost(point1, point2);
        PointF right = Utils.getRightmost(point1, point2);

        // Pixel y values, where a larger y is lower on screen; `rangeHeight` is the vertical span
        // in pixels that every level fraction scales.
        int maxHeight = (int) Math.max(point1.y, point2.y);
        int minHeight = (int) Math.min(point1.y, point2.y);
        int rangeHeight = maxHeight - minHeight;
        int heightPoint;

        // When `Utils.isRising` is true, levels start from the larger y and move up; otherwise
        // they start from the smaller y and move down.
        if (rising)
            heightPoint = maxHeight;
        else
            heightPoint = minHeight;

        // The outline width doubles as the gap between each level line and the baseline of its
        // labels.
        float stringHoriBuffer = fAppearance.getOutlineWidth();

        int multiplier;
        if (right.y > left.y)
            multiplier = 1;
        else
            multiplier = -1;

        // Holds the previous level's pixel y, not a percentage; -1 marks that no level has been
        // drawn yet.
        int lastLevelPercent = -1;
        int lastColor = 0;

        List<Level> levelList = getDrawingParameter().getLevelList();
        for (Level levelObject : levelList) {

            int color = Color.parseColor(levelObject.getColor().getValue());


            // A level value is a fraction, e.g. "0.5"; the label shows it times 100 as a float,
            // such as "50.0%".
            float levelPercent = Float.parseFloat(levelObject.getValue());
            float levelPercentage = levelPercent * 100;
            float percent = multiplier * levelPercentage;

            float modifier;
            if (rising)
                modifier = -1f;
            else
                modifier = 1f;
            // Example, rising with max = 300 and min = 100: 300 + 0.5 * -1 * 200 = 200, so the 0.5
            // level sits halfway up the span.
            int levelHeight = Math.round(heightPoint + levelPercent * modifier * rangeHeight);

            fAppearance.applyOutline(fPaint);
            // The line spans exactly from the left anchor to the right anchor, with the outline
            // settings applied just above.
            TCPaintUtils.drawLine(canvas, (int) left.x, (int) levelHeight, (int) right.x, (int) levelHeight,
                    fPaint, getAppearance());

            fAppearance.applyText(fPaint);
            ((Paint) fPaint).setTextSize(getSize());
            // The main colour and stroke width override whatever `applyText` and `applyOutline`
            // left on `fPaint`; the labels themselves are drawn with `fTextPaint`.
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());


            ((Paint) fPaint).setTextSize(this.getSize());
            String lable = Math.abs(percent) + "%";
            canvas.drawText(lable, left.x, levelHeight - stringHoriBuffer, fTextPaint);

            // Maps the level's pixel y back to a vertical-axis value and formats it to the
            // sticker's decimal digits.
            String pricelable = String.valueOf(area.getValueByCoordinate(getVerticalAxis(), levelHeight, true));
            pricelable = NumericUtility.GetDoubleValueFormat(pricelable, getDecimalDigits());
            // The axis value is placed 135 pixels left of the right anchor.
            canvas.drawText(pricelable, right.x - 135, levelHeight - stringHoriBuffer, fTextPaint);


            // shade the band between this level and the previous one
            if (lastLevelPercent != -1) {
                // Each band uses the previous level's colour at alpha 35 out of 255, so the line
                // colours stay opaque while the fills stay faint.
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(lastColor);
                fPaint.setAlpha(35);

                // When rising, a larger fraction lies higher (a smaller y), so `levelHeight` is
                // passed as the top and the previous y as the bottom; the other branch swaps the
                // pair.
                if (rising) {
                    canvas.drawRect(left.x, levelHeight, right.x, lastLevelPercent, fPaint);
                } else {
                    canvas.drawRect(left.x, lastLevelPercent, right.x, levelHeight, fPaint);
                }

            }
            // Stored after shading so the next iteration fills the band between this level and the
            // next one.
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
