/*
 * Draws a Gann square over the rectangle spanned by two sticker points. It draws a grid in fifths
 * at the configured levels, a fan of rays from the start point, and quarter-ellipse arcs centred
 * on the start point. draw runs these in a fixed order on the shared fPaint, and only the arcs
 * change its colour, taken from a fixed eleven-entry palette. drawGuideLine draws white and black
 * handles and leaves fPaint white in stroke style. getOptionsJson exports the configured grid
 * levels together with the fixed fan and arc ratios and their colours.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCGannSquare extends TCAbstractSticker {

    /**
     * Divisors for the fan rays. The first six split the far vertical side, from 1/8 up to the
     * full height; the last five split the far horizontal side.
     */
    private float[] fanLevels = {8.0F, 5.0F, 4.0F, 3.0F, 2.0F, 1.0F, 2.0F, 3.0F, 4.0F, 5.0F, 8.0F};
    /**
     * Arc radii in fifths of the box: 5 reaches the box edge and 5.1 lies just beyond it.
     */
    private float[] arcLevels = {1, 1.4F, 1.5F, 2, 2.3F, 3, 3.2F, 4, 4.15F, 5, 5.1F};
    /**
     * One colour per index, shared by the arcs and by the exported fan and arc levels, so all
     * three arrays must keep the same length.
     */
    private String[] colors = {"#D73F36", "#90B634", "#2EB537", "#2EB691", "#3291B6", "#D73F36", "#90B634", "#2EB537",
            "#2EB691", "#2EB691", "#2EB691"};

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF startPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        int xMiddle = (int) (startPoint.x + endPoint.x) / 2;
        int yMiddle = (int) (startPoint.y + endPoint.y) / 2;
        // When the drawing is selected, handles are drawn in fixed resource colours rather than
        // the drawing's main colour.
        if (isSelected()) {
            // draw big circle
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
            fPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(startPoint.x, startPoint.y, RADIUS, fPaint);
            canvas.drawCircle(endPoint.x, endPoint.y, RADIUS, fPaint);
            // small circle
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(startPoint.x, startPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(endPoint.x, endPoint.y, SMALL_RADIUS, fPaint);

            TCPaintUtils.drawSquare(xMiddle, yMiddle, RADIUS, canvas, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, xMiddle - RADIUS, yMiddle, xMiddle + RADIUS, yMiddle, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, xMiddle, yMiddle - RADIUS, xMiddle, yMiddle + RADIUS, fPaint, fGuideLineAppearance);
        }
        // Leaves fPaint white and in stroke mode for the grid and fans that follow.
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        fPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF startPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();

        // Arcs run last because drawArcs recolours fPaint; the grid and the fans use whatever
        // colour fPaint holds on entry.
        drawLevels(startPoint, endPoint, canvas);
        drawFans(startPoint, endPoint, canvas);
        drawArcs(startPoint, endPoint, canvas);
    }

    private void drawLevels(PointF startPoint, PointF endPoint, Canvas canvas) {
        Path path = new Path();
        for (Level level : getDrawingParameter().getLevelList()) {
            // Grid levels must be integer strings; a value such as "2.5" throws
            // NumberFormatException.
            int levelValue = Integer.parseInt(level.getValue());

            // y = start.y − (height / 5) × level, so start.y 500, end.y 0 and level 2 give 300.
            // Level 0 lies on the start edge and level 5 on the end edge.
            path.moveTo(startPoint.x, startPoint.y - ((startPoint.y - endPoint.y) / 5.0F) * levelValue);
            path.lineTo(endPoint.x, startPoint.y - ((startPoint.y - endPoint.y) / 5.0F) * levelValue);

            path.moveTo(startPoint.x + ((endPoint.x - startPoint.x) / 5.0F) * levelValue, startPoint.y);
            path.lineTo(startPoint.x + ((endPoint.x - startPoint.x) / 5.0F) * levelValue, endPoint.y);
        }

        // All grid lines go into one path and are drawn with a single call.
        canvas.drawPath(path, fPaint);
    }

    private void drawFans(PointF startPoint, PointF endPoint, Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < fanLevels.length; i++) {
            // Rays 0 to 5 end on the vertical line x = end.x. With start.y 400 and end.y 0,
            // divisor 8 gives y 350, and divisor 1 gives the end corner.
            if (i < 6) {
                path.moveTo(startPoint.x, startPoint.y);
                path.lineTo(endPoint.x, startPoint.y - (startPoint.y - endPoint.y) / fanLevels[i]);
            } else {
                path.moveTo(startPoint.x, startPoint.y);
                // The remaining rays end on the edge y = end.y; with start.x 0 and end.x 400,
                // divisor 2 gives x 200.
                path.lineTo(startPoint.x + ((endPoint.x - startPoint.x) / fanLevels[i]), endPoint.y);
            }
        }
        canvas.drawPath(path, fPaint);
    }

    private void drawArcs(PointF startPoint, PointF endPoint, Canvas canvas) {
        PointF leftPoint = Utils.getLeftmost(startPoint, endPoint);

        // Android measures angles clockwise from three o'clock. With the start above the end, the
        // arc sweeps from 90 back to 0, covering the lower-right quadrant.
        int startAngle = startPoint.y < endPoint.y ? 90 : -90;
        int sweepAngle = startAngle * -1;

        for (int i = 0; i < arcLevels.length; i++) {
            // abs keeps the RectF ordered whatever the drag direction; level 5 gives half-sizes
            // equal to the box, so that ellipse passes through the end point's x and y.
            float xDelta = Math.abs(((endPoint.x - startPoint.x) / 5.0F) * arcLevels[i]);
            float yDelta = Math.abs(((startPoint.y - endPoint.y) / 5.0F) * arcLevels[i]);
            float x0 = startPoint.x - xDelta;
            float y0 = startPoint.y - yDelta;
            float x1 = startPoint.x + xDelta;
            float y1 = startPoint.y + yDelta;

            RectF rect = new RectF(x0, y0, x1, y1);

            fPaint.setColor(Color.parseColor(colors[i]));
            // If the start is not the leftmost point, the arc starts at 180 so the quarter opens
            // leftward; for example, 180 with a sweep of −90 covers the lower-left quadrant.
            canvas.drawArc(rect, leftPoint == startPoint ? startAngle : 180.0F, sweepAngle, false, fPaint);
        }
    }

    @Override
    public JSONObject getOptionsJson() {
        // A JSONException is ignored here, so the parent's options may come back without the
        // arrays that were not yet added.
        JSONObject object = super.getOptionsJson();
        try {
            JSONArray levels = new JSONArray();
            JSONArray arcs = new JSONArray();
            JSONArray fans = new JSONArray();


            for (Level level : getDrawingParameter().getLevelList()) {
                levels.put(level.getPublishChartJSON());
            }

            for (int i = 0; i < fanLevels.length; i++) {
                Level level = new Level();
                // Values print through String.valueOf, so the divisor 8 is exported as "8.0".
                level.setValue(String.valueOf(fanLevels[i]));
                level.setColor(new ColorObject(colors[i]));

                fans.put(level.getPublishChartJSON());
            }

            for (int i = 0; i < arcLevels.length; i++) {
                Level level = new Level();
                level.setValue(String.valueOf(arcLevels[i]));
                level.setColor(new ColorObject(colors[i]));

                arcs.put(level.getPublishChartJSON());
            }

            object.put("levels", levels);
            object.put("arcs", arcs);
            object.put("fans", fans);
        } catch (JSONException e) {
        }

        return object;
    }

    @Override
    public JSONObject getThemeJson() {
        return new TcAsset("febo_theme.json").assetJSONContent();
    }

    @Override
    public String getPublishChartClassName() {
        return "gannSquare";
    }
}
