/*
 * Holds one sticker anchor point in two forms: data coordinates with an optional date label, which
 * are written to and read from JSON, and a screen-pixel position computed from them. pixelPoint
 * starts null, so fromJSONObject or setPixelPoint must run before setPixelPointValues or copy,
 * which both read it.
 */
package com.welrorel.stockchart.stickers;

import android.graphics.PointF;

import com.welrorel.stockchart.SeriesPaintInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerPoint {

    private PointF pixelPoint;  // position of the point in screen pixels
    private String xDate;
    private double dataX;
    private double dataY;

    public PointF getPixelPoint() {
        return pixelPoint;
    }

    public void setPixelPoint(PointF pixelPoint) {
        this.pixelPoint = pixelPoint;
    }

    public String getxDate() {
        return xDate;
    }

    public void setxDate(String xDate) {
        this.xDate = xDate;
    }

    public double getfX() {
        return dataX;
    }

    public void setfX(double dataX) {
        this.dataX = dataX;
    }

    public double getfY() {
        return dataY;
    }

    public void setfY(double dataY) {
        this.dataY = dataY;
    }

    public void fromJSONObject(JSONObject jsonObject) throws JSONException {
        // getDouble throws JSONException when x or y is missing or not numeric; if y fails, dataX
        // has already been overwritten.
        dataX = jsonObject.getDouble("x");
        dataY = jsonObject.getDouble("y");

        // xDate is optional; when it is absent, the previous value is kept.
        if (jsonObject.has("xDate")) {
            xDate = jsonObject.getString("xDate");
        }

        // Pixel positions are not stored, so a zero point is created here and filled in later by
        // setPixelPointValues.
        pixelPoint = new PointF();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // After reset the coordinates are NaN, and JSONObject.put rejects NaN with a
        // JSONException.
        jsonObject.put("x", dataX);
        jsonObject.put("y", dataY);
        // put with a null value removes the key, so a point without a date is written with no
        // xDate entry, which matches the has() check on reading.
        jsonObject.put("xDate", xDate);

        return jsonObject;
    }

    public void reset() {
        // Clears the data coordinates; pixelPoint is left untouched.
        dataX = Double.NaN;
        dataY = Double.NaN;
    }

    /**
     * Sets the point data to the correct pixel values for the given SeriesPaintInfo.
     */
    public void setPixelPointValues(SeriesPaintInfo spi) {
        // spi converts data values to pixels; the pixel position is not kept in step
        // automatically, so call this again whenever spi changes.
        pixelPoint.x = spi.getX(dataX);
        pixelPoint.y = spi.getY(dataY);
    }

    /**
     * Creates a deep copy of this StickerPoint.
     */
    public StickerPoint copy() {
        StickerPoint retVal = new StickerPoint();
        // The PointF is duplicated so that moving the copy's pixel position leaves this point
        // unchanged.
        retVal.setPixelPoint(new PointF(pixelPoint.x, pixelPoint.y));
        retVal.setxDate(xDate);
        retVal.setfX(dataX);
        retVal.setfY(dataY);
        return retVal;
    }

}
