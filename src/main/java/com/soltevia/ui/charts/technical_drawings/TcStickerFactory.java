/*
 * Holds one app-wide catalogue of drawing tools and creates a new tool object for a given key. On
 * the first getInstance, the constructor reads a JSON asset whose top-level keys are categories,
 * each holding an array of tool entries. From it, the constructor fills a flat list, a
 * per-category map and a map from draw key to the raw entry, then loads the stored user defaults.
 * getParameters later reads a raw entry's "parameters" block. updateDefaultStickerParameters and
 * resetStickerParameters change the stored defaults and write the whole map back through
 * SharedPreferencesUtils.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.drawable.Drawable;

import com.soltevia.R;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.DrawingParameter;
import com.soltevia.utils.TcAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcStickerFactory {


    /**
     * Every tool entry from all categories, in the order categories and entries were read.
     */
    public ArrayList<StickerListItem> availableStickers = new ArrayList<>();
    /**
     * Maps each category (key plus translated title) to its tool entries, keeping the order in
     * which categories were added.
     */
    public Map<TranslatedString, List<StickerListItem>> availableStickersMap = new LinkedHashMap<>();
    /**
     * Raw JSON entry per draw key; if a draw key is listed twice, the later entry wins here while
     * both stay in the lists.
     */
    public Map<String, JSONObject> drawsConfigJSONObjectMap = new LinkedHashMap<>();
    private static TcStickerFactory instance;
    private TcStickerFactory() {
        loadConfigStickers();
    }


    /**
     * Built lazily under the class lock, so concurrent first calls create a single instance, and
     * the asset is parsed only at that moment.
     */
    public static synchronized TcStickerFactory getInstance() {
        if (instance == null) {
            instance = new TcStickerFactory();
        }
        return instance;
    }

    /**
     * Each call returns a new object, and keys are matched exactly and case-sensitively. Several
     * keys share one class and differ only in the enum passed to it, for example "Raff
     * Regression", "Linear Regression" and "STD Channel". An unknown key throws RuntimeException
     * with no message, and a null key throws NullPointerException from the string switch.
     */
    public TCAbstractSticker getSticker(String stickerKey) {
        switch (stickerKey) {
            case "Simple":
                return new TCSimpleLine();
            case "Open Simple Line":
                return new TCOpenSimpleLine();
            case "Vertical Line":
                return new TCVerticalLine();
            case "Horizontal Line":
                return new TCHorizontalLine();
            case "Ellipse":
                return new TCEllipseSticker();
            case "Arc":
                return new TCArcSticker();
            case "Fibonacci arcs":
                return new TCFibonacciArcsSticker();
            case "Open Trend Line":
                return new TCOpenTrendLine();
            case "Arrow Line":
                return new TCArrowLine();
            case "Circle":
                return new TCCircleSticker();
            case "Round Rectangle":
                return new TCRoundRectangle();
            case "Rectangle":
                return new TCRectangleSticker();
            case "Horizontal Ray":
                return new TCHorizontalRay();
            case "Angle":
                return new TCAngleLine();
            case "Symmetry Line":
                return new TCSymmetryLine();
            case "Fibonacci fans":
                return new TCFibonacciFansSticker();
            case "Fibonacci stretch":
                return new TCFibonacciStretchSticker();
            case "Fibonacci retracement":
                return new TCFibonacciRetracementSticker();
            case "Percentage Retracement":
                return new TCPercentageRetracement();
            case "Percentage Extension":
                return new TCPercentageExtension();
            case "Intervals Sticker":
                return new TCIntervalSticker();
            case "Fibonacci Intervals":
                return new TCFibonacciIntervals();
            case "Sinusoid":
                return new TCSinusoid();
            case "Quadrant Lines":
                return new TCQuadrantLines();
            case "Cyclic Lines":
                return new TCCyclicLines();
            case "Time Cycles":
                return new TCTimeCycles();
            case "Tirone Levels":
                return new TCTironeLevels();
            case "Time Zone Counter":
                return new TCTimeZoneCounter();
            case "Equals Time Zones":
                return new TCEqualsTimeZones();
            case "Square Time Zones":
                return new TCSquareTimeZones();
            case "Fibonacci Time Zones":
                return new TCFibonacciTimeZones();
            case "Gann Box":
                return new TCGannBox();
            case "Gann Fan":
                return new TCGannFanSticker();
            case "Gann Square":
                return new TCGannSquare();
            case "Gann Square Fixed":
                return new TCGannSquareFixed();
            case "Hundred retracement":
                return new TCHundredRetracementSticker();
            case "Raff Regression":
                return new TCRaffRegressionAndSTDChannel(STDChannelCategoryEnum.RAFF_REGRESSION);
            case "Linear Regression":
                return new TCRaffRegressionAndSTDChannel(STDChannelCategoryEnum.LINEAR_REGRESSION);
            case "STD Channel":
                return new TCRaffRegressionAndSTDChannel(STDChannelCategoryEnum.STD_CHANNEL);
            case "Up Trend Channel":
                return new TCUpDownTrendChannel(TrendCategoryEnum.UP_TREND_CHANNEL);
            case "Down Trend Channel":
                return new TCUpDownTrendChannel(TrendCategoryEnum.DOWN_TREND_CHANNEL);
            case "Up Down Trend Channel":
                return new TCUpDownTrendChannel(TrendCategoryEnum.UP_DOWN_TREND_CHANNEL);
            case "Channel Linear Regression":
                return new TCChannelLinearRegression(LinearRegressionCategoryEnum.CHANNEL_LINEAR);
            case "Open Channel Linear Regression":
                return new TCChannelLinearRegression(LinearRegressionCategoryEnum.OPEN_CHANNEL);
            case "Asyn Channel Linear Regression":
                return new TCChannelLinearRegression(LinearRegressionCategoryEnum.ASYN_CHANNEL);
            case "Archimedes Spiral":
                return new TCSpiralDrawings(SpiralCategoryEnum.ARCHIMEDES_SPIRAL);
            case "Parabolic Spiral":
                return new TCSpiralDrawings(SpiralCategoryEnum.PARABOLIC_SPIRAL);
            case "Logarithmic Spiral":
                return new TCSpiralDrawings(SpiralCategoryEnum.LOGARITHMIC_SPIRAL);
            case "Lituus Spiral":
                return new TCSpiralDrawings(SpiralCategoryEnum.LITUS_SPIRAL);
            case "Hyperbolic Spiral":
                return new TCSpiralDrawings(SpiralCategoryEnum.HYPERBOLIC_SPIRAL);
            case "Price Rectangle":
                return new TCPriceRectangle();
            case "Price":
                return new TCPriceCalculationSticker();
            case "Band Sticker":
                return new TCBandSticker();
            case "Fibonacci Circle":
                return new TCFibonacciCircle();
            default:
                throw new RuntimeException();
        }
    }

    public void loadConfigStickers() {
        // The asset path is the folder named by the default_draws string resource followed by
        // "/defaultdraws.json".
        String stickerJSONArray = loadStickersJSONFromAsset(String.format("%s/defaultdraws.json", MainActivity.getAppContext().getResources().getString(R.string.default_draws)));
        // All four collections are emptied first, so calling this again rebuilds the catalogue
        // instead of appending duplicates.
        this.availableStickers.clear();
        this.drawsConfigJSONObjectMap.clear();
        this.availableStickersMap.clear();
        this.defaultStickerParametersMap.clear();
        // A JSONException anywhere stops parsing without any error reaching the caller and keeps
        // the categories completed before it.
        try {
            JSONObject jsonObject = new JSONObject(stickerJSONArray);
            Iterator<String> jsonKeys = jsonObject.keys();
            while (jsonKeys.hasNext()) {// Category
                String key = jsonKeys.next();
                JSONArray drawList = jsonObject.getJSONArray(key);

                TranslatedString category = new TranslatedString();
                category.setFieldKey(key);
                category.setDisplayName(getTitle(key));

                List<StickerListItem> stickerListItems = new ArrayList<>();
                for (int i = 0; i < drawList.length(); i++) { // Sticker item
                    JSONObject drawObject = drawList.getJSONObject(i);
                    StickerListItem stickerListItem = new StickerListItem();

                    String nameKey = drawObject.getString("name_key");
                    String drawKey = drawObject.getString("draw_key");
                    String iconKey = drawObject.getString("icon_key");

                    stickerListItem.setFieldKey(drawKey);
                    stickerListItem.setDisplayName(getTitle(nameKey));
                    stickerListItem.setIcon(getIcon(iconKey));

                    stickerListItems.add(stickerListItem);
                    // The entry is stored before its category is finished, so a parse error later
                    // in the same array leaves this map holding entries that never reach the
                    // lists.
                    this.drawsConfigJSONObjectMap.put(drawKey, drawObject);
                }
                this.availableStickersMap.put(category, stickerListItems);
                this.availableStickers.addAll(stickerListItems);
                // Reloaded from preferences once per category, replacing the map each time; with
                // zero categories it stays the empty map cleared above.
                this.defaultStickerParametersMap = SharedPreferencesUtils.getDefaultStickersParameters();
            }
        } catch (JSONException jsonException) {

        }
    }

    /**
     * Looks the key up as a string resource name in the app package. An unknown name yields id 0,
     * for which getString throws Resources.NotFoundException.
     */
    public String getTitle(String key) {
        int id = MainActivity.getAppContext().getResources().getIdentifier(key, "string", MainActivity.getAppContext().getPackageName());
        return MainActivity.getAppContext().getResources().getString(id);
    }

    /**
     * Same lookup for drawables; a missing icon name likewise throws when the drawable is fetched.
     */
    public Drawable getIcon(String key) {
        int id = MainActivity.getAppContext().getResources().getIdentifier(key, "drawable", MainActivity.getAppContext().getPackageName());
        return MainActivity.getAppContext().getResources().getDrawable(id);
    }

    /**
     * The whole asset is read until end of stream, then decoded as UTF-8 (TcAsset). A read failure
     * is rethrown as RuntimeException.
     */
    private String loadStickersJSONFromAsset(String fileName) {
        return new TcAsset(fileName).assetContent();
    }

    /**
     * Stored user defaults per draw key. Instance field initializers run before the constructor
     * body, so this map already exists when loadConfigStickers clears it, even though it is
     * declared further down.
     */
    public Map<String, DrawingParameter> defaultStickerParametersMap = new HashMap<>();

    /**
     * Returns a fresh object: the stored user default for drawKey if there is one, else the chart
     * appearance or the asset's "parameters" block (see DrawingParameter.fromJson). An unknown key
     * throws NullPointerException; malformed JSON is wrapped in RuntimeException.
     */
    public DrawingParameter getParameters(String drawKey) {
        DrawingParameter drawingParameter = new DrawingParameter();
        try {
            drawingParameter.fromJson(Objects.requireNonNull(this.drawsConfigJSONObjectMap.get(drawKey)).getJSONObject("parameters"), drawKey);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return drawingParameter;
    }

    private void saveDefStickersParameters() {
        SharedPreferencesUtils.saveDefaultStickersParameters(defaultStickerParametersMap);
    }

    /**
     * Replaces any earlier default for the key and writes the whole map back in one call.
     */
    public void updateDefaultStickerParameters(String drawKey, DrawingParameter drawingParameter) {
        defaultStickerParametersMap.put(drawKey, drawingParameter);
        saveDefStickersParameters();
    }

    /**
     * Removing a key that has no stored default still rewrites the stored map.
     */
    public void resetStickerParameters(String drawingKey) {
        defaultStickerParametersMap.remove(drawingKey);
        saveDefStickersParameters();
    }
}
