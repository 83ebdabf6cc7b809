/*
 * Holds a drawing's style settings, a main color, an outline width and optional price levels, and
 * converts them to and from JSON. toJSONObject writes the keys thickness, color_key and levels,
 * the same keys both fromJson methods read, so a saved object can be read back; the value and name
 * fields take no part in that JSON. The second fromJson prefers stored sticker defaults and the
 * saved chart appearance over the JSON's own color and width.
 */
package com.soltevia.ui.charts;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.chart_data.OutlineWidth;
import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawingParameter implements Serializable {
    private String value,name;
    private ColorObject mainColorObject;
    private List<Level> levelList;
    private OutlineWidth drawingWidth;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Requires drawingWidth and the main color to be set. A JSON failure is logged and reported to
     * Crashlytics, and the partly filled object is still returned.
     */
    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thickness",drawingWidth.getWidth());
            jsonObject.put("color_key",getMainColorObject().getValue());
            // A null level list omits the levels key, so reading this JSON back leaves the
            // reader's level list as it was.
            if (levelList != null)
                jsonObject.put("levels", getLevelJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return jsonObject;
    }
    /**
     * Each level becomes an object with value and color; if a put fails, that object is still
     * appended with whatever was set before the failure.
     */
    private JSONArray getLevelJSON(){
        JSONArray jsonArray = new JSONArray();
        for (Level level : levelList){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", level.getValue());
                jsonObject.put("color", level.getColor().getValue());
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
    /**
     * The color key serves as both name and value of the new ColorObject. Thickness is read as a
     * string and parsed, so a number or a numeric string both work, e.g. 2 or "2" give 2.0f. A
     * missing color_key or thickness throws an unchecked exception carrying only the JSON message.
     */
    public void fromJson(JSONObject jsonObject){
        try {
            String colorName = jsonObject.getString("color_key");
            setMainColorObject(new ColorObject(colorName,colorName));
            setDrawingWidth(OutlineWidth.getOutlineWidthFromValue(Float.parseFloat(jsonObject.getString("thickness"))));
            if(jsonObject.has("levels")){
                levelList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("levels");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Level level = new Level();
                    level.fromJson(object);
                    levelList.add(level);
                }
                setLevelList(levelList);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A sticker name found in the stored defaults takes its color and width from there, ignoring
     * the JSON's, and takes its levels too, but only when the JSON has a levels key; that level
     * list is the same list object the stored default holds.
     */
    public void fromJson(JSONObject jsonObject, String stickerName){
        try {
            Map<String, DrawingParameter> stickers = SharedPreferencesUtils.getDefaultStickersParameters();
            if(stickers.containsKey(stickerName)){
                setMainColorObject(stickers.get(stickerName).getMainColorObject());
                setDrawingWidth(stickers.get(stickerName).getDrawingWidth());
                if(jsonObject.has("levels"))
                    setLevelList(stickers.get(stickerName).getLevelList());
            }else {
                // Both keys are read before the appearance check, so they must be present even
                // when a saved chart appearance then replaces them.
                String colorName = jsonObject.getString("color_key");
                float drawingWidth = Float.parseFloat(jsonObject.getString("thickness"));
                if(SharedPreferencesUtils.getChartAppearance()!=null){
                    colorName = SharedPreferencesUtils.getChartAppearance().getDrawingStringColor();
                    drawingWidth = SharedPreferencesUtils.getChartAppearance().getDrawingWidth().getWidth();
                }
                setMainColorObject(new ColorObject(colorName, colorName));
                setDrawingWidth(OutlineWidth.getOutlineWidthFromValue(drawingWidth));
                if (jsonObject.has("levels")) {
                    levelList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("levels");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Level level = new Level();
                        level.fromJson(object);
                        levelList.add(level);
                    }
                    setLevelList(levelList);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public ColorObject getMainColorObject() {
        return mainColorObject;
    }

    public void setMainColorObject(ColorObject mainColorObject) {
        this.mainColorObject = mainColorObject;
    }

    public List<Level> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<Level> levelList) {
        this.levelList = levelList;
    }

    public OutlineWidth getDrawingWidth() {
        return drawingWidth;
    }

    public void setDrawingWidth(OutlineWidth drawingWidth) {
        this.drawingWidth = drawingWidth;
    }
}
