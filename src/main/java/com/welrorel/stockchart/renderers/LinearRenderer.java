/*
 * Builds one Path over a draw pass. preDraw clears it, drawPoint adds each point's chosen value at
 * the middle of its column, and postDraw strokes it with the appearance's outline. fFirstX, fLastX
 * and fPaintInfo are kept for subclasses that fill below the line. The value index goes into the
 * JSON and is read back from it.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.welrorel.stockchart.AppearanceColor;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the points with a line through one of their values (by default the first).
 */
public class LinearRenderer extends AbstractRenderer implements AppearanceColor {

    private int fValueIndex = 0;

    protected final Paint fPaint = new Paint();
    protected final Path fPath = new Path();
    protected boolean fHasPoints;
    protected float fFirstX;
    protected float fLastX;
    protected SeriesPaintInfo fPaintInfo;

    /**
     * Which value of each point the line goes through, e.g. 3 for the close of a StockPoint.
     */
    public void setStockPointValueIndex(int index) {
        fValueIndex = index;
    }

    @Override
    public void preDraw(Canvas canvas) {
        fPath.reset();
        fHasPoints = false;
    }

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow, float pixelXHigh,
            AbstractPoint point) {
        double value = point.getValueAt(fValueIndex);
        if (Double.isNaN(value))
            return;
        fPaintInfo = paintInfo;
        float x = (pixelXLow + pixelXHigh) / 2f;
        float y = paintInfo.getY(value);
        // The first plotted point of a pass starts the path and later ones extend it. NaN points
        // return early, so the line joins their neighbours directly.
        if (!fHasPoints) {
            fPath.moveTo(x, y);
            fFirstX = x;
            fHasPoints = true;
        } else {
            fPath.lineTo(x, y);
        }
        fLastX = x;
    }

    @Override
    public void postDraw(Canvas canvas) {
        // A negative outline width turns the line off, and so does a pass in which every value was
        // NaN.
        if (!fHasPoints || getAppearance().getOutlineWidth() < 0)
            return;
        getAppearance().applyOutline(fPaint);
        fPaint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(fPath, fPaint);
    }

    /**
     * A line chart takes the rise colour.
     */
    @Override
    public void resetColors(int riseColor, int fallColor) {
        getAppearance().setOutlineColor(riseColor);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        json.put("valueIndex", fValueIndex);
        return json;
    }

    @Override
    public void fromJSONObject(JSONObject json) throws JSONException {
        super.fromJSONObject(json);
        // getInt throws JSONException when "valueIndex" is missing, so saved JSON must include it.
        fValueIndex = json.getInt("valueIndex");
    }
}
