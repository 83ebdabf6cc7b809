/*
 * Draws Fibonacci ellipses around the box spanned by two anchor points, one ellipse per configured
 * level. drawGuideLine always draws a dashed white link between the anchors. When selected, it
 * also draws ringed anchor dots and a crossed square at their midpoint. getOptionsJson and
 * getThemeJson supply the levels and a bundled theme asset when the drawing is published.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciCircle extends TCAbstractSticker {


    /**
     * This paint is shared by every ellipse, and its colour is overwritten for each level.
     */
    private Paint paint = new Paint();
	public TCFibonacciCircle() {
		super();
	}

	@Override
	public void drawGuideLine(Canvas canvas, Area area, Series series) {
		PointF pt1 = stickerPointList.get(0).getPixelPoint();
		PointF pt2 = stickerPointList.get(1).getPixelPoint();

		// The sum is truncated before the integer division. For example, 101.6 + 50.2 gives 151,
		// halved to 75.
		int midX = (int) (pt1.x + pt2.x) / 2;
		int midY = (int) (pt1.y + pt2.y) / 2;

		if (isSelected()) {
			// A new local paint is used for the anchor markers: white rings and then black filled
			// dots.
			Paint paint = new Paint();
			paint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
			paint.setStyle(Paint.Style.STROKE);

			canvas.drawCircle(pt1.x, pt1.y, RADIUS, paint);
			canvas.drawCircle(pt2.x, pt2.y, RADIUS, paint);

			paint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			canvas.drawCircle(pt1.x, pt1.y, SMALL_RADIUS, paint);
			canvas.drawCircle(pt2.x, pt2.y, SMALL_RADIUS, paint);

			fAppearance.applyText(fPaint);
			fPaint.setTextSize(getSize());
			fPaint.setColor(Color.parseColor( getDrawingParameter().getMainColorObject().getValue()));
			fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            TCPaintUtils.drawSquare(midX, midY, RADIUS, canvas, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, midX - RADIUS, midY, midX + RADIUS, midY, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, midX, midY - RADIUS, midX, midY + RADIUS, fPaint, fGuideLineAppearance);
		}

		// The white colour and dashed style are set again on every call, whether or not the
		// sticker is selected.
		getGuideLineAppearance().setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
		getGuideLineAppearance().setOutlineStyle(OutlineStyle.DASH);

		PaintUtils.drawLine(canvas, pt1.x, pt1.y, pt2.x, pt2.y, fPaint, getGuideLineAppearance());

	}

	@Override
	public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas,
			Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);
		PointF pt1 = stickerPointList.get(0).getPixelPoint();
		PointF pt2 = stickerPointList.get(1).getPixelPoint();

		final PointF leftmost = Utils.getLeftmost(pt1, pt2);
		final PointF rightmost = Utils.getRightmost(pt1, pt2);

		float dx = rightmost.x - leftmost.x;
		// dy is the vertical extent of the box spanned by the anchors.
		float dy = Math.abs(leftmost.y - rightmost.y);

		for (Level level : getDrawingParameter().getLevelList()){
			// Each level is scaled by its square root. For example, a level of 0.25 gives v = 0.5.
			float v =  (float)Math.sqrt(Float.parseFloat(level.getValue()));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(level.getColor().getValue()));
            // The box expands dx·v on the left and right and dy·v above and below. For example,
            // anchors (100,200) and (200,250) at v = 0.5 give (50, 175, 250, 275). A level of 0
            // gives the anchor box itself.
            canvas.drawOval(new RectF(leftmost.x - (dx*v), Math.min(leftmost.y, rightmost.y) - (dy*v), rightmost.x + (dx*v), Math.max(leftmost.y, rightmost.y) + (dy*v)) , paint);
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
			// Each level adds its own publish JSON in list order.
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
		// The theme is read from the febo_theme.json asset, which the fan sticker also uses.
		return new TcAsset("febo_theme.json").assetJSONContent();
	}
    @Override
    public String getPublishChartClassName() {
        return "fibonacciEllipses";
    }


}
