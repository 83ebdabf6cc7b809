/*
 * Draws a Gann fan of rays from the start point, one per configured level, extended to or past the
 * canvas edge on the end point's side. A translucent fill separates each pair of neighbouring
 * rays. Levels and their colours come from the drawing parameters, so getOptionsJson exports the
 * same list that draw uses. drawGuideLine adds selection handles and leaves fPaint in the main
 * colour, width and stroke style. The theme is read from a bundled asset.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCGannFanSticker extends TCAbstractSticker {

    /**
     * Stroke paint for the rays, recoloured for each level by draw.
     */
    Paint paint = new Paint();

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF startPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        int xMiddle = (int) (startPoint.x + endPoint.x) / 2;
        int yMiddle = (int) (startPoint.y + endPoint.y) / 2;
        // When the drawing is selected, handles are drawn at both anchors and a crossed square at
        // their truncated midpoint.
        if (isSelected()) {
            // draw big circle
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            fPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(startPoint.x, startPoint.y, RADIUS, fPaint);
            canvas.drawCircle(endPoint.x, endPoint.y, RADIUS, fPaint);
            // small circle
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(startPoint.x, startPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(endPoint.x, endPoint.y, SMALL_RADIUS, fPaint);

            TCPaintUtils.drawSquare(xMiddle, yMiddle, RADIUS, canvas, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, xMiddle - RADIUS, yMiddle, xMiddle + RADIUS, yMiddle, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, xMiddle, yMiddle - RADIUS, xMiddle, yMiddle + RADIUS, fPaint, fGuideLineAppearance);
        }
        // Resets fPaint whether or not handles were drawn, since the handle code left it in fill
        // mode.
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fPaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        List<StickerPoint> points = stickerPointList;
        PointF startPoint = points.get(0).getPixelPoint();
        PointF endPoint = points.get(1).getPixelPoint();

        paint.setStyle(Paint.Style.STROKE);

        // Whichever point is left or right decides whether the rays run off the right edge or the
        // left edge.
        PointF rightPoint = Utils.getRightmost(startPoint, endPoint);
        PointF leftPoint = Utils.getLeftmost(startPoint, endPoint);

        boolean isRising = Utils.isRising(startPoint, endPoint);

        // Screen y grows downward, so maxY belongs to the lower point on screen.
        int maxY = (int) Math.max(startPoint.y, endPoint.y);
        int minY = (int) Math.min(startPoint.y, endPoint.y);

        int yDelta = maxY - minY;
        int yOffset = isRising ? minY : maxY;

        // Rays reach at least canvas width + 1, so a rightward fan always runs off the right edge.
        int maxX = (int) Math.max(rightPoint.x, canvas.getWidth() + 1);
        int minX = (int) Math.max(leftPoint.x, canvas.getWidth() + 1);

        int startY = 0;

        // This compares references and is true when the start point is the rightmost, so the fan
        // opens leftward. The vertical offset and span are then mirrored and the rays end at or
        // left of x 0.
        if (rightPoint == startPoint) {
            yOffset = isRising ? maxY : minY;
            yDelta = (int) (yDelta * -1.0F);

            maxX = (int) Math.min(endPoint.x, 0f);
            minX = (int) Math.min(startPoint.x, 0f);
        }

        for (Level level : getDrawingParameter().getLevelList()) {

            // Each level value must parse as a float; a non-numeric value throws
            // NumberFormatException and ends the draw.
            float val = Float.parseFloat(level.getValue());
            int color = Color.parseColor(level.getColor().getValue());

            // For a rightward fan with minY 200, maxY 400 and level 0.5, a rising fan gives 200 +
            // 200 × 0.5 = 300 and a falling one gives 400 − 100 = 300.
            float y0 = Math.round(yOffset + yDelta * val * (isRising ? 1.0F : -1.0F));
            // y1, from Utils.getY, is the y at which this level's ray ends at maxX.
            int y1 = Utils.getY(startPoint.x, startPoint.y, endPoint.x, y0, minX);

            // A startY of 0 means no previous ray, so the first level draws only its line. A
            // previous ray ending exactly at y 0 also gets no band.
            if (startY != 0) {
                // Triangle from the start point to this ray's end and the previous ray's end,
                // filled in this level's colour at alpha 35.
                Path p = new Path();
                p.moveTo(startPoint.x, startPoint.y);
                p.lineTo(maxX, y1);
                p.lineTo(maxX, startY);
                p.lineTo(startPoint.x, startPoint.y);

                // This local Paint shadows the field, which is why the line below uses this.paint.
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(35);
                canvas.drawPath(p, paint);
                p.reset();
            }

            this.paint.setColor(color);
            canvas.drawLine(startPoint.x, startPoint.y, maxX, y1, this.paint);

            // Saves this ray's end so the next level can fill the band between the two rays.
            startY = y1;
        }
    }

    @Override
    public JSONObject getOptionsJson() {
        JSONObject object = super.getOptionsJson();
        try {
            JSONArray levels = new JSONArray();

            for (Level level : getDrawingParameter().getLevelList()) {
                levels.put(level.getPublishChartJSON());
            }

            object.put("levels", levels);
        } catch (JSONException e) {
        }

        return object;
    }

    @Override
    public JSONObject getThemeJson() {
        // Same bundled theme asset as the square drawing.
        return new TcAsset("febo_theme.json").assetJSONContent();
    }

    @Override
    public String getPublishChartClassName() {
        return "gannFan";
    }
}
