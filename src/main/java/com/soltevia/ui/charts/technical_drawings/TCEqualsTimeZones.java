/*
 * Draws an equal-time-zones sticker from two anchor points. A vertical line runs through the first
 * anchor, and 19 more lines follow, starting at the second anchor and spaced by the truncated
 * horizontal gap between the anchors. Each line gets a text label: "0" for the first, and for the
 * others the count that calculateNumberOfCandles returns for the span from the first anchor to
 * that line. drawGuideLine marks the anchors while selected, and applyTextColor sets up paint
 * before each label.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class TCEqualsTimeZones extends TCAbstractSticker {


	public TCEqualsTimeZones() {
		super();
	}
 
	/**
	 * Handles showing the guideline
	 */
	@Override
	public void drawGuideLine(Canvas canvas, Area area, Series series) {
		if (isSelected()) {
			PointF pt1 = stickerPointList.get(0).getPixelPoint();
			PointF pt2 = stickerPointList.get(1).getPixelPoint();
			canvas.drawCircle(pt1.x, pt1.y, RADIUS, fPaint);
			canvas.drawCircle(pt2.x, pt2.y, RADIUS, fPaint);

			
			fPaint.setColor(Color.parseColor( getDrawingParameter().getMainColorObject().getValue()));
			fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
			
			fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			
			canvas.drawCircle(pt1.x, pt1.y, SMALL_RADIUS, fPaint);
			canvas.drawCircle(pt2.x, pt2.y, SMALL_RADIUS, fPaint);
			
			// fPaint is restored to the sticker colour after the selection dots, so the main
			// colour does not carry over.
			fPaint.setColor(getColor());
			
		}
	}


	@Override
	public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area,
			Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);
		List<StickerPoint> locations = stickerPointList;

		PointF pt1 = locations.get(0).getPixelPoint();
		PointF pt2 = locations.get(1).getPixelPoint();

		fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

		// pt2.x is truncated before the subtraction, and the result is truncated again. For
		// example, 160.2 and 100.7 give 160 − 100.7 = 59.3, which becomes 59. A second anchor to
		// the left gives a negative step.
		int interval = (int) ((int) pt2.x - pt1.x);

				
		int nextX = (int) pt2.x;

        TCPaintUtils.drawLine(canvas, (int) pt1.x, 0, (int) pt1.x, (int) pt1.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(canvas, (int) pt1.x, (int) pt1.y, (int) pt1.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

		applyTextColor();

		// The labels sit RADIUS pixels right of their line and RADIUS pixels below the second
		// anchor's y.
		canvas.drawText("0", (int) pt1.x +RADIUS, (int) pt2.y + RADIUS, fTextPaint);

		/**
		 *  TODO resolve magic number 
		 */
		for (int i = 0; i < 19; i++) {

			// The label counts from the first anchor's x to the current line, so it grows as nextX
			// moves away.
			int mult = calculateNumberOfCandles(area, pt1.x, nextX);

			int endY = (int) pt2.y;

            TCPaintUtils.drawLine(canvas, nextX , 0, nextX , endY, fPaint, fAppearance);
            TCPaintUtils.drawLine(canvas, nextX, (int) pt2.y, nextX, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

			applyTextColor();
			canvas.drawText(String.valueOf(mult), nextX + RADIUS, (int) pt2.y + RADIUS, fTextPaint);
			nextX += interval;
			
		}

		
	}


	/**
	 * Sets fPaint's text size, fill style, main colour and stroke width from the drawing
	 * parameters. It is called before each label because the line drawing can change fPaint in
	 * between.
	 */
	private void applyTextColor() {
	    fAppearance.applyText(fPaint);
	    fPaint.setTextSize(getSize());
	    fPaint.setStyle(Paint.Style.FILL);
	    fPaint.setColor(Color
	            .parseColor(getDrawingParameter().getMainColorObject().getValue()));
	    fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
	}

    @Override
    public String getPublishChartClassName() {
        // Returns null, so this sticker reports no publish type name.
        return null;
    }
}
