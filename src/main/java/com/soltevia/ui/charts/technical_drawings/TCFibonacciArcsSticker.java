/*
 * Draws Fibonacci arcs: one half-circle per configured level, all centred on the rightmost anchor.
 * Each radius is the level value times the straight-line distance between the two anchors. The
 * draw path uses the paint field, recoloured for each level, and that field is kept across calls.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.ui.charts.Level;

public class TCFibonacciArcsSticker extends TCAbstractSticker {

    /**
     * This rectangle is reused for every arc so that no new one is allocated per level.
     */
    private final RectF fTempRectF = new RectF();
     Paint paint =new Paint();

	public TCFibonacciArcsSticker(){
		super();
	}
	public TCFibonacciArcsSticker(String type){
		super(type);
	}

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        final PointF pt1 = stickerPointList.get(0).getPixelPoint();
		final PointF pt2 = stickerPointList.get(1).getPixelPoint();

		final PointF p = Utils.getRightmost(pt1, pt2);

		final boolean rising = Utils.isRising(pt1, pt2);

		final float distance = (float) Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));

        paint.setStyle(Paint.Style.STROKE);

		fAppearance.applyOutline(fPaint);

		// Android sweeps clockwise from the 3 o'clock position, so +180 draws the lower
		// half-circle and -180 the upper one.
		final int angle = rising ? 180 : -180;

		for (Level level : getDrawingParameter().getLevelList()){
			// The level value is parsed as a float, so a non-numeric value throws. For example, a
			// distance of 100 and a level of "0.618" give a radius of round(61.8) = 62.
			final int length = Math.round(Float.parseFloat(level.getValue()) *  distance);
			paint.setColor(Color.parseColor(level.getColor().getValue()));
			fTempRectF.set(p.x - length, p.y - length, p.x + length, p.y + length);
			canvas.drawArc(fTempRectF, 0, angle, false, paint);
		}

	}

    @Override
    public String getPublishChartClassName() {
        // Returns null, so this sticker reports no publish type name.
        return null;
    }
}
