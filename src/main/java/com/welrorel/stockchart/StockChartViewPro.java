package com.welrorel.stockchart;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.utils.Magnet;
import com.welrorel.stockchart.utils.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A StockChartView the user works with by touch: dragging scrolls the time axis, pinching zooms
 * it, dragging a right axis stretches its range, the crosshair follows the finger while it is
 * visible and automatic, and stickers (drawings) are selected, moved and placed.
 */
public class StockChartViewPro extends StockChartView {

	/**
	 * Receives the chart's events: EVENT_STICKER_ADDED when a new sticker has been placed,
	 * EVENT_STICKER_CHANGED after a sticker was moved; data is the sticker.
	 */
	public interface IChartEventHandler {
		void onChartEvent(int eventId, Object data);
	}

	public static final int EVENT_STICKER_ADDED = 10001;
	public static final int EVENT_STICKER_CHANGED = 10002;

	private enum TouchMode {
		NONE, PAN, PINCH, AXIS_ZOOM, CROSSHAIR, STICKER, GLUE
	}

	protected MagnifierView magnifierView;

	private IChartEventHandler fChartEventHandler;
	private Magnet fMagnet = Magnet.NONE;
	private StickerTouchObject fTouchedSticker;
	private AbstractSticker fGlueSticker;
	/**
	 * The sticker point being placed; later points follow it.
	 */
	private int fGluePoint;
	private Area fGlueArea;
	private TouchMode fMode = TouchMode.NONE;
	private Area fTouchArea;
	private float fDownX;
	private float fDownY;
	private float fLastX;
	private boolean fMoved;
	private double fLastDataX;
	private double fLastDataY;
	private AxisRange fGestureRange;
	private double fGestureStartMax;
	private double fGestureStartMin;
	private float fPinchStartSpan;
	private double fPinchFocusValue;
	private final SimpleDateFormat fXDateFormat = new SimpleDateFormat(AbstractSticker.X_DATE_PATTERN, Locale.ENGLISH);

	public StockChartViewPro(Context context) {
		super(context);
	}

	public StockChartViewPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockChartViewPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChartEventHandler(IChartEventHandler handler) {
		fChartEventHandler = handler;
	}

	/**
	 * How strongly dragged sticker points snap to the open, high, low or close of the nearest
	 * candle.
	 */
	public void setMagnet(Magnet magnet) {
		fMagnet = magnet;
	}

	/**
	 * The selected sticker with its touched point, or null.
	 */
	public StickerTouchObject getTouchedSticker() {
		// a sticker removed from the chart is no longer selected
		if (fTouchedSticker != null && !getStickers().contains(fTouchedSticker.sticker))
			fTouchedSticker = null;
		return fTouchedSticker;
	}

	/**
	 * The next touches place the sticker's points: the first touch sets the first point, dragging
	 * (or the next taps) the following ones.
	 */
	public void letTheUserGlueSticker(AbstractSticker sticker) {
		if (getTouchedSticker() != null) {
			select(null);
			showHideFloatingMenu(false);
		}
		fGlueSticker = sticker;
		fGluePoint = 0;
		fGlueArea = null;
	}

	/**
	 * Called with the selected sticker shown (true) or nothing selected any more (false).
	 */
	public void showHideFloatingMenu(boolean isShow) {
	}

	/**
	 * Called when a chart alert sticker was moved.
	 */
	public void updateChartAlert(AbstractSticker sticker) {
	}

	/**
	 * Called when a virtual trading order sticker was moved.
	 */
	public void updateVTOrder(AbstractSticker sticker) {
	}

	/**
	 * Called when the alerts bound to a drawing must follow its new position.
	 */
	public void updateStickerAlerts(AbstractSticker sticker) {
	}

