package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.utils.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws the points of a Series. Every renderer needs a public no-argument constructor, because a
 * loaded Series makes its renderer from the stored class name.
 */
public abstract class AbstractRenderer extends JSONSerializable {

    private final Appearance fAppearance = new Appearance();

    /**
     * The colours of the series, also used for its last-value marker.
     */
    public Appearance getAppearance() {
        return fAppearance;
    }

    /**
     * Draws one point into the slot pixelXLow..pixelXHigh.
     */
    public abstract void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow,
            float pixelXHigh, AbstractPoint point);

    /**
     * Called before the first point of a draw pass.
     */
    public void preDraw(Canvas canvas) {
    }

    /**
     * Called after the last point of a draw pass.
     */
    public void postDraw(Canvas canvas) {
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        json.put("appearance", fAppearance.toJSONObject());
        return json;
    }

    @Override
    public void fromJSONObject(JSONObject json) throws JSONException {
        fAppearance.fromJSONObject(json.getJSONObject("appearance"));
    }
}
