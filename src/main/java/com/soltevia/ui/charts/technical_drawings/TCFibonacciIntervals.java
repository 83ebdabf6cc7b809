/*
 * Draws a two-point chart sticker as a row of vertical lines, spaced by a growing integer sequence
 * times the horizontal gap between the points, and supplies its saved settings. drawGuideLine
 * draws the point handles and a dashed white connector. draw lays out the vertical lines and their
 * integer labels. Both read the first two entries of stickerPointList, so the sticker needs at
 * least two points. fPaint is shared by these steps, and applyTextColor resets it to fill style,
 * the main color and the drawing width inside the loop.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciIntervals extends TCAbstractSticker {
    @Override
    public void drawGuideLine(Canvas canvas, Area paintArea, Series forSeries) {
        PointF nPt1 = stickerPointList.get(0).getPixelPoint();
        PointF nPt2 = stickerPointList.get(1).getPixelPoint();
        if (isSelected()) {
            // The outer circles use whatever color and style fPaint already holds; only the inner
            // circles below get the main color and a filled style.
            canvas.drawCircle(nPt1.x, nPt1.y, RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(nPt1.x, nPt1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(nPt2.x, nPt2.y, SMALL_RADIUS, fPaint);
        }
        // The guide appearance is overwritten with white and a dashed outline on every call, so
        // other settings made to it do not survive a redraw.
        getGuideLineAppearance().setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        getGuideLineAppearance().setOutlineStyle(OutlineStyle.DASH);
        PaintUtils.drawLine(canvas, nPt1.x, nPt1.y, nPt2.x, nPt2.y, fPaint, getGuideLineAppearance());
    }

    @Override
    public void draw(SeriesPaintInfo spi, android.graphics.Canvas canvas, Area paintArea, Series forSeries) {
        super.draw(spi, canvas, paintArea, forSeries);
        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        // The direction is +1 when the end point is at or right of the first, so equal x values
        // count as rightward; the width is then zero and every line falls on firstPoint.x.
        float direction = (Math.max(firstPoint.x, endPoint.x) == endPoint.x ? 1.0f : -1.0f);
        PointF rightPoint = Utils.getRightmost(firstPoint, endPoint);
        PointF leftPoint = Utils.getLeftmost(firstPoint, endPoint);
        float width = rightPoint.x - leftPoint.x;
        applyTextColor();
        // Lines at multiples 0, 1, 2, 3, 5, 8, ... of the distance between the two points
        int a = 0;
        int prev = 0;
        int b = 1;
        // Thirteen passes draw multiples up to 233. For example, with points 40 pixels apart and
        // the end point on the left, the fifth line (a = 5) lands 200 pixels left of firstPoint.x.
        for (int i = 0; i < 13; i++) {
            float tmpPosition = firstPoint.x + (a * width * direction);
            // Each line runs from the top of the canvas to its maximum bitmap height, so it spans
            // the full height whatever the points' y values are.
            TCPaintUtils.drawLine(canvas, (int) tmpPosition, 0, (int) tmpPosition, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
            applyTextColor();
            // Labels sit RADIUS pixels right of their line, at the first point's height.
            canvas.drawText(String.valueOf(a), tmpPosition + RADIUS, firstPoint.y, fTextPaint);
            // After the first pass a becomes 1 with prev and b both 1, and after the second a
            // becomes 2 with b = 2.
            a = prev + b;
            prev = b;
            b = a;
        }
    }
    private void applyTextColor(){
        fAppearance.applyText(fPaint);
        fPaint.setTextSize(getSize());
        fPaint.setStyle(Paint.Style.FILL);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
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
            // If this put throws JSONException, the exception is swallowed and the object from
            // super is returned without "levels".
            jsonObject.put("levels", levels);
        } catch (JSONException ex){
        }
        return jsonObject;
    }

    @Override
    public JSONObject getThemeJson() {
        // A new TcAsset reads "febo_theme.json" on every call; the other Fibonacci stickers load
        // the same file.
        TcAsset tcAsset = new TcAsset("febo_theme.json");
        return tcAsset.assetJSONContent();
    }

    @Override
    public String getPublishChartClassName() {
        // This is the same identifier that TCFibonacciTimeZones returns.
        return "fibonacciTimeZones";
    }
}