	/**
	 * The date (AbstractSticker.X_DATE_PATTERN) at an x value of an area, from the IDs (times in
	 * milliseconds) of the area's first series; past either end it goes on at the spacing of the
	 * two end points. Empty when there is no date.
	 */
	public String getXDate(String areaName, double x) {
		Area area = findAreaByName(areaName);
		Series series = area == null ? null : getMainSeries(area);
		if (series == null || !(series.getFirstPoint().getID() instanceof Number))
			return "";
		int index = series.convertToArrayIndex(x);
		int count = series.getPointCount();
		long time;
		if (index >= 0 && index < count) {
			time = ((Number) series.getPointAt(index).getID()).longValue();
		} else if (count < 2) {
			return "";
		} else {
			int end = index < 0 ? 0 : count - 1;
			int next = index < 0 ? 1 : count - 2;
			long endTime = ((Number) series.getPointAt(end).getID()).longValue();
			long step = Math.abs(endTime - ((Number) series.getPointAt(next).getID()).longValue());
			time = endTime + (long) (index - end) * step;
		}
		return fXDateFormat.format(new Date(time));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// pixels map to values through the current ranges
		recalc();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(x, y);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startPinch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onMove(event, x, y);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (fMode == TouchMode.PINCH)
					fMode = TouchMode.NONE;
				break;
			case MotionEvent.ACTION_UP:
				onUp(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				endTouch();
				break;
		}
		invalidate();
		return true;
	}

	private Area findAreaAt(float x, float y) {
		for (Area area : getAreas()) {
			if (area.isVisible() && area.getBounds().contains(x, y))
				return area;
		}
		return null;
	}

	private void onDown(float x, float y) {
		fDownX = x;
		fDownY = y;
		fLastX = x;
		fMoved = false;
		fMode = TouchMode.NONE;
		fTouchArea = findAreaAt(x, y);
		if (fTouchArea == null)
			return;

		if (fGlueSticker != null) {
			if (fGlueArea == null)
				fGlueArea = fTouchArea;
			fMode = TouchMode.GLUE;
			placeGluePoint(x, y, true);
			return;
		}

		Crosshair crosshair = getCrosshair();
		if (crosshair.isVisible() && crosshair.isAuto()) {
			fMode = TouchMode.CROSSHAIR;
			crosshair.setPosition(x, y);
			return;
		}

		Axis rightAxis = fTouchArea.getRightAxis();
		if (rightAxis.isVisible() && rightAxis.getBounds().contains(x, y)) {
			fMode = TouchMode.AXIS_ZOOM;
			fGestureRange = rightAxis.getEffectiveAxisRange();
			fGestureStartMax = rightAxis.getPaintInfo().Max;
			fGestureStartMin = rightAxis.getPaintInfo().Min;
			rightAxis.setState(ChartState.ZOOMING);
			return;
		}

		StickerTouchObject hit = hitTest(fTouchArea, x, y);
		if (hit != null) {
			select(hit);
			fMode = TouchMode.STICKER;
			if (!hit.sticker.isLocked()) {
				hit.sticker.setActive(true);
				setLastData(hit.sticker, x, y);
				hit.sticker.fStickerMidPoint.set((float) fLastDataX, (float) fLastDataY);
			}
			return;
		}

		if (getTouchedSticker() != null) {
			select(null);
			showHideFloatingMenu(false);
		}
		fMode = TouchMode.PAN;
	}

	private void startPinch(MotionEvent event) {
		if (event.getPointerCount() != 2 || (fMode != TouchMode.PAN && fMode != TouchMode.NONE) || fTouchArea == null)
			return;
		AxisRange range = fTouchArea.getBottomAxis().getEffectiveAxisRange();
		float span = Math.abs(event.getX(0) - event.getX(1));
		if (!range.isZoomable() || span <= 0)
			return;
		fMode = TouchMode.PINCH;
		fGestureRange = range;
		fGestureStartMax = range.getViewMax();
		fGestureStartMin = range.getViewMin();
		fPinchStartSpan = span;
		fPinchFocusValue = fTouchArea.getBottomAxis().getValueByCoordinate((event.getX(0) + event.getX(1)) / 2f, false);
	}

