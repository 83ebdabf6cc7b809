/*
 * Draws a two-point time-zone sticker as vertical lines: one through the first point and one per
 * level. Each level line sits at a running offset from the end point, in units of the horizontal
 * gap between the points. drawGuideLine draws the handles when selected and always a dashed white
 * connector. draw lays out the lines and their labels after super.draw. Both methods read the
 * first two entries of stickerPointList. applyTextColor resets the shared fPaint to fill style,
 * the main color and the drawing width.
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
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.Level;
import com.soltevia.utils.TcAsset;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCFibonacciTimeZones extends TCAbstractSticker {
	@Override
	public void drawGuideLine(Canvas canvas, Area paintArea, Series forSeries) {
		PointF nPt1 = stickerPointList.get(0).getPixelPoint();
		PointF nPt2 = stickerPointList.get(1).getPixelPoint();
		if (isSelected()) {
			canvas.drawCircle(nPt1.x, nPt1.y, RADIUS, fPaint);
			canvas.drawCircle(nPt2.x, nPt2.y, RADIUS, fPaint);
			fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
			fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
			fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(nPt1.x, nPt1.y, SMALL_RADIUS, fPaint);
			canvas.drawCircle(nPt2.x, nPt2.y, SMALL_RADIUS, fPaint);
		}
		// Each call forces the guide appearance to white and a dashed outline, replacing any
		// earlier setting.
		getGuideLineAppearance().setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
		getGuideLineAppearance().setOutlineStyle(OutlineStyle.DASH);
		PaintUtils.drawLine(canvas, nPt1.x, nPt1.y, nPt2.x, nPt2.y, fPaint, getGuideLineAppearance());	}
	@Override
	public void draw(SeriesPaintInfo spi, android.graphics.Canvas canvas, Area paintArea, Series forSeries) {
		super.draw(spi, canvas, paintArea, forSeries);
		PointF firstPoint = stickerPointList.get(0).getPixelPoint();
		PointF endPoint = stickerPointList.get(1).getPixelPoint();
		fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
		// The direction is +1 when the end point is at or right of the first; for equal x the
		// width is zero and every level line falls on endPoint.x.
		float direction = (Math.max(firstPoint.x, endPoint.x) == endPoint.x ? 1.0f : -1.0f);
		PointF rightPoint = Utils.getRightmost(firstPoint, endPoint);
		PointF leftPoint = Utils.getLeftmost(firstPoint, endPoint);
		float width = rightPoint.x - leftPoint.x;
		TCPaintUtils.drawLine(canvas, (int) firstPoint.x, 0, (int) firstPoint.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
		applyTextColor();
		// Offsets accumulate from endPoint.x, not from firstPoint.x. With the first point at x
		// 100, the end at x 150 and levels 1, 2, 3, the lines fall at 200, 300 and 450. A level of
		// 0 repeats the previous position.
		int position = (int) endPoint.x;
		for (Level level : getDrawingParameter().getLevelList()) {

			float value = Float.parseFloat(level.getValue());
			position += Math.round(value * direction * width);

			// The level color applies only to this line, because applyTextColor afterwards
			// switches fPaint back to the main color.
			fPaint.setColor(Color.parseColor(level.getColor().getValue()));
			TCPaintUtils.drawLine(canvas, position, 0, position, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
			applyTextColor();
			// Labels use the parsed float plus "%", so level "2" reads "2.0%", drawn RADIUS pixels
			// right of the line at the first point's height.
			canvas.drawText(String.valueOf(value + "%"), RADIUS + position, firstPoint.y, fTextPaint);
		}
	}
	private void applyTextColor(){
		fAppearance.applyText(fPaint);
		fPaint.setTextSize(getSize());
		fPaint.setStyle(Paint.Style.FILL);
		fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
		fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
	}

	@Override
	public JSONObject getOptionsJson() {
		JSONObject jsonObject = super.getOptionsJson();
		try {
			JSONArray levels = new JSONArray();
			List<Level> levelList = getDrawingParameter().getLevelList();
			for (Level level : levelList) {
				levels.put(level.getPublishChartJSON());
			}
			// A JSONException from this put is swallowed and the object from super comes back
			// without "levels".
			jsonObject.put("levels", levels);
		} catch (JSONException ex){
		}
		return jsonObject;
	}

	@Override
	public JSONObject getThemeJson() {
		TcAsset tcAsset = new TcAsset("febo_theme.json");
		return tcAsset.assetJSONContent();
	}

	@Override
	public String getPublishChartClassName() {
		// This identifier is shared with TCFibonacciIntervals.
		return "fibonacciTimeZones";
	}
}
