/*
 * Represents one price level, a value kept as text plus a color, which can be read from JSON,
 * copied, sorted and turned into a publish-chart JSON object with a line, a translucent fill and a
 * text style.
 */
package com.soltevia.ui.charts;

import android.graphics.Color;

import com.soltevia.datasource.chart_data.indicators.ColorObject;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class Level {
    private String value;

    /**
     * Both comparators sort by numeric value, e.g. "0.5" before "1.0"; a value that does not parse
     * as a double, or a null one, makes the comparison throw.
     */
    public static Comparator<Level> IdComparator = (o1, o2) -> Double.compare(Double.parseDouble(o1.getValue()), Double.parseDouble(o2.getValue()));

    private ColorObject color;

    public static Comparator<String> ValueComparator = (o1, o2) -> Double.compare(Double.parseDouble(o1), Double.parseDouble(o2));

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ColorObject getColor() {
        return color;
    }

    public void setColor(ColorObject color) {
        this.color = color;
    }

    /**
     * A missing key ends the read at that point with no error, so a level whose color key is
     * missing keeps the value already set and no color.
     */
    public void fromJson(JSONObject jsonObject){
        try {
            setValue(jsonObject.getString("value"));
            String colorName = jsonObject.getString("color");
            setColor(new ColorObject(colorName,colorName));
        } catch (JSONException e) {
        }
    }

    /**
     * The copy gets a new ColorObject, so changing the copy's color through its ColorObject leaves
     * the original's color unchanged.
     */
    public Level Clone() {
        Level l = new Level();
        l.setValue(getValue());
        l.setColor(new ColorObject(this.getColor().getName(), this.getColor().getValue()));
        return l;
    }

    public JSONObject getPublishChartJSON(){
        JSONObject object = new JSONObject();
        try {
            object.put("visible", true);
            object.put("value", Double.valueOf(value));
            JSONObject theme = new JSONObject();
            JSONObject line = new JSONObject();
            line.put("strokeColor", getColor().getValue());
            line.put("width", "1");
            theme.put("line", line);
            JSONObject fill = new JSONObject();
            // The fill uses the level color's red, green and blue at alpha .2, e.g. "#FF0000"
            // becomes "rgba(255,0,0,.2)"; an unparseable value throws from Double.valueOf or
            // Color.parseColor.
            int color = Color.parseColor(getColor().getValue());
            fill.put("fillColor", "rgba(" + Color.red(color) + "," +
                    Color.green(color) + "," +
                    Color.blue(color) + ",.2)");
            theme.put("fill", fill);
            JSONObject text = new JSONObject();
            text.put("fontFamily", "Calibri");
            text.put("fontSize", 12);
            text.put("fillColor", "rgb(149, 204, 40)");
            text.put("fontStyle", "normal");
            theme.put("text", text);
            object.put("theme", theme);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }
}
