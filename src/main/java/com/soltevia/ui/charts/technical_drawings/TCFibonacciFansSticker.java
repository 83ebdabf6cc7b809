/*
 * Draws a Fibonacci fan: rays from the first anchor, one per configured level. Each ray ends at an
 * x beyond one canvas edge, and the wedge between each ray and the one before it is shaded with
 * that level's colour. draw works out the base y for each level from the vertical span between the
 * anchors. getOptionsJson and getThemeJson add the levels and a bundled theme when the drawing is
 * published.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciFansSticker extends TCAbstractSticker {

    Paint paint =new Paint();
	public TCFibonacciFansSticker(String type){
		super(type);
	}

	public TCFibonacciFansSticker(){
		super();
	}

    @Override
	public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas,
			Area area, Series series) {

        super.draw(seriesPaintInfo, canvas, area, series);

		List<StickerPoint> locations = stickerPointList;

		PointF pt1 = locations.get(0).getPixelPoint();
		PointF pt2 = locations.get(1).getPixelPoint();

		// Zero means "no previous ray", so the first level gets a line but no shading. A previous
		// ray that ends exactly at y 0 also skips the shading.
		int lastY = 0;
        paint.setStyle(Paint.Style.STROKE);

		final PointF rightmost = Utils.getRightmost(pt1, pt2);
		final boolean rising = Utils.isRising(pt1, pt2);
		final int highY = (int) Math.max(pt1.y, pt2.y);
        final int lowY = (int) Math.min(pt1.y, pt2.y);
		int heightY = highY - lowY;
		int startBaseY = rising ? lowY : highY;
		// The ray ends at the rightmost anchor or one pixel past the canvas width, whichever is
		// further right.
		int endX = (int) Math.max(rightmost.x, canvas.getWidth() + 1);

		// don't want low point to be right most, so adjust
		if (rightmost == pt1) {
            startBaseY = !rising ? lowY : highY;
			heightY *= -1f; // find value on the other side of the horizontal axis now
			endX = (int) Math.min(pt2.x, 0);
		}

		for (final Level level : getDrawingParameter().getLevelList()) {
			float byPercentage = Float.parseFloat(level.getValue());
			int color = Color.parseColor(level.getColor().getValue());
			// The base y moves from startBaseY by the level's share of the span. For example, lows
			// and highs of 100 and 300 with a level of 0.5 give 100 + 100 = 200 when rising, and
			// 300 − 100 = 200 when not.
			int baseY = Math.round(startBaseY + (heightY * byPercentage * (rising ? 1f : -1f)));
			// The ray's end y comes from Utils.getY, given the first anchor, the second anchor's
			// x, baseY and endX.
			int endY = Utils.getY(pt1.x, pt1.y, pt2.x, baseY, endX);
			if (lastY != 0) {
				final Path p = new Path();
				p.moveTo(pt1.x, pt1.y);
				p.lineTo(endX, endY);
				p.lineTo(endX, lastY);
				p.lineTo(pt1.x, pt1.y);
                final Paint paint1 = new Paint();
                paint1.setColor(color);
                paint1.setStyle(Paint.Style.FILL);
                // The wedge uses the level colour at alpha 35 out of 255, so the rays drawn over
                // it stay visible.
                paint1.setAlpha(35);
				canvas.drawPath(p, paint1);
                p.reset();
			}
            paint.setColor(color);
			canvas.drawLine(pt1.x, pt1.y, endX, endY, paint);
			// The end y is remembered so that the next level's wedge closes against this ray at
			// endX.
			lastY = endY;
		}

	}


	/**
	 * Get the options with the levels added
	 */
	@Override
	public JSONObject getOptionsJson(){
		JSONObject js = super.getOptionsJson();

		try {
			JSONArray levels = new JSONArray();
			for (Level l : getDrawingParameter().getLevelList())
				levels.put(l.getPublishChartJSON());
			// A JSONException is ignored, and the inherited options object is returned as it is.
			js.put("levels", levels);

		} catch (JSONException e) {

		}
		return js;
	}


	/**
	 * Get the theme json from the assets
	 */
	@Override
	public JSONObject getThemeJson(){
		return new TcAsset("febo_theme.json").assetJSONContent();
	}

    @Override
    public String getPublishChartClassName() {
        // This is the type name reported for publishing this sticker.
        return "fibonacciFan";
    }


}
