/*
 * Draws a translucent box holding the series name followed by a row of value strings, each in its
 * own color. Values are kept in insertion order in a LinkedHashMap keyed by the string. draw calls
 * measure to size the box from the current text, then paints the values and the name over it.
 */
package com.welrorel.stockchart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelSeries extends Series {
    private float x, y;
    public RectF backSize;

    private Paint backPaint;
    private Paint textPaint;

	private Map<String,Integer> valuesStringColorMap;

    /**
     * Color of the name; draw applies it to textPaint at the start and end of each call.
     */
    int textColor;

    /**
     * Width in pixels of the name plus all values, set by measure.
     */
    public float textSize;

    private float closePadding = 30;

    public final static int LABEL_RADIUS = 5;

    public final static int SPACE_BETWEEN_TEXT = 1;

    public String text;

    public LabelSeries(){

        setId("label");

		valuesStringColorMap = new LinkedHashMap<>();

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(Color.BLACK);
        backPaint.setAlpha(90);

        textPaint = new Paint();
        textColor = Color.WHITE;

        textPaint.setAntiAlias(true);

        backSize = new RectF();
    }

    public LabelSeries(int id_color, int text_color){

        setId("label");

		valuesStringColorMap = new LinkedHashMap<>();

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(id_color);
        backPaint.setAlpha(90);

        textPaint = new Paint();
        textColor = text_color;

        textPaint.setAntiAlias(true);

        backSize = new RectF();
    }

    public void setIndicatorNameColor(int color){
        textPaint.setColor(color);
    }

    public float getTextSize(){
        return textPaint.getTextSize();
    }
    public void setTextSize(float textSize){
        textPaint.setTextSize(textSize);
    }



    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void measure(){
		StringBuilder textAccum = new StringBuilder();
		textAccum.append(getName());
		for (String value: valuesStringColorMap.keySet())
			textAccum.append(value);

		textSize = textPaint.measureText(textAccum.toString());

        // Each value adds 40 pixels of width, and the box is 16 pixels taller than the text size:
        // 100 pixels of text with two values at text size 20 gives a 180 by 36 box at (x, y).
        backSize.set(x, y, x + textSize + valuesStringColorMap.size()*40, y + textPaint.getTextSize() + 16);
    }

    @Override
    public void draw(Canvas c, SeriesPaintInfo pi) {

        if (!isVisible())
        {
            return;
        }

        measure();

        textPaint.setColor(textColor);


        c.drawRect(backSize, backPaint);
        // Half the gap between the box height and the text height; it serves both as the baseline
        // offset and as an extra horizontal shift for the values.
        int yoffset = (int) (backSize.height() - (textPaint.descent() + textPaint.ascent())) / 2;
        // Values start 15 pixels before the end of the name, plus yoffset, and each following one
        // moves right by its width plus 20.
        float pos = textPaint.measureText(getName()) - 15;
		for (String value: valuesStringColorMap.keySet())
		{
			int color = valuesStringColorMap.get(value);
			textPaint.setColor(color);
			c.drawText(value, x+ pos +yoffset, y + yoffset, textPaint);
			pos += textPaint.measureText(value)+20;
		}

		textPaint.setColor(textColor);


		c.drawText(getName(), x+ 5 , y + yoffset, textPaint);

    }


    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = super.toJSONObject();
        // Both keys hold the same size; fromJSONObject reads them with getInt, so a fractional
        // size comes back truncated, 14.5 becoming 14.
        result.put("textSize", this.textPaint.getTextSize());

        result.put("textSize2", this.textPaint.getTextSize());
        return result;
    }


    @Override
    public void fromJSONObject(JSONObject src) throws JSONException {
        super.fromJSONObject(src);

        // textSize2 fills the measured-width field until the next measure call.
        textSize = src.getInt("textSize2");
        this.setTextSize(src.getInt("textSize"));
    }

	public void clearValuesMap()
	{
		valuesStringColorMap.clear();
	}

	/**
	 * Putting an existing value string again only changes its color and keeps its position in the
	 * row.
	 */
	public void addIndicatorSeriseValue (String value, int color)
	{
		valuesStringColorMap.put(value,color);
	}

}