	private void onMove(MotionEvent event, float x, float y) {
		if (Math.abs(x - fDownX) > MiscUtils.getTouchRadius() / 2 || Math.abs(y - fDownY) > MiscUtils.getTouchRadius() / 2)
			fMoved = true;
		switch (fMode) {
			case PAN: {
				Axis axis = fTouchArea.getBottomAxis();
				AxisRange range = axis.getEffectiveAxisRange();
				if (range.isMovable())
					range.moveViewValues(-(x - fLastX) * axis.getPaintInfo().getValuePerPixel());
				break;
			}
			case PINCH: {
				if (event.getPointerCount() < 2)
					break;
				float span = Math.abs(event.getX(0) - event.getX(1));
				if (span <= 0)
					break;
				double length = (fGestureStartMax - fGestureStartMin) * fPinchStartSpan / span;
				double focusShare = (fPinchFocusValue - fGestureStartMin) / (fGestureStartMax - fGestureStartMin);
				double min = fPinchFocusValue - focusShare * length;
				fGestureRange.setViewValues(min + length, min, true);
				break;
			}
			case AXIS_ZOOM: {
				// dragging down widens the range, dragging up narrows it
				float height = Math.max(1, fTouchArea.getPlot().getRelativeBounds().height());
				double length = (fGestureStartMax - fGestureStartMin) * Math.exp(2 * (y - fDownY) / height);
				double center = (fGestureStartMax + fGestureStartMin) / 2;
				fGestureRange.setAuto(false);
				fGestureRange.setMaxMinValues(center + length / 2, center - length / 2);
				break;
			}
			case CROSSHAIR:
				getCrosshair().setPosition(x, y);
				break;
			case STICKER: {
				// the selection ends when its sticker is removed
				if (fTouchedSticker == null)
					break;
				AbstractSticker sticker = fTouchedSticker.sticker;
				if (sticker.isLocked() || !fMoved)
					break;
				setLastData(sticker, x, y);
				sticker.dispatchTouchMove(fLastDataX, fLastDataY, fTouchedSticker.stickerTouchedPoint, this);
				sticker.fStickerMidPoint.set((float) fLastDataX, (float) fLastDataY);
				showMagnifier(sticker, x, y);
				break;
			}
			case GLUE:
				placeGluePoint(x, y, false);
				break;
			default:
				break;
		}
		fLastX = x;
	}

	private void onUp(float x, float y) {
		switch (fMode) {
			case STICKER: {
				if (fTouchedSticker == null)
					break;
				AbstractSticker sticker = fTouchedSticker.sticker;
				if (!sticker.isLocked() && fMoved) {
					sticker.dispatchTouchUp(fLastDataX, fLastDataY, fTouchedSticker.stickerTouchedPoint, this);
					fireChartEvent(EVENT_STICKER_CHANGED, sticker);
				}
				sticker.setActive(false);
				showHideFloatingMenu(true);
				break;
			}
			case GLUE: {
				AbstractSticker sticker = fGlueSticker;
				int lastPoint = sticker.stickerPointList.size() - 1;
				if (fMoved || fGluePoint >= lastPoint) {
					fGlueSticker = null;
					fGlueArea = null;
					sticker.setActive(false);
					fireChartEvent(EVENT_STICKER_ADDED, sticker);
				} else {
					// a tap placed this point; the next tap places the next one
					fGluePoint++;
				}
				break;
			}
			default:
				break;
		}
		endTouch();
	}

	private void endTouch() {
		if (fMode == TouchMode.AXIS_ZOOM)
			fTouchArea.getRightAxis().setState(ChartState.NONE);
		if (magnifierView != null)
			magnifierView.hide();
		fMode = TouchMode.NONE;
	}

	private void select(StickerTouchObject touched) {
		if (fTouchedSticker != null)
			fTouchedSticker.sticker.setSelected(false);
		fTouchedSticker = touched;
		if (touched != null)
			touched.sticker.setSelected(true);
	}

