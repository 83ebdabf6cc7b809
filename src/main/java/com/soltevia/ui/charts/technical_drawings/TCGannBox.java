/*
 * Draws a Gann box between two sticker points. It fills translucent vertical bands and lines at
 * fixed fractions of the horizontal span, then horizontal bands and lines at the same fractions of
 * the vertical span, and labels each line on both sides. Colours come from one palette indexed by
 * level position, so the time and price lines at the same index share a colour. drawGuideLine adds
 * selection handles and leaves fPaint set to the drawing's main colour, width and stroke style,
 * and draw calls the parent's draw before laying out the grid. getOptionsJson exports these fixed
 * levels and getThemeJson a fixed theme.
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
import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCGannBox extends TCAbstractSticker {

    /**
     * Fractions of the vertical (price) span in ascending order. draw depends on that order,
     * because each band fills the gap from the previous line to the current one.
     */
    private float[] split = {0, 0.25f, 0.382f, 0.5f, 0.618f, 0.75f, 1};
    /**
     * Fractions of the horizontal (time) span. Both arrays hold seven entries, and draw and
     * getOptionsJson read colors at the same index, so neither array may outgrow the nine-entry
     * palette.
     */
    private float[] timeSplit = {0, 0.25f, 0.382f, 0.5f, 0.618f, 0.75f, 1};

    private String[] colors = {"#808080", "#F52828", "#95CC28", "#28CC28", "#28CC95", "#2895CC", "#808080", "#F52828", "#95CC28"};

    /**
     * Label paint for the price levels, reset by applyTextColor before each label.
     */
    private Paint paint = new Paint();
    private Paint linePaint = new Paint();

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF startPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        // The cast applies to the sum, so the midpoint is truncated to a whole pixel before the
        // integer halving.
        int xMiddle = (int) (startPoint.x + endPoint.x) / 2;
        int yMiddle = (int) (startPoint.y + endPoint.y) / 2;
        // When the drawing is selected, handles are drawn at both anchors and a crossed square at
        // the midpoint.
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
        // This runs whether or not handles were drawn, returning fPaint to stroke style after the
        // handle code left it in fill mode.
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF startPoint = stickerPointList.get(0).getPixelPoint();
        PointF endPoint = stickerPointList.get(1).getPixelPoint();
        fPaint.setStyle(Paint.Style.STROKE);

        float distance = endPoint.x - startPoint.x;
        float heightDelta = endPoint.y - startPoint.y;
        // lastX and lastY2 carry the previous line's position, so each filled rectangle spans from
        // the last line to the current one.
        float lastX = startPoint.x;
        float lastY2 = endPoint.y;

        for (int i = 0; i < timeSplit.length; i++) {
            float value = timeSplit[i];
            int color = Color.parseColor(colors[i]);

            // The time line's x is start.x + distance × fraction: start.x 100, end.x 500 and
            // fraction 0.25 give 200. A negative distance places the lines leftward.
            PointF p3time = new PointF(distance * value + startPoint.x, startPoint.y);
            PointF p4time = new PointF(distance * value + startPoint.x, endPoint.y);

            fPaint.setStyle(Paint.Style.FILL);
            fPaint.setColor(color);
            fPaint.setAlpha(35);
            // Translucent band between the previous vertical line and this one. On the first pass
            // lastX equals start.x, so the rectangle has zero width.
            canvas.drawRect(lastX, p3time.y, p4time.x, lastY2, fPaint);

            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(p3time.x, p3time.y, p4time.x, p4time.y, linePaint);

            applyTextColor();

            // Screen y grows downward, so this branch is a box drawn upward from the start point;
            // the label offsets push the labels outside the top and bottom edges.
            if (startPoint.y > endPoint.y) {
                // Labels print the fraction through String.valueOf, so 0 and 1 read "0.0" and
                // "1.0".
                canvas.drawText(String.valueOf(value), p3time.x - 15, p4time.y - 25, fTextPaint);
                canvas.drawText(String.valueOf(value), p3time.x - 15, p3time.y + 37, fTextPaint);
            } else {
                canvas.drawText(String.valueOf(value), p3time.x + 5, p4time.y + 50, fTextPaint);
                canvas.drawText(String.valueOf(value), p3time.x + 2, p3time.y - 25, fTextPaint);
            }

            lastX = p3time.x;
            lastY2 = p4time.y;
        }

        // On entry lastX and lastY2 still hold end.x and end.y from the time loop.
        for (int i = 0; i < split.length; i++) {
            float value = split[i];
            int color = Color.parseColor(colors[i]);

            // The price line's y is start.y + heightDelta × fraction, and the line spans the full
            // width from start.x to end.x.
            PointF p3 = new PointF(startPoint.x, startPoint.y + heightDelta * value);
            PointF p4 = new PointF(endPoint.x, startPoint.y + heightDelta * value);


            // The first price line has no predecessor, so no band is filled until lastX and lastY2
            // have been taken from it.
            if (i > 0) {
                fPaint.setStyle(Paint.Style.FILL);
                fPaint.setColor(color);
                fPaint.setAlpha(35);
                canvas.drawRect(lastX, p3.y, p4.x, lastY2, fPaint);
            }

            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(p3.x, p3.y, p4.x, p4.y, linePaint);

            applyTextColor();

            // When the box runs right to left the start side is on the right, so the label offsets
            // are mirrored to keep the labels outside the box.
            if (startPoint.x > endPoint.x) {
                canvas.drawText(String.valueOf(value), p3.x + 30, p3.y - 2, paint);
                canvas.drawText(String.valueOf(value), p4.x - 80, p3.y - 2, paint);
            } else {
                canvas.drawText(String.valueOf(value), p3.x - 70, p3.y + 5, paint);
                canvas.drawText(String.valueOf(value), p4.x + 10, p3.y + 5, paint);
            }

            lastX = p3.x;
            lastY2 = p4.y;
        }
    }

    /**
     * Prepares the label paint in this order: text appearance, size from getSize, fill style, then
     * the white resource colour, which is set last.
     */
    private void applyTextColor() {
        fAppearance.applyText(paint);
        paint.setTextSize(getSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

    @Override
    public JSONObject getOptionsJson() {
        // Extends the parent's options with the fixed price and time levels, each paired with the
        // palette colour at the same index.
        JSONObject object = super.getOptionsJson();
        try {
            JSONArray levels = new JSONArray();
            JSONArray timeLevels = new JSONArray();

            for (int i = 0; i < split.length; i++) {
                Level level = new Level();
                level.setValue(String.valueOf(split[i]));
                level.setColor(new ColorObject(colors[i]));

                levels.put(level.getPublishChartJSON());
            }

            for (int i = 0; i < timeSplit.length; i++) {
                Level level = new Level();
                level.setValue(String.valueOf(timeSplit[i]));
                level.setColor(new ColorObject(colors[i]));

                timeLevels.put(level.getPublishChartJSON());
            }

            // A JSONException from these puts is ignored, so the parent's options come back
            // without any array not yet added.
            object.put("levels", levels);
            object.put("timeLevels", timeLevels);
        } catch (JSONException e) {
        }

        return object;
    }

    @Override
    public JSONObject getThemeJson() {
        // The theme is fixed and does not read the drawing's current parameters.
        JSONObject json = new JSONObject();
        try {
            JSONObject angles = new JSONObject();
            angles.put("strokeColor", "rgb(128,128,128)");
            json.put("angles", angles);
            // width still reaches the result even though it is added after angles was put, because
            // the JSONObject holds a reference to angles.
            angles.put("width", 1);

            json.put("reverse", false);
            json.put("showTimeLevelBackground", true);
            json.put("showPriceLevelBackground", true);
            json.put("showBottomLabels", true);
            json.put("showTopLabels", true);
            json.put("showRightLabels", true);
            json.put("showLeftLabels", true);

            json.put("showAngles", false);

            return json;
        } catch (JSONException e) {
            // Checked JSON errors are rethrown unchecked, so a failure here is not silently
            // ignored.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getPublishChartClassName() {
        return "gannBox";
    }
}
