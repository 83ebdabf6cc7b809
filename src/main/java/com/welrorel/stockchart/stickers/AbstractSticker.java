package com.welrorel.stockchart.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Axis;
import com.welrorel.stockchart.PaintInfo;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.Side;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.utils.GridPainter;
import com.welrorel.stockchart.utils.JSONSerializable;
import com.welrorel.stockchart.utils.MiscUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A drawing on the chart, defined by points in data coordinates (x: point index on the bottom
 * axis, y: value on the right axis, plus the date of x). The chart draws it, hit-tests it and
 * moves its points as the user drags them.
 */
public abstract class AbstractSticker extends JSONSerializable {

    /**
     * Radius of the handles of a selected sticker, and of their inner dot, in pixels.
     */
    public static final int RADIUS = 18;
    public static final int SMALL_RADIUS = 8;
    /**
     * The format of each point's date.
     */
    public static final String X_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final int DEFAULT_POINT_COUNT = 2;

    public ArrayList<StickerPoint> stickerPointList = new ArrayList<StickerPoint>();
    /**
     * The data position of the finger during a drag, updated after every move.
     */
    public PointF fStickerMidPoint = new PointF();

    protected Paint fPaint = new Paint();
    protected Paint fTextPaint = new Paint();
    protected Appearance fAppearance = new Appearance();
    protected Appearance fGuideLineAppearance = new Appearance();
    protected Appearance labelAppearance = new Appearance();
    protected String fAreaName = Area.DEFAULT_NAME;
    protected boolean fLocked = false;
    protected boolean fDrawGuideLine = true;

    private boolean fSelected = false;
    private boolean fActive = false;
    private boolean fFree = false;
    private boolean fMagnified = true;
    private boolean fHasDrawn = false;

    /**
     * A sticker without points; setPoint adds them.
     */
    public AbstractSticker() {
    }

    /**
     * A sticker in the area with two points not placed yet.
     */
    public AbstractSticker(String areaName) {
        fAreaName = areaName;
        for (int i = 0; i < DEFAULT_POINT_COUNT; i++) {
            StickerPoint point = new StickerPoint();
            point.setPixelPoint(new PointF());
            point.reset();
            stickerPointList.add(point);
        }
    }

    public double getX1() {
        return stickerPointList.get(0).getfX();
    }

    public double getY1() {
        return stickerPointList.get(0).getfY();
    }

    public double getX2() {
        return stickerPointList.get(1).getfX();
    }

    public double getY2() {
        return stickerPointList.get(1).getfY();
    }

    public String getX1Date() {
        return stickerPointList.get(0).getxDate();
    }

    public String getX2Date() {
        return stickerPointList.get(1).getxDate();
    }

    /**
     * Sets a point, adding points up to index when the sticker has fewer.
     */
    public void setPoint(int index, double x, double y, String xDate) {
        while (stickerPointList.size() <= index) {
            StickerPoint point = new StickerPoint();
            point.setPixelPoint(new PointF());
            stickerPointList.add(point);
        }
        StickerPoint point = stickerPointList.get(index);
        point.setfX(x);
        point.setfY(y);
        point.setxDate(xDate);
    }

    public Side getHorizontalAxis() {
        return Side.BOTTOM;
    }

    public Side getVerticalAxis() {
        return Side.RIGHT;
    }

    public String getAreaName() {
        return fAreaName;
    }

    public void setAreaName(String areaName) {
        fAreaName = areaName;
    }

    public boolean isLocked() {
        return fLocked;
    }

    /**
     * A locked sticker can be selected but not moved.
     */
    public void setLocked(boolean locked) {
        fLocked = locked;
    }

    public boolean isSelected() {
        return fSelected;
    }

    public void setSelected(boolean selected) {
        fSelected = selected;
    }

    /**
     * True while the user drags or places the sticker.
     */
    public boolean isActive() {
        return fActive;
    }

    public void setActive(boolean active) {
        fActive = active;
    }

    /**
     * Whether users without a subscription may draw it.
     */
    public boolean isFree() {
        return fFree;
    }

    public void setFree(boolean free) {
        fFree = free;
    }

    /**
     * Whether the magnifier shows while the sticker is dragged.
     */
    public boolean isMaginfied() {
        return fMagnified;
    }

    public void setIsMaginfied(boolean magnified) {
        fMagnified = magnified;
    }

