/*
 * Draws a two-point retracement sticker as horizontal level lines across the points' horizontal
 * span. Each line sits at a fraction of the points' vertical distance and is labelled with its
 * level value and the chart value at that height. Translucent bands fill the space between
 * neighbouring lines. drawGuideLine draws the connector and, when the sticker is selected, the end
 * handles and a centre square with a cross. draw renders the levels after super.draw. Both read
 * the first two entries of stickerPointList and share fPaint, so each sets the color, stroke width
 * or style it needs before drawing.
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
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciRetracementSticker extends TCAbstractSticker {


    public TCFibonacciRetracementSticker(String p_strResourcePath) {
        super(p_strResourcePath);
    }
    public TCFibonacciRetracementSticker(){
        super();
        // Only the no-argument constructor calls setFree(true); the resource-path constructor
        // leaves that to super.
        setFree(true);
    }
    @Override
    public void drawGuideLine(Canvas canvas, Area paintArea, Series forSeries) {
        PointF nPt1 = stickerPointList.get(0).getPixelPoint();
        PointF nPt2 = stickerPointList.get(1).getPixelPoint();
        // The cast applies to the sum before the integer division, so x values 10.6 and 20.7 give
        // 31 / 2 = 15.
        int xCenter = (int) (nPt1.x + nPt2.x) / 2;
        int yCenter = (int) (nPt1.y + nPt2.y) / 2;
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        if (isSelected()) {
            canvas.drawCircle(nPt1.x, nPt1.y, RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, RADIUS, fPaint);
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(nPt1.x, nPt1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, SMALL_RADIUS, fPaint);
            // The square and a cross of two 2 * RADIUS strokes mark the midpoint of the connector.
            TCPaintUtils.drawSquare(xCenter, yCenter,RADIUS, canvas, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, xCenter - RADIUS, yCenter, xCenter + RADIUS, yCenter, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, xCenter, yCenter - RADIUS, xCenter, yCenter + RADIUS, fPaint, getGuideLineAppearance());
        }
        // This resets the FILL_AND_STROKE style set above, so the connector is stroked whether or
        // not the handles were drawn.
        fPaint.setStyle(Paint.Style.STROKE);
        TCPaintUtils.drawLine(canvas, (int) nPt1.x, (int) nPt1.y, (int) nPt2.x, (int) nPt2.y, fPaint, getGuideLineAppearance());
    }

    @Override
    public void draw(SeriesPaintInfo spi, android.graphics.Canvas canvas, Area paintArea, Series forSeries) {
        super.draw(spi, canvas, paintArea, forSeries);
        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        boolean rising = Utils.isRising(firstPoint, endPoint);
        PointF left = Utils.getLeftmost(firstPoint, endPoint);
        PointF right = Utils.getRightmost(firstPoint, endPoint);
        // Screen y grows downward, so y1 is the lower point on screen and width is the vertical
        // span in pixels.
        int y1 = (int) Math.max(firstPoint.y, endPoint.y);
        int y2 = (int) Math.min(firstPoint.y, endPoint.y);
        int width = y1 - y2;
        int lowestLineY = rising ? y2 : y1;
        float strokeWidth = fAppearance.getOutlineWidth();
        // -1 means no previous level line yet
        int y = -1;
        int prevColor = Color.TRANSPARENT;
        for (Level level : getDrawingParameter().getLevelList()) {
            // Each level value must parse as a float, and each level color must be a string
            // Color.parseColor accepts, or drawing throws.
            float value = Float.parseFloat(level.getValue());
            // With points at y 100 and 300 and a rising pair, level 0.5 lands at 200 and level 1
            // at 300. With a falling pair, level 0.5 lands at 200 and level 1 at 100.
            int levelY = Math.round(lowestLineY + width * value * (rising ? 1 : -1));
            PaintUtils.drawLine(canvas, left.x, levelY, right.x, levelY, fPaint, getAppearance());
            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            // The raw level string is shown with " %", so a level of "0.618" reads "0.618 %". The
            // label sits strokeWidth pixels above the line.
            canvas.drawText(String.valueOf(level.getValue() + " %"), left.x, levelY - strokeWidth, fTextPaint);
            // Converts the line's pixel height back to a value on the vertical axis, formatted to
            // getDecimalDigits() places and drawn 130 pixels left of the right end.
            String numericValue = String.valueOf(paintArea.getValueByCoordinate(getVerticalAxis(), levelY, true));
            canvas.drawText(NumericUtility.GetDoubleValueFormat(numericValue, new int[]{getDecimalDigits()}), right.x - 130, levelY - strokeWidth, fTextPaint);
            int color = Color.parseColor(level.getColor().getValue());
            // The first level only records its height and color; each later level fills the band
            // from the previous line to itself.
            if (y == -1) {
                y = levelY;
                prevColor = Color.parseColor(level.getColor().getValue());
            } else {
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(prevColor);
                // Each band takes the previous level's color at alpha 35 out of 255.
                fPaint.setAlpha(35);
                // The argument order makes the previous line the top edge when rising and the
                // current line the top edge otherwise, which matches level values that increase
                // along the list.
                if (rising) {
                    canvas.drawRect(left.x, y, right.x, levelY, fPaint);
                } else {
                    canvas.drawRect(left.x, levelY, right.x, y, fPaint);
                }
                y = levelY;
                prevColor = color;
            }
        }
    }

    @Override
    public JSONObject getOptionsJson() {
        JSONObject jsonObject = super.getOptionsJson();
        try {
            JSONArray levels = new JSONArray();
            List<Level> levelList = getDrawingParameter().getLevelList();
            for (Level level : levelList) {
                levels.put(level.getPublishChartJSON());
            }
            // A JSONException from this put is swallowed, leaving the object from super without
            // "levels".
            jsonObject.put("levels", levels);
        } catch (JSONException ex){
        }
        return jsonObject;
    }

    @Override
    public JSONObject getThemeJson() {
        // The theme is read again from the shared "febo_theme.json" asset on each call.
        TcAsset tcAsset = new TcAsset("febo_theme.json");
        return tcAsset.assetJSONContent();
    }

    @Override
    public String getPublishChartClassName() {
        return "fibonacciRetracements";
    }
}