	/**
	 * The topmost sticker of the area under the touch.
	 */
	private StickerTouchObject hitTest(Area area, float x, float y) {
		PointF point = new PointF(x - area.getBounds().left, y - area.getBounds().top);
		for (int i = getStickers().size() - 1; i >= 0; i--) {
			AbstractSticker sticker = getStickers().get(i);
			if (!area.getName().equals(sticker.getAreaName()) || !sticker.isValid())
				continue;
			StickerTouchObject hit = sticker.checkIfHit(area, point,
					area.getSeriesPaintInfo(sticker.getHorizontalAxis(), sticker.getVerticalAxis()));
			if (hit != null)
				return hit;
		}
		return null;
	}

	/**
	 * Sets the sticker's points from the one being placed onwards to the touch. The first touch
	 * places all points; dragging from it moves the following ones.
	 */
	private void placeGluePoint(float x, float y, boolean down) {
		AbstractSticker sticker = fGlueSticker;
		if (down && fGluePoint == 0) {
			sticker.setAreaName(fGlueArea.getName());
			if (!getStickers().contains(sticker))
				getStickers().add(sticker);
			select(null);
			sticker.setActive(true);
		}
		setLastData(sticker, x, y);
		String xDate = getXDate(sticker.getAreaName(), fLastDataX);
		int from = (!down && fGluePoint == 0) ? 1 : fGluePoint;
		for (int i = from; i < sticker.stickerPointList.size(); i++)
			sticker.setPoint(i, fLastDataX, fLastDataY, xDate);
		showMagnifier(sticker, x, y);
	}

	/**
	 * The data position of a touch for a sticker: x on the nearest point index, y snapped by the
	 * magnet.
	 */
	private void setLastData(AbstractSticker sticker, float x, float y) {
		Area area = findAreaByName(sticker.getAreaName());
		if (area == null)
			area = fTouchArea;
		RectF bounds = area.getBounds();
		float relativeY = y - bounds.top;
		fLastDataX = area.getValueByCoordinate(sticker.getHorizontalAxis(), x - bounds.left, true);
		fLastDataY = applyMagnet(area, sticker, fLastDataX,
				area.getValueByCoordinate(sticker.getVerticalAxis(), relativeY, false), relativeY);
	}

	private double applyMagnet(Area area, AbstractSticker sticker, double x, double y, float pixelY) {
		float reach;
		switch (fMagnet) {
			case WEAK:
				reach = MiscUtils.getTouchRadius() / 2;
				break;
			case STRONG:
				reach = MiscUtils.getTouchRadius();
				break;
			case VERY_STRONG:
				reach = MiscUtils.getTouchRadius() * 2;
				break;
			case STICKY:
				reach = Float.MAX_VALUE;
				break;
			default:
				return y;
		}
		Series series = getMainSeries(area);
		if (series == null)
			return y;
		AbstractPoint point = series.getPointAtValue(x);
		if (!point.isVisible())
			return y;
		// the prices of a candle, not its volume
		int count = point instanceof StockPoint ? StockPoint.getValueIndex(StockPoint.PointValue.CLOSE) + 1
				: point.getValues().length;
		double best = y;
		for (int i = 0; i < count; i++) {
			double value = point.getValueAt(i);
			if (Double.isNaN(value))
				continue;
			float distance = Math.abs(area.getCoordinate(sticker.getVerticalAxis(), value) - pixelY);
			if (distance <= reach) {
				reach = distance;
				best = value;
			}
		}
		return best;
	}

	private void showMagnifier(AbstractSticker sticker, float x, float y) {
		if (magnifierView != null && sticker.isMaginfied())
			magnifierView.show(this, x, y);
	}

	private void fireChartEvent(int eventId, Object data) {
		if (fChartEventHandler != null)
			fChartEventHandler.onChartEvent(eventId, data);
	}
}
