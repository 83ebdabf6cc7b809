/*
 * Draws a two-point extension sticker as horizontal level lines over the points' horizontal span.
 * The lines are measured from the opposite end of the vertical distance than in the retracement
 * sticker. Each line carries its level value, the chart value at that height, and a translucent
 * band back to the previous line. drawGuideLine draws the connector in the sticker text color and,
 * when selected, the handles and a centre square with a cross. Both drawing methods need at least
 * two entries in stickerPointList and reuse fPaint for lines, text and bands, resetting color,
 * width and style as they go.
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
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciStretchSticker extends TCAbstractSticker {

    public TCFibonacciStretchSticker(String p_strResourcePath) {
        super(p_strResourcePath);
    }
    public TCFibonacciStretchSticker() {
        super();
        // Only this constructor calls setFree(true).
        setFree(true);
    }
    @Override
    public void drawGuideLine(Canvas canvas, Area paintArea, Series forSeries) {
        PointF nPt1 = stickerPointList.get(0).getPixelPoint();
        PointF nPt2 = stickerPointList.get(1).getPixelPoint();
        // The cast applies before the division, so x values 10.6 and 20.7 give a centre x of 15.
        int xCenter = (int) (nPt1.x + nPt2.x) / 2;
        int yCenter = (int) (nPt1.y + nPt2.y) / 2;
        // The handles are drawn only when selected; the connector below applies its own outline.
        if (isSelected()) {
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            canvas.drawCircle(nPt1.x, nPt1.y, RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(nPt1.x, nPt1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, SMALL_RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            TCPaintUtils.drawSquare(xCenter, yCenter,RADIUS, canvas, fPaint, getGuideLineAppearance());
            // The guide outline is applied to fPaint before the cross strokes, after the square
            // has used the main color and drawing width set just above.
            getGuideLineAppearance().applyOutline(fPaint);
            TCPaintUtils.drawLine(canvas, xCenter - RADIUS, yCenter, xCenter + RADIUS, yCenter, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, xCenter, yCenter - RADIUS, xCenter, yCenter + RADIUS, fPaint, getGuideLineAppearance());
        }
        fPaint.setStyle(Paint.Style.STROKE);
        // This sets the shared guide appearance's outline color to the sticker text color
        // resource, and the setting stays in that appearance for later calls.
        getGuideLineAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.sticker_text_color));
        getGuideLineAppearance().applyOutline(fPaint);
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
        int y1 = (int) Math.max(firstPoint.y, endPoint.y);
        int y2 = (int) Math.min(firstPoint.y, endPoint.y);
        int width = y1 - y2;
        // Levels start from the end opposite to the retracement sticker: when rising, highestLineY
        // is y1 and the levels move upward from it.
        int highestLineY = rising ? y1 : y2;
        float strokeWidth = fAppearance.getOutlineWidth();
        // -1 means no previous level line yet
        int y = -1;
        int prevColor = Color.TRANSPARENT;
        for (Level level : getDrawingParameter().getLevelList()) {
            float value = Float.parseFloat(level.getValue());
            int color = Color.parseColor(level.getColor().getValue());
            // With points at y 100 and 300 and a rising pair, 0.5 lands at 200, 1 at 100, and
            // 1.618 at -24, above the top point. With a falling pair, 1.618 lands at 424.
            int levelY = Math.round(highestLineY + width * value * (rising ? -1 : 1));
            // The level line uses fAppearance's outline. Its text settings, the main color and the
            // drawing width then replace that outline state before the labels are drawn.
            fAppearance.applyOutline(fPaint);
            TCPaintUtils.drawLine(canvas, (int) left.x, levelY, (int) right.x, levelY, fPaint, getAppearance());
            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            fPaint.setTextSize(getSize());
            // The label shows the parsed float, not the raw string, so "1" is labelled "1.0 %" and
            // "0.5" is labelled "0.5 %".
            canvas.drawText(String.valueOf(value + " %"), left.x, levelY - strokeWidth, fTextPaint);
            String numericValue = String.valueOf(paintArea.getValueByCoordinate(getVerticalAxis(), levelY, true));
            // The chart value at the line's height is drawn 135 pixels left of the right end with
            // fPaint, which now holds the main color and text size, while the percentage label
            // uses fTextPaint.
            canvas.drawText(NumericUtility.GetDoubleValueFormat(numericValue, new int[]{getDecimalDigits()}), right.x - 135, levelY - strokeWidth, fPaint);
            // Bands start with the second level; the first level only sets y and prevColor below.
            if (y != -1) {
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(prevColor);
                // The band uses the previous level's color at alpha 35 out of 255.
                fPaint.setAlpha(35);
                // When rising, later levels sit higher (smaller y), so the current line is the top
                // edge and the previous line the bottom; the falling branch swaps them.
                if (rising) {
                    canvas.drawRect(left.x, levelY, right.x, y, fPaint);
                } else {
                    canvas.drawRect(left.x, y, right.x, levelY, fPaint);
                }
            }
            y = levelY;
            prevColor = color;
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
            // A JSONException from this put is swallowed and the result lacks "levels".
            jsonObject.put("levels", levels);
        } catch (JSONException ex){
        }
        return jsonObject;
    }

    @Override
    public JSONObject getThemeJson() {
        // The theme comes from the same "febo_theme.json" asset as the other Fibonacci stickers.
        TcAsset tcAsset = new TcAsset("febo_theme.json");
        return tcAsset.assetJSONContent();
    }

    @Override
    public String getPublishChartClassName() {
        return "fibonacciExtensions";
    }
}
