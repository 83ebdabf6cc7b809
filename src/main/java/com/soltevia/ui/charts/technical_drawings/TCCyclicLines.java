/*
 * Draws a cyclic-lines sticker from two anchor points: one full-height vertical line through the
 * first anchor, then a run of full-height vertical lines that start at the second anchor and step
 * by the horizontal gap between the anchors. drawGuideLine adds the selection markers and a dashed
 * link between the anchors. draw renders the lines themselves. Both methods read the first two
 * entries of stickerPointList and share the inherited fPaint and appearance objects.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class TCCyclicLines extends TCAbstractSticker {


	public TCCyclicLines() {
		super();
	}

 
	@Override
	public void drawGuideLine(Canvas canvas, Area area, Series series) {
		PointF pt1 = stickerPointList.get(0).getPixelPoint();
		PointF pt2 = stickerPointList.get(1).getPixelPoint();

		if (isSelected()) {

	 		canvas.drawCircle(pt1.x, pt1.y, RADIUS, fPaint);
			canvas.drawCircle(pt2.x, pt2.y, RADIUS, fPaint);
			
			// The outer circles use fPaint's current colour and the inner dots use the main
			// drawing colour. fPaint is then set back to getColor() so later strokes do not keep
			// the main colour.
			fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
			fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
			
			fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			
			canvas.drawCircle(pt1.x, pt1.y, SMALL_RADIUS, fPaint);
			canvas.drawCircle(pt2.x, pt2.y, SMALL_RADIUS, fPaint);
			
			fPaint.setColor(getColor());
			
		}
		
		// On every call the guide line is set to the white colour resource and a dashed outline,
		// overriding any earlier appearance, and it is drawn whether or not the sticker is
		// selected.
		getGuideLineAppearance().setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
		
		getGuideLineAppearance().setOutlineStyle(OutlineStyle.DASH);
		PaintUtils.drawLine(canvas, pt1.x, pt1.y, pt2.x, pt2.y, fPaint, getGuideLineAppearance());

	}


	@Override
	public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas,
			Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);
		fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

		List<StickerPoint> locations = stickerPointList;

		PointF pt1 = locations.get(0).getPixelPoint();
		PointF pt2 = locations.get(1).getPixelPoint();

		// The spacing keeps its fractional part, e.g. 160.2 and 100.7 give 59.5. It is negative
		// when pt2 is left of pt1, so the lines step leftwards.
		float interval = pt2.x - pt1.x;

		// The repeated lines start at the second anchor and each pass moves by interval. For
		// example, anchors at x 100 and 160 give lines at 160, 220, 280 and so on. An interval of
		// 0 stacks every line at the second anchor.
		float startX = pt2.x;

        // Each vertical line is drawn as two segments that meet at the anchor's y: one from the
        // top edge down to the anchor, and one from the anchor down to the canvas's maximum bitmap
        // height.
        TCPaintUtils.drawLine(canvas, (int) pt1.x, 0, (int) pt1.x, (int) pt1.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(canvas, (int) pt1.x, (int) pt1.y, (int) pt1.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

		// The number of repeats equals the series point count, not the number of lines that fit on
		// screen. With zero points, only the first anchor's line is drawn.
		for (int i = 0; i < series.getPointCount(); i++) {

			int endY = (int) pt2.y;

            TCPaintUtils.drawLine(canvas, (int) startX , 0, (int) startX , endY, fPaint, fAppearance);
            TCPaintUtils.drawLine(canvas, (int) startX, (int) pt2.y, (int) startX, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

			startX += interval;

		}

	}


    @Override
    public String getPublishChartClassName() {
        // This is the type name reported for publishing this sticker.
        return "cyclicLines";
    }
}
