/*
 * Base class for chart drawings built on the chart library's AbstractSticker. It adds style, a
 * display name, a symbol, an id, visibility and an alert flag to the library sticker. It saves and
 * restores itself as JSON, and it also writes a separate publish JSON shape whose className each
 * subclass supplies. Drawing reuses the shared fPaint and fTextPaint, so draw sets their colour
 * and stroke width from drawingParameter on every call before it paints the selection handles, the
 * price labels and the alert icon. drawingParameter must be set before draw, toJSONObject,
 * setColors, getLineJson or getParameterMapFromJSON, because all of them dereference it.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.ChartElement;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.DrawingParameter;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TCAbstractSticker extends AbstractSticker implements Cloneable, ChartElement {

    /**
     * Starts as white and can be changed through setColor or setPaintColor. Painting in this class
     * takes its colour from drawingParameter instead.
     */
    private int color;
    /**
     * Used as the fPaint text size and as the downward offset of price labels when the sticker is
     * drawn. It also raises the alert icon by the same amount.
     */
    private float size;
    private TranslatedString translatedString;
    private String symbol;
    /**
     * Number of fraction digits in the price labels under the handles. It stays 0 until
     * setDecimalDigits or resetFormattedYValue is called.
     */
    private int decimalDigits;
    private DrawingParameter drawingParameter;
    private boolean visible = true;
    /**
     * Taken from the saved JSON, or given a new random UUID when the JSON has none. It is written
     * out as "id" in the publish options.
     */
    private String stickerId;
    private boolean hasAlert;
    /**
     * Reused on every alert-icon draw, so it always holds the bounds of the icon drawn last.
     */
    private RectF alertIconRect = new RectF();

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    @Override
    public void setLocked(boolean locked) {
        fLocked = locked;
    }

    @Override
    public boolean isLocked() {
        return fLocked;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }


    public TCAbstractSticker()
    {
        this(Area.DEFAULT_NAME);
    }

    /**
     * Every default colour here is read through MainActivity.getAppContext(), so a sticker can
     * only be built once that context is available.
     */
    public TCAbstractSticker(String areaName)
    {
        super(areaName);

        //Just for design defaults
        fGuideLineAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        fAppearance.setOutlineWidth(2f);
        this.fGuideLineAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        this.labelAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        this.labelAppearance.getFont().setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));

        color = MainActivity.getAppContext().getResources().getColor(R.color.white_color);
        // The same 35 px is also set as fTextPaint's text size just below. A later setSize does
        // not change fTextPaint.
        size = 35f;
        translatedString = new TranslatedString();
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fTextPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        fTextPaint.setTextSize(size);
        fTextPaint.setStyle(Paint.Style.FILL);
        fTextPaint.setAntiAlias(true);
        fPaint.setAntiAlias(true);
    }

    @Override
    public String getAreaName() {
        return fAreaName;
    }

    @Override
    public void setAreaName(String trendName) {
        fAreaName = trendName;
    }

    @Override
    public void fromJSONObject(JSONObject json)
    {
        try {
            // The base class restores its own fields first, and the fields of this class are read
            // afterwards.
            super.fromJSONObject(json);
            if (json.has("translatedString")) {
                JSONObject jsonObject = json.getJSONObject("translatedString");
                translatedString.fromJsonObject(jsonObject);
            }

            // Both "translatedString" and "field" load into the same object. When both keys are
            // present, "field" is applied second, so its values win.
            if (json.has("field")) {
                JSONObject jsonObject = json.getJSONObject("field");

                translatedString.fromJsonObject(jsonObject);
            }
            // drawingParameter is replaced only when "parameters" is present. Otherwise it keeps
            // its earlier value, which is null on a newly built sticker.
            if (json.has("parameters")) {
                JSONObject parameters = json.getJSONObject("parameters");
                drawingParameter = new DrawingParameter();
                drawingParameter.fromJson(parameters);
            }

            // "symbol" and "visible" are required here. A missing key raises JSONException, which
            // is rethrown as RuntimeException.
            symbol = json.getString("symbol");
            visible = json.getBoolean("visible");
            // JSON without an id gets a new random id each time it is loaded, so reloading the
            // same data gives a different id.
            stickerId =json.has("stickerId") ? json.getString("stickerId") : String.valueOf(UUID.randomUUID());
            // A missing "hasAlert" key leaves the current flag unchanged.
            if (json.has("hasAlert"))
                hasAlert = json.getBoolean("hasAlert");
        }catch (JSONException e){
            throw  new RuntimeException(e);
        }
    }

    @Override
    public JSONObject toJSONObject()
    {
        try {
            JSONObject stickerJson = super.toJSONObject();
            stickerJson.put("translatedString", translatedString.toJSONObject());
            stickerJson.put("symbol", symbol);
            stickerJson.put("visible", visible);
            // Throws NullPointerException when drawingParameter was never set.
            stickerJson.put("parameters", drawingParameter.toJSONObject());
            stickerJson.put("stickerId", stickerId);
            stickerJson.put("hasAlert", hasAlert);
            return stickerJson;
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public Appearance getAppearance() {
        return fAppearance;
    }

    @Override
    public Appearance getGuideLineAppearance() {
        return fGuideLineAppearance;
    }

    @Override
    public void resetFormattedYValue(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }


    /**
     * Converts both x pixel positions to horizontal-axis values, rounds each one up, and returns
     * the first result minus the second. For example, x2 at 14.7 gives 15 and x1 at 10.2 gives 11,
     * so the result is 4. The result is negative when x2 lies left of x1.
     */
    int calculateNumberOfCandles(Area area, float x1, float x2) {
        int firstCandleNumber = (int)Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), x2, true));
        int secondCandleNumber = (int)Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), x1, true));
        return firstCandleNumber - secondCandleNumber;
    }


    public void setPaintSize(float size){
        this.size = size;
    }
    public void setPaintColor(int color){
        this.color = color;
    }


    public TranslatedString getTranslatedString() {
        return translatedString;
    }


    public void setTranslatedString(TranslatedString translatedString) {
        this.translatedString = translatedString;
    }


    /**
     * An empty override, so releasing a touch adds no behaviour beyond the library's.
     */
    @Override
    protected void onTouchUpEvent(double dx, double dy, int pointerId, StockChartViewPro chartView) {

    }

    /**
     * Horizontal lines, vertical lines and horizontal rays show only Y1. All other shapes show Y2
     * and then Y1, each formatted with two decimals, after the display name.
     */
    public String description(){

        String formattedY = "0.0";
        String formattedY2 = "0.0";
        String  description = "";
        if (this instanceof TCHorizontalLine || this instanceof TCVerticalLine || this instanceof TCHorizontalRay){
            formattedY = NumericUtility.GetDoubleValueFormat(String.valueOf(getY1()), 2);
            description = translatedString.getDisplayName() + " ( " + formattedY + " ) ";
        }else {
            formattedY2 = NumericUtility.GetDoubleValueFormat(String.valueOf(getY2()), 2);
            formattedY = NumericUtility.GetDoubleValueFormat(String.valueOf(getY1()), 2);
            description = translatedString.getDisplayName() + " ( " + formattedY2 + " , " + formattedY + " ) ";

        }
        return description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public DrawingParameter getDrawingParameter() {
        return drawingParameter;
    }

    public void setDrawingParameter(DrawingParameter drawingParameter) {
        this.drawingParameter = drawingParameter;
    }

    /**
     * If CloneNotSupportedException is thrown, the message is printed and null is returned, so
     * callers must handle null.
     */
    @Override
    public TCAbstractSticker clone()
    {
        TCAbstractSticker newObject= null;
        try {
            newObject = (TCAbstractSticker)super.clone();
        }catch(CloneNotSupportedException e) {
            System.out.println("CloneNotSupportedException comes out : "+e.getMessage());
        }
        return newObject;
    }

    /**
     * Updates the existing drawingParameter in place and needs it to be non-null.
     */
    public void getParameterMapFromJSON(JSONObject parameter){
        drawingParameter.fromJson(parameter);
    }


    /**
     * Walks the points in list order. It draws the handle and label for point i, then the segment
     * from point i to point i+1, with the line width taken from drawingParameter.
     */
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {

        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        // The index is advanced in the middle of the loop body, so every point gets its handle but
        // only pairs of neighbours get a segment.
        int i = 0;

        while (i < stickerPointList.size()) {
            StickerPoint point = stickerPointList.get(i);
            PointF tempPoint = point.getPixelPoint();

            if (isSelected()) {
                fPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(tempPoint.x, tempPoint.y, RADIUS, fPaint);
                fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(tempPoint.x, tempPoint.y, SMALL_RADIUS, fPaint);

                fAppearance.applyText(fPaint);

                // The label is centred under the point and moved down by size. For example, a
                // point at (100, 200) with size 35 and a text width of 40 draws the label at (80,
                // 235).
                final String formattedY = NumericUtility.GetDoubleValueFormat(String.valueOf(point.getfY()), decimalDigits);

                fPaint.setTextSize(size);
                float textWidth = fPaint.measureText(formattedY);
                canvas.drawText(formattedY, tempPoint.x - textWidth/2, tempPoint.y + size , fTextPaint);
            }

            // Stops right after the last point's handle, so no segment is attempted past the end
            // of the list.
            if (++i >= stickerPointList.size())
                break;

            PointF tempPoint2 = stickerPointList.get(i).getPixelPoint();
            // A next point with no pixel position ends the walk, so no segments are drawn after
            // it.
            if (tempPoint2 == null)
                break;


            // The cast applies to the sum before the integer division. For example, 10.6 + 21.0 =
            // 31.6 becomes 31, and 31 / 2 gives 15.
            int middleX = (int)(tempPoint.x + tempPoint2.x)/2;
            int middleY = (int)(tempPoint.y + tempPoint2.y)/2;

            fPaint.setStyle(Paint.Style.STROKE);

            TCPaintUtils.drawLine(canvas, (int)tempPoint.x, (int)tempPoint.y, (int)tempPoint2.x, (int)tempPoint2.y, fPaint, getGuideLineAppearance());

            // A selected sticker also gets a square handle at the midpoint of each segment.
            if (isSelected()) {
                fPaint.setStyle(Paint.Style.STROKE);
                fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));

                fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                fAppearance.applyText(fPaint);
                TCPaintUtils.drawSquare(middleX, middleY, RADIUS, canvas,  fPaint, this.fGuideLineAppearance);
            }
        }
        setHasDrawn(true);
    }

    /**
     * Needs at least one point. The anchor is point 0, or the point Utils.getLeftmost picks from
     * the first two when there are two or more. The anchor is shifted 15 px right and 15 px up,
     * and the icon is drawn in a 40×40 box whose top is size px above that. For example, anchor
     * (100, 200) with size 35 gives the box 115, 150 to 155, 190. The bitmap is decoded again on
     * every call.
     */
    public void drawAlertIcon(Canvas c) {
        if (!hasAlert)
            return;
        PointF alertIconPoint = new PointF();
        alertIconPoint.set(stickerPointList.get(0).getPixelPoint());
        if (stickerPointList.size() > 1)
            alertIconPoint.set(Utils.getLeftmost(stickerPointList.get(0).getPixelPoint(), stickerPointList.get(1).getPixelPoint()));
        alertIconPoint.set(alertIconPoint.x + 15, alertIconPoint.y - 15);
        Bitmap icon = BitmapFactory.decodeResource(MainActivity.getAppContext().getResources(), R.drawable.drawing_alert);
        alertIconRect.set(alertIconPoint.x, alertIconPoint.y - getSize(), alertIconPoint.x + 40, alertIconPoint.y - getSize() + 40);
        c.drawBitmap(icon, null, alertIconRect, fPaint);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series incomingSeries) {

        super.draw(seriesPaintInfo, canvas, area, incomingSeries);
        // Color.parseColor throws IllegalArgumentException when the stored colour string cannot be
        // parsed.
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));

        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));

        // Points without a pixel position get no handle; each outer circle is drawn stroked.
        for (int i = 0; i < stickerPointList.size(); i++) {
            StickerPoint point = stickerPointList.get(i);
            PointF tempPoint = point.getPixelPoint();
            if (tempPoint != null) {
                if (isSelected()) {
                    fPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(tempPoint.x, tempPoint.y, RADIUS, fPaint);
                    fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(tempPoint.x, tempPoint.y, SMALL_RADIUS, fPaint);

                    final String formatedPrice = NumericUtility.GetDoubleValueFormat(String.valueOf(point.getfY()), decimalDigits);

                    fPaint.setTextSize(size);
                    float textWidth = fPaint.measureText(formatedPrice);
                    canvas.drawText(formatedPrice, tempPoint.x - textWidth/2, tempPoint.y + size , fTextPaint);
                }
            }
        }
        // Two checks gate the icon: the shape's field key must be on the alertable list, and
        // drawAlertIcon itself also requires hasAlert.
        if (isAlertable())
            drawAlertIcon(canvas);
    }

    /**
     * Applies the main colour and width to fPaint only. fTextPaint is left unchanged.
     */
    public void setColors(){
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
    }

    public boolean hasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    /**
     * Matches the exact, case-sensitive field key. A null key throws NullPointerException from the
     * string switch.
     */
    public boolean isAlertable() {
        switch (translatedString.getFieldKey()) {
            case "Simple":
            case "Horizontal Line":
            case "Horizontal Ray":
            case "Arrow Line":
            case "Percentage Extension":
            case "Fibonacci stretch":
            case "Percentage Retracement":
            case "Fibonacci retracement":
            case "Open Trend Line":
            case "Open Simple Line":
                return true;
        }
        return false;
    }
    /**
     * The panel index and value-scale index are always 0. The class name comes from the subclass.
     */
    public JSONObject toPublishChartJSON() {
        JSONObject drawing = new JSONObject();
        try {
            drawing.put("options", getOptionsJson());
            drawing.put("panelIndex", 0);
            drawing.put("valueScaleIndex", 0);
            drawing.put("className", getPublishChartClassName());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return drawing;
    }

    public abstract String getPublishChartClassName();

    /**
     * The points are written in list order as date/value pairs, matching the createPointBehavior
     * mapping of x to date and y to value. "selectable" and "resizable" are always true.
     */
    public JSONObject getOptionsJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("theme", getThemeJson());
            JSONObject createPointBehavior = new JSONObject();
            createPointBehavior.put("x", "date");
            createPointBehavior.put("y", "value");

            object.put("createPointBehavior", createPointBehavior);
            JSONArray jsonPoints = new JSONArray();
            for (StickerPoint point : stickerPointList) {
                JSONObject jsonPoint = new JSONObject();
                jsonPoint.put("date", point.getxDate());
                jsonPoint.put("value", point.getfY());
                jsonPoints.put(jsonPoint);
            }
            object.put("points", jsonPoints);
            object.put("visible", isVisible());
            object.put("selectable", true);
            object.put("locked", isLocked());
            object.put("resizable", true);
            object.put("id", getStickerId());
        } catch(JSONException e) {
            throw new RuntimeException(e);
        }

        return object;
    }

    public JSONObject getThemeJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("line", getLineJson());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    public JSONObject getLineJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("strokeColor", drawingParameter.getMainColorObject().getValue());
            // The width is written as a string, not a number.
            object.put("width", String.valueOf(drawingParameter.getDrawingWidth().getWidth()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }
}
