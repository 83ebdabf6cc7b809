package com.welrorel.stockchart;

import android.graphics.Color;
import android.graphics.RectF;

import com.welrorel.stockchart.utils.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part of an area inside its axes, where the series are drawn, with its grid lines.
 */
public class Plot extends JSONSerializable {

	private final Appearance fAppearance = new Appearance();
	private final Appearance fHorizontalGridAppearance = new Appearance();
	private final Appearance fVerticalGridAppearance = new Appearance();
	/**
	 * Relative to the parent area.
	 */
	private final RectF fRelativeBounds = new RectF();

	Plot() {
		fAppearance.setFillColors(Color.WHITE);
		fAppearance.setOutlineColor(Color.GRAY);
		fHorizontalGridAppearance.setOutlineColor(Color.LTGRAY);
		fVerticalGridAppearance.setOutlineColor(Color.LTGRAY);
	}

	/**
	 * Fill and outline of the plot.
	 */
	public Appearance getAppearance() {
		return fAppearance;
	}

	/**
	 * The lines at the values of the vertical axis.
	 */
	public Appearance getHorizontalGridAppearance() {
		return fHorizontalGridAppearance;
	}

	/**
	 * The lines at the values of the horizontal axis.
	 */
	public Appearance getVerticalGridAppearance() {
		return fVerticalGridAppearance;
	}

	RectF getRelativeBounds() {
		return fRelativeBounds;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("appearance", fAppearance.toJSONObject());
		json.put("horizontalGridAppearance", fHorizontalGridAppearance.toJSONObject());
		json.put("verticalGridAppearance", fVerticalGridAppearance.toJSONObject());
		return json;
	}

	@Override
	public void fromJSONObject(JSONObject json) throws JSONException {
		fAppearance.fromJSONObject(json.getJSONObject("appearance"));
		fHorizontalGridAppearance.fromJSONObject(json.getJSONObject("horizontalGridAppearance"));
		fVerticalGridAppearance.fromJSONObject(json.getJSONObject("verticalGridAppearance"));
	}
}