    /**
     * Set once the sticker has been drawn, so its pixel positions are known and it can be hit.
     */
    public void setHasDrawn(boolean hasDrawn) {
        fHasDrawn = hasDrawn;
    }

    /**
     * Whether draw joins the points with the guide line.
     */
    public void setDrawGuideLine(boolean drawGuideLine) {
        fDrawGuideLine = drawGuideLine;
    }

    /**
     * All points placed (x and y are numbers).
     */
    public boolean isValid() {
        if (stickerPointList.isEmpty())
            return false;
        for (StickerPoint point : stickerPointList) {
            if (Double.isNaN(point.getfX()) || Double.isNaN(point.getfY()))
                return false;
        }
        return true;
    }

    public Appearance getAppearance() {
        return fAppearance;
    }

    public Appearance getGuideLineAppearance() {
        return fGuideLineAppearance;
    }

    /**
     * Stickers that show formatted prices override this to use the given decimals.
     */
    public void resetFormattedYValue(int decimalDigits) {
    }

    /**
     * Whether touch is within the touch radius of the segment a-b.
     */
    public boolean isOnLine(PointF touch, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((touch.x - a.x) * dx + (touch.y - a.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        PointF nearest = new PointF(a.x + t * dx, a.y + t * dy);
        return calculateDistance(touch, nearest) <= MiscUtils.getTouchRadius();
    }

    public float calculateDistance(PointF p1, PointF p2) {
        return (float) Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * After the data was reloaded (e.g. another interval), puts each point back on the point of
     * the main series with its date. Dates beyond the series go on at its end spacing.
     */
    public void recalculateAxisForStickers(boolean isDaily, Series mainSeries) {
        if (mainSeries == null || !mainSeries.hasPoints() || !(mainSeries.getFirstPoint().getID() instanceof Number))
            return;
        SimpleDateFormat format = new SimpleDateFormat(X_DATE_PATTERN, Locale.ENGLISH);
        SimpleDateFormat dayFormat = isDaily ? new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH) : null;
        for (StickerPoint point : stickerPointList) {
            if (point.getxDate() == null || point.getxDate().isEmpty())
                continue;
            try {
                point.setfX(findScaleIndex(mainSeries, format.parse(point.getxDate()).getTime(), dayFormat));
            } catch (ParseException e) {
                // a point without a readable date keeps its x
            }
        }
    }

    /**
     * The scale index of the first point at or after time (by day when dayFormat is given).
     */
    private static double findScaleIndex(Series series, long time, SimpleDateFormat dayFormat) {
        int count = series.getPointCount();
        String day = dayFormat == null ? null : dayFormat.format(new Date(time));
        for (int i = 0; i < count; i++) {
            long pointTime = getTime(series, i);
            boolean reached = dayFormat == null ? pointTime >= time
                    : dayFormat.format(new Date(pointTime)).compareTo(day) >= 0;
            if (!reached)
                continue;
            if (i == 0 && pointTime > time && count > 1)
                return series.convertToScaleIndex(0) - stepsBetween(time, pointTime, getTime(series, 1) - pointTime);
            return series.convertToScaleIndex(i);
        }
        if (count < 2)
            return series.convertToScaleIndex(count - 1);
        long last = getTime(series, count - 1);
        return series.convertToScaleIndex(count - 1) + stepsBetween(last, time, last - getTime(series, count - 2));
    }

    private static long getTime(Series series, int index) {
        return ((Number) series.getPointAt(index).getID()).longValue();
    }

    private static long stepsBetween(long from, long to, long step) {
        return step > 0 ? Math.round((to - from) / (double) step) : 0;
    }

    /**
     * Places the points on screen (relative to the area) and draws the guide line.
     */
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        if (!isValid())
            return;
        for (StickerPoint point : stickerPointList) {
            if (point.getPixelPoint() != null)
                point.setPixelPointValues(seriesPaintInfo);
        }
        fHasDrawn = true;
        if (fDrawGuideLine)
            drawGuideLine(canvas, area, series);
    }

    /**
     * Draws the sticker's lines between its placed points.
     */
    public abstract void drawGuideLine(Canvas canvas, Area area, Series series);

    /**
     * While selected, marks the values of the points on the sticker's vertical axis.
     */
    public void drawAxisObjects(Canvas canvas, Axis axis, GridPainter.GridType gridType,
            GridPainter.GridLabelPosition labelPosition, Paint paint, PaintInfo paintInfo) {
        if (!fSelected || axis.getSide() != getVerticalAxis() || !axis.getParent().getName().equals(fAreaName))
            return;
        for (StickerPoint point : stickerPointList) {
            double value = point.getfY();
            GridPainter.drawGridLabel(value, axis.getRelativeBounds(), canvas, labelAppearance, paint, paintInfo,
                    gridType, labelPosition, axis.getLastValueFormatter().format(value), axis.getScaleSizeInDips(),
                    axis.getScaleLabelSpacingInDips(), Float.NaN, axis.getBounds().width() * 0.75f);
        }
    }

    /**
     * Finds the touched point (within the touch radius) or, failing that, a touched segment
     * between two points (STICKER_MID_POINT). Null when the sticker is not touched.
     */
    public StickerTouchObject checkIfHit(Area area, PointF touchPoint, SeriesPaintInfo seriesPaintInfo) {
        if (!fHasDrawn || !isValid())
            return null;
        ArrayList<PointF> pixels = new ArrayList<PointF>();
        for (StickerPoint point : stickerPointList)
            pixels.add(new PointF(seriesPaintInfo.getX(point.getfX()), seriesPaintInfo.getY(point.getfY())));
        for (int i = 0; i < pixels.size(); i++) {
            if (calculateDistance(touchPoint, pixels.get(i)) <= MiscUtils.getTouchRadius()) {
                StickerTouchObject hit = new StickerTouchObject(this);
                hit.stickerTouchedPoint = i;
                return hit;
            }
        }
        for (int i = 1; i < pixels.size(); i++) {
            if (isOnLine(touchPoint, pixels.get(i - 1), pixels.get(i))) {
                StickerTouchObject hit = new StickerTouchObject(this);
                hit.stickerTouchedPoint = StickerTouchObject.STICKER_MID_POINT;
                return hit;
            }
        }
        return null;
    }

    /**
     * Moves the touched point to x, y (data coordinates), or the whole sticker by the finger's
     * move since fStickerMidPoint when the sticker itself was grabbed.
     */
    protected void onTouchMoveEvent(double x, double y, int touchedPoint, StockChartViewPro chartView) {
        if (touchedPoint == StickerTouchObject.STICKER_MID_POINT) {
            double dx = x - fStickerMidPoint.x;
            double dy = y - fStickerMidPoint.y;
            for (StickerPoint point : stickerPointList) {
                double newX = point.getfX() + dx;
                point.setfX(newX);
                point.setfY(point.getfY() + dy);
                point.setxDate(chartView.getXDate(fAreaName, newX));
            }
        } else if (touchedPoint >= 0 && touchedPoint < stickerPointList.size()) {
            setPoint(touchedPoint, x, y, chartView.getXDate(fAreaName, x));
        }
    }

    /**
     * Called when the finger is lifted after moving the sticker.
     */
    protected abstract void onTouchUpEvent(double x, double y, int touchedPoint, StockChartViewPro chartView);

    /**
     * Lets the chart pass a drag on to onTouchMoveEvent.
     */
    public final void dispatchTouchMove(double x, double y, int touchedPoint, StockChartViewPro chartView) {
        onTouchMoveEvent(x, y, touchedPoint, chartView);
    }

    /**
     * Lets the chart pass the end of a drag on to onTouchUpEvent.
     */
    public final void dispatchTouchUp(double x, double y, int touchedPoint, StockChartViewPro chartView) {
        onTouchUpEvent(x, y, touchedPoint, chartView);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        JSONArray points = new JSONArray();
        for (StickerPoint point : stickerPointList)
            points.put(point.toJSONObject());
        json.put("points", points);
        json.put("areaName", fAreaName);
        json.put("locked", fLocked);
        return json;
    }

    @Override
    public void fromJSONObject(JSONObject json) throws JSONException {
        JSONArray points = json.getJSONArray("points");
        stickerPointList.clear();
        for (int i = 0; i < points.length(); i++) {
            StickerPoint point = new StickerPoint();
            point.fromJSONObject(points.getJSONObject(i));
            stickerPointList.add(point);
        }
        fAreaName = json.optString("areaName", fAreaName);
        fLocked = json.optBoolean("locked", fLocked);
    }
}
