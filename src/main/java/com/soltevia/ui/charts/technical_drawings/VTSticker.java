/*
 * Base sticker for virtual-trading lines: a line across the canvas between the y values of its
 * first two points, with axis labels for those prices. The three-argument constructor sets up
 * fPaint for 8dp centred text and creates quantityPaint and outlinePaint for subclasses, which
 * draw their info box through the drawInfoRect hook. Hit testing uses only the first point's
 * price, and touch-up and guide lines do nothing. The outline style is switched to dashed only
 * while a selected line is drawn, then reset to solid.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Axis;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.PaintInfo;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.utils.GridPainter;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.virtual_trading.IVtOrderPositon;
import com.soltevia.ui.MainActivity;
import com.soltevia.utils.FontHelper;

public class VTSticker extends AbstractSticker {

    /**
     * Set to 3dp; subclasses add it to the line's pixel y to place text baselines.
     */
    float rectanglePadding;
    /**
     * Both paints stay null when the no-argument constructor is used, because only the
     * three-argument constructor creates them.
     */
    Paint quantityPaint;
    Paint outlinePaint;

    protected TickSizeValidation tickSizeValidation;

    VTSticker() {
        super();
    }

    /**
     * Only the tick size is kept; the order-or-position and the area are not used in this
     * constructor.
     */
    VTSticker(TickSizeValidation tickSizeValidation, IVtOrderPositon vtOrderPositon, Area area) {
        setIsMaginfied(false);
        this.tickSizeValidation = tickSizeValidation;
        quantityPaint = new Paint();
        quantityPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(PaintUtils.dipsToPixels(1f));

        rectanglePadding = PaintUtils.dipsToPixels(3f);

        getAppearance().getFont().setSizeInDips(8f);
        getAppearance().getFont().setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        fPaint.setColor(getAppearance().getOutlineColor());
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // This size and the centre alignment set below are what subclasses rely on when they
        // measure and draw text with fPaint.
        fPaint.setTextSize(PaintUtils.dipsToPixels(8f));
        fPaint.setTextAlign(Paint.Align.CENTER);
        fPaint.setTypeface(FontHelper.getInstance().getDroidSan(MainActivity.getAppContext()));

    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {

        super.draw(paintInfo, canvas, area, series);
        PointF pixelPoint1 = stickerPointList.get(0).getPixelPoint();
        PointF pixelPoint2 = stickerPointList.get(1).getPixelPoint();

        // Dashed while selected; it is set back to solid right after the line, so later uses of
        // the appearance draw solid.
        getAppearance().setOutlineStyle(isSelected() ? OutlineStyle.DASH : OutlineStyle.SOLID);
        // The line runs from x = 1 to the full canvas width, not just the area, between the two
        // points' pixel y values.
        PaintUtils.drawLine(canvas, 1, pixelPoint1.y, canvas.getWidth(), pixelPoint2.y, fPaint, getAppearance());

        getAppearance().setOutlineStyle(OutlineStyle.SOLID);
    }

    @Override
    public void drawAxisObjects(Canvas canvas, Axis relevantAxis, GridPainter.GridType gridType, GridPainter.GridLabelPosition labelPosition,
                                Paint axisRepresentationPaint, PaintInfo axisPaintInfo) {
        // Labels go only on the axis on the sticker's vertical side, and only in the area named by
        // getAreaName.
        if (getVerticalAxis() == relevantAxis.getSide() && relevantAxis.getParent().getName().equals(getAreaName())) {
            double val1 = getY1();
            getAppearance().setOutlineStyle(OutlineStyle.SOLID);
            // NaN means there is no value, and that label is skipped; each label is given three
            // quarters of the axis width.
            if (!Double.isNaN(val1)) {
                GridPainter.drawGridLabel(val1, relevantAxis.getRelativeBounds(), canvas, getAppearance(), axisRepresentationPaint, axisPaintInfo,
                        gridType, labelPosition, relevantAxis.getLastValueFormatter().format(val1), relevantAxis.getScaleSizeInDips(),
                        relevantAxis.getScaleLabelSpacingInDips(), Float.NaN, relevantAxis.getBounds().width() * 0.75f);
            }

            double val2 = getY2();
            // When Y1 and Y2 are equal, as for a flat line, both labels land on the same spot.
            if (!Double.isNaN(val2)) {
                GridPainter.drawGridLabel(val2, relevantAxis.getRelativeBounds(), canvas, getAppearance(), axisRepresentationPaint, axisPaintInfo,
                        gridType, labelPosition, relevantAxis.getLastValueFormatter().format(val2), relevantAxis.getScaleSizeInDips(),
                        relevantAxis.getScaleLabelSpacingInDips(), Float.NaN, relevantAxis.getBounds().width() * 0.75f);
            }
        }
    }

    @Override
    public StickerTouchObject checkIfHit(final Area area, final PointF pixelPoint, SeriesPaintInfo seriesPaintInfo) {
        // Only Y1 is converted to pixels, and the line is tested across the full area width, so a
        // touch anywhere on that row hits and reports point 0.
        float value = seriesPaintInfo.getY(getY1());
        PointF p1 = new PointF(area.getBounds().left, value);
        PointF p2 = new PointF(area.getBounds().right, value);

        if (isOnLine(pixelPoint, p1, p2)) {
            StickerTouchObject hitDetectionResult = new StickerTouchObject(this);
            hitDetectionResult.stickerTouchedPoint = 0;
            return hitDetectionResult;
        }

        // Null tells the caller the touch missed this sticker.
        return null;
    }

    @Override
    protected void onTouchUpEvent(double x, double y, int touchedPoint, StockChartViewPro chart) {

    }

    /**
     * Left empty, so no guide line is drawn for these stickers.
     */
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {

    }

    /**
     * Hook for subclasses to draw a label box beside the line; it does nothing here.
     */
    protected void drawInfoRect(PointF pixelPoint, Canvas canvas, Area area) {
    }
}
