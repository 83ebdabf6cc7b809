/*
 * Draws a horizontal line across the canvas at one fixed value, with a label box at its left edge
 * showing the value formatted by DoubleUtils.GetDoubleValueFormat. The line and box take the
 * renderer appearance's outline color, and the text takes its font color.
 */
package com.welrorel.stockchart.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.utils.DoubleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A horizontal line series with a value label.
 */
public class HorizontalLineSeries extends Series {


	protected Paint linePaint;
	protected Paint textPaint;
	protected double m_Value;
    /**
     * Height in pixels of the label box, which is centred on the line's y.
     */
    private float rectHeight = 16;

	public HorizontalLineSeries() {

        setId("horizontal");

		linePaint = new Paint();
		linePaint.setAntiAlias(false);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
	}

	public HorizontalLineSeries(double value) {

        setId("horizontal");
		m_Value = value;

		linePaint = new Paint();
		linePaint.setAntiAlias(false);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
	}

	public double getValue() {
		return m_Value;
	}

	public void setValue(double value) {
		this.m_Value = value;
	}

    public void setRectHeight (float height){
        rectHeight = height;
    }


	@Override
	public String toString() {
		return Double.toString(m_Value);
	}


	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject result = super.toJSONObject();
		result.put("mValue", m_Value);

        result.put("rectHeight", rectHeight);

		return result;
	}


	@Override
	public void fromJSONObject(JSONObject src) throws JSONException {
		super.fromJSONObject(src);

		// getDouble throws JSONException when a key is missing, so the data must carry both mValue
		// and rectHeight.
		m_Value = src.getDouble("mValue");

        rectHeight = (float)src.getDouble("rectHeight");
	}


    @Override
	public void draw(Canvas c, SeriesPaintInfo pi) {

		// Double.MIN_VALUE is the smallest positive double, not the most negative one.
		if (m_Value == Double.MAX_VALUE || m_Value == Double.MIN_VALUE) return;

		linePaint.setColor(getRenderer().getAppearance().getOutlineColor());

		textPaint.setTextSize(getRenderer().getAppearance().getFont().getSizeInDips());

		textPaint.setColor(getRenderer().getAppearance().getOutlineColor());
		textPaint.setStrokeWidth(0);


		float y = pi.getY(m_Value);

        String text = DoubleUtils.GetDoubleValueFormat(Double.toString(m_Value), 3);
		// The width of one space is added on each side as padding around the text.
		float textWidth = textPaint.measureText(text) + 2*textPaint.measureText(" ");

		c.drawLine(1, y, c.getWidth(), y, linePaint);
        // The box is filled with the line paint and then again with the text paint, which at this
        // point has FILL style and the same outline color.
        c.drawRect(new RectF(1, y - rectHeight/2,  1 + textWidth, y + rectHeight/2), linePaint);

        c.drawRect(new RectF(1, y - rectHeight/2,  1 + textWidth, y + rectHeight/2), textPaint);

        // Baseline offset from the box top: with rectHeight 16, ascent -11 and descent 3 it is
        // (int)(8 + 4) + 1 = 13.
        int yoffset = (int) (rectHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2) + 1;

        // Bold is set after the box is drawn and stays set on textPaint for later draws.
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getRenderer().getAppearance().getFont().getColor());

        c.drawText(text, 1 + textWidth/2, y - rectHeight/2 + yoffset, textPaint);

	}
}
