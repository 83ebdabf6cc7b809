/*
 * Draws a Gann square from two anchor points: a grid of horizontal and vertical lines, fan rays
 * and concentric arcs, all scaled by the straight-line distance between the anchors. getQuarter
 * finds which way the second anchor lies from the first. The two distance helpers turn that into
 * signed horizontal and vertical steps, which drawLevels and drawFans share, so the figure opens
 * toward the second anchor. draw runs the three layers in a fixed order on the shared fPaint, and
 * each step may change its color and style. getOptionsJson exports the same level arrays, each
 * paired by index with the colors palette.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCGannSquareFixed extends TCAbstractSticker {

    /**
     * Divisors for the fan rays. The first six end on the far horizontal edge of the five-step box
     * and the last five on its far vertical edge; a divisor of 1 gives the corner diagonal.
     */
    private float[] fanLevels = {8, 5, 4, 3, 2, 1, 2, 3, 4, 5, 8};
    /**
     * Multipliers for the grid: each value n draws one horizontal and one vertical line n steps
     * from the first anchor, and each of those lines is five steps long.
     */
    private int[] levels = {1, 2, 3, 4, 5, 6};
    /**
     * Arc radius multipliers of the anchor distance; with a distance of 50 px, 1.4 gives a 70 px
     * radius.
     */
    private float[] arcLevels = {1, 1.4f, 1.5f, 2, 2.3f , 3 , 3.2f, 4, 4.15f, 5, 5.1f};
    /**
     * Palette read by index alongside each level array: arcs and fans use all eleven entries,
     * while the grid export uses the first six.
     */
    private String[] colors = {"#D73F36",
                                "#90B634",
                            "#2EB537",
                            "#2EB691",
                            "#3291B6",
                            "#D73F36",
                            "#90B634",
                            "#2EB537",
                            "#2EB691",
                            "#2EB691",
                            "#2EB691",};
    /**
     * When selected, marks both anchors with a white ring and a black dot and draws a square with
     * a crosshair at their midpoint. Selected or not, it leaves fPaint set to white stroke.
     */
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF mPoint1 = stickerPointList.get(0).getPixelPoint();
        PointF mPoint2 = stickerPointList.get(1).getPixelPoint();
        // Midpoint truncated to whole pixels; the square and crosshair are centred here.
        int x_center_point = (int) ((mPoint1.x + mPoint2.x) / 2);
        int y_center_point = (int) ((mPoint1.y + mPoint2.y) / 2);
        if (isSelected()) {
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
            fPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mPoint1.x, mPoint1.y, RADIUS, fPaint);
            canvas.drawCircle(mPoint2.x, mPoint2.y, RADIUS, fPaint);

            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(mPoint1.x, mPoint1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(mPoint2.x, mPoint2.y, SMALL_RADIUS, fPaint);

            TCPaintUtils.drawSquare(x_center_point, y_center_point, RADIUS, canvas, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, x_center_point - RADIUS, y_center_point, x_center_point + RADIUS, y_center_point, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, x_center_point, y_center_point - RADIUS, x_center_point, y_center_point + RADIUS, fPaint, fGuideLineAppearance);
        }
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        fPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * super.draw runs first, then the grid, fans and arcs are drawn from the current pixel
     * anchors. drawArcs comes last because it sets fPaint's color per arc; the grid and fans draw
     * with whatever color fPaint holds when they start.
     */
    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF pointA = stickerPointList.get(0).getPixelPoint();
        PointF pointB = stickerPointList.get(1).getPixelPoint();

        drawLevels(pointA, pointB, canvas);
        drawFans(pointA, pointB, canvas);
        drawArcs(pointA, pointB, canvas);

    }

    /**
     * Each step is the full anchor distance, signed by quadrant. Example: A=(100,200) and
     * B=(130,160) give distance 50 and quarter 2, so right=+50 and bottom=-50. Level 1 then draws
     * a horizontal line at y=150 from x=100 to 350 and a vertical line at x=150 from y=200 to -50.
     */
    private void drawLevels(PointF pointA, PointF pointB, Canvas canvas) {

        Path path = new Path();

        double dragDistance = calculateDistance(pointA, pointB);
        int quarterNum = getQuarter(pointA, pointB);

        double rightDistance = getHorizontalDistance(quarterNum, dragDistance);
        double bottomDistance = getVerticalDistance(quarterNum, dragDistance);

        for (int number : levels) {
            path.moveTo(pointA.x, (float) (pointA.y + number * bottomDistance));
            path.lineTo((float) (pointA.x + rightDistance * 5), (float) (pointA.y + number * bottomDistance));

            path.moveTo((float) (pointA.x + number * rightDistance), pointA.y);
            path.lineTo((float) (pointA.x + number * rightDistance), (float) (pointA.y + 5 * bottomDistance));
        }

        // All lines go into one path, so they share a single color and stroke.
        canvas.drawPath(path, fPaint);
    }

    /**
     * Every ray starts at the first anchor. With both steps at +50, index 0 (divisor 8) ends at
     * (A.x+31.25, A.y+250), index 5 (divisor 1) at the box corner (A.x+250, A.y+250), and index 10
     * (divisor 8) at (A.x+250, A.y+31.25).
     */
    private void drawFans(PointF pointA, PointF pointB, Canvas canvas) {

        Path path = new Path();

        double dragDistance = calculateDistance(pointA, pointB);
        int quarterNum = getQuarter(pointA, pointB);

        double rightDistance = getHorizontalDistance(quarterNum, dragDistance);
        double bottomDistance = getVerticalDistance(quarterNum, dragDistance);

        for (int i = 0; i < fanLevels.length; i++) {

            // The first six indices spread rays along the far horizontal edge; the rest mirror
            // them along the far vertical edge.
            if (i < 6) {
                path.moveTo(pointA.x, pointA.y);
                path.lineTo((float) (pointA.x + (rightDistance * 5) / fanLevels[i]), (float) (pointA.y + 5 * bottomDistance));
            } else {
                path.moveTo(pointA.x, pointA.y);
                path.lineTo((float) (pointA.x + rightDistance * 5), (float) (pointA.y + (5 * bottomDistance) / fanLevels[i]));
            }

        }

        canvas.drawPath(path, fPaint);
    }

    /**
     * Arcs are centred on the first anchor, not the midpoint, with a radius of arcLevels[i] times
     * the anchor distance. Android angles run clockwise from the positive x axis, and the sweep is
     * the negated start angle, so each arc is a quarter circle.
     */
    private void drawArcs(PointF pointA, PointF pointB, Canvas canvas) {

        PointF leftPoint = Utils.getLeftmost(pointA, pointB);

        int startAngle = pointA.y < pointB.y ? 90 : -90 ;
        float r = (float) calculateDistance(pointA, pointB);

        for (int i = 0; i < arcLevels.length; i++) {
            // The color is set per arc and stays on fPaint after the loop, so later drawing with
            // fPaint starts from the last arc's color.
            fPaint.setColor(Color.parseColor(colors[i]));

            float y_top = pointA.y - arcLevels[i] * r;
            float y_bot = pointA.y + arcLevels[i] * r;
            float x_left = pointA.x - arcLevels[i] * r;
            float x_right = pointA.x + arcLevels[i] * r;

            // The ternary reads as leftPoint == pointA ? startAngle : 180 and compares references.
            // A leftmost and above B sweeps from 90 to 0 (lower right); A not leftmost and above B
            // sweeps from 180 to 90 (lower left). A leftmost and not above B sweeps from -90 to 0
            // (upper right); otherwise the arc sweeps from 180 to 270 (upper left).
            canvas.drawArc(
                    new RectF(x_left, y_top, x_right, y_bot),
                    leftPoint == pointA ? startAngle : 0 + 180,
                    startAngle * -1,
                    false,
                    fPaint
            );
        }
    }

    /**
     * Screen y grows downward, so quarters 3 and 4 mean the second anchor is below the first, and
     * quarters 2 and 3 mean it is to the right. Equal y falls to 1 or 2 and equal x to 1 or 4, so
     * the result is always 1 to 4.
     */
    private int getQuarter(PointF pointA, PointF pointB) {

        int quarter = 0;

        if (pointA.y < pointB.y) { // third and fourth quarter
            if (pointA.x < pointB.x) { // third quarter
                quarter = 3;
            } else { // fourth quarter
                quarter = 4;
            }
        } else {
            if (pointA.x < pointB.x) { // second quarter
                quarter = 2;
            } else { // first quarter
                quarter = 1;
            }
        }

        return quarter;
    }

    /**
     * Adds three arrays to the base options: levels, arcs and fans. Each entry is a Level holding
     * the value as text and the palette color at the same index. Values pass through
     * String.valueOf, so a float entry such as 8 becomes 8.0 while grid entries stay whole. A
     * JSONException is rethrown unchecked.
     */
    @Override
    public JSONObject getOptionsJson() {
        JSONObject options = super.getOptionsJson();
        try {
            JSONArray levelsArray = new JSONArray();
            JSONArray arcsArray = new JSONArray();
            JSONArray fansArray = new JSONArray();
            for (int i = 0 ; i < levels.length; i++){
                Level level = new Level();
                level.setValue(String.valueOf(levels[i]));
                level.setColor(new ColorObject(colors[i]));

                levelsArray.put(level.getPublishChartJSON());
            }

            for (int i = 0 ; i < fanLevels.length; i++){
                Level level = new Level();
                level.setValue(String.valueOf(fanLevels[i]));
                level.setColor(new ColorObject(colors[i]));

                fansArray.put(level.getPublishChartJSON());
            }

            for (int i = 0 ; i < arcLevels.length; i++){
                Level level = new Level();
                level.setValue(String.valueOf(arcLevels[i]));
                level.setColor(new ColorObject(colors[i]));

                arcsArray.put(level.getPublishChartJSON());
            }
            options.put("levels",levelsArray);
            options.put("arcs",arcsArray);
            options.put("fans",fansArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return options;
    }
    /**
     * Fixed theme flags: level backgrounds on, reverse off.
     */
    @Override
    public JSONObject getThemeJson() {
        JSONObject theme = new JSONObject();
        try {
            theme.put("showLevelBackgrounds",true);

            theme.put("reverse",false);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return theme;
    }

    /**
     * Positive when the second anchor is to the right (quarters 2 and 3). The default branch
     * returns quarterNum itself and is not reached with getQuarter's results.
     */
    private double getHorizontalDistance(int quarterNum, double dragDistance) {
        double distance = 0;
        switch (quarterNum) {
            case 1: distance = -dragDistance; break;
            case 2: distance = dragDistance; break;
            case 3: distance = dragDistance; break;
            case 4: distance = -dragDistance; break;
            default: distance = quarterNum; break;
        }
        return distance;
    }

    /**
     * Positive, meaning downward on screen, when the second anchor is below the first (quarters 3
     * and 4).
     */
    private double getVerticalDistance(int quarterNum, double dragDistance) {
        double distance = 0;
        switch (quarterNum) {
            case 1: distance = -dragDistance; break;
            case 2: distance = -dragDistance; break;
            case 3:distance = dragDistance; break;
            case 4: distance = dragDistance; break;
            default: distance = quarterNum; break;
        }
        return distance;
    }

    @Override
    public String getPublishChartClassName() {

        return "gannSquareFixed";
    }
}
