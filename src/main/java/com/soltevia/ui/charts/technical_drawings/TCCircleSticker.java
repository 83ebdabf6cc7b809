/*
 * Draws a circle centred on the first anchor point with a radius equal to the rounded distance to
 * the second point, so the second point lies on the circumference. drawGuideLine draws filled
 * handles on both points when selected, then always leaves fPaint stroked in the main colour and
 * drawing width. getThemeJson and getLineJson extend the superclass JSON with a fixed
 * semi-transparent fill and an enabled stroke.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TCCircleSticker extends TCAbstractSticker {
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
            if (isSelected()) {
                PointF ptBeg = stickerPointList.get(0).getPixelPoint();
                PointF ptEnd = stickerPointList.get(1).getPixelPoint();

                canvas.drawCircle(ptBeg.x, ptBeg.y, RADIUS, fPaint);
                canvas.drawCircle(ptEnd.x, ptEnd.y, RADIUS, fPaint);

                fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
                fTextPaint.setColor( Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
                fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

                canvas.drawCircle(ptBeg.x, ptBeg.y, RADIUS - 2, fPaint);
                canvas.drawCircle(ptEnd.x, ptEnd.y, RADIUS - 2, fPaint);

            }
            // Runs whether or not the sticker is selected, so fPaint ends up as a stroke in the
            // main colour; a circle drawn with it afterwards is outlined, not filled.
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            fPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Euclidean distance rounded to a whole pixel. For example, (0,0)–(3,4) gives 5, and
     * (0,0)–(1,1) gives 1.414, which rounds to 1.
     */
    private float length(PointF from, PointF to) {
        double dx = Math.abs(to.x - from.x);
        double dy = Math.abs(to.y - from.y);
        return Math.round(  Math.sqrt(dx * dx + dy * dy) );
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF ptBeg = stickerPointList.get(0).getPixelPoint();
        PointF ptEnd = stickerPointList.get(1).getPixelPoint();

        float radius = length(ptBeg, ptEnd);

        // Uses whatever style and colour fPaint currently holds.
        canvas.drawCircle(ptBeg.x, ptBeg.y, radius, fPaint);
    }

    @Override
    public JSONObject getThemeJson() {
        // The superclass JSON is extended in place with a "fill" object.
        JSONObject themeJson = super.getThemeJson();

        try {
            JSONObject json = new JSONObject();
            // The fill colour is a fixed rgba string with 0.3 alpha, independent of the main
            // colour parameter.
            json.put("fillColor", "rgba(255, 165, 0, 0.3)");
            json.put("fillEnabled", true);
            themeJson.put("fill", json);
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped in an unchecked exception.
            throw new RuntimeException(e);
        }
        return themeJson;
    }

    @Override
    public JSONObject getLineJson() {
        JSONObject lineJson = super.getLineJson();
        try {
            // Turns on the stroke in the superclass's line JSON.
            lineJson.put("strokeEnabled", true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return lineJson;
    }

    @Override
    public String getPublishChartClassName() {
        // Fixed identifier returned for publishing this drawing type.
        return "circle";
    }

}
