/*
 * Keeps the chart configurations, keyed by chart id with "MAIN_CHART_VIEW" for the main chart.
 * Also keeps the indicator catalogue read from a bundled JSON asset and builds stickers from the
 * sticker factory. One background HandlerThread runs loading and saving in post order: load reads
 * the catalogue first and then the saved document. A save turns the configurations into JSON on
 * the calling thread and posts only the file write. Documents at version 4.0 hold a "charts"
 * array, while those at 3.0 or below are read as a single main chart. getBasedIndicator reads
 * catalogue defaults, so load must have run first.
 */
package com.soltevia.datasource.chart_data;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartAlertIndicator;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.chart_data.indicators.BaseIndicatorConfiguration;
import com.soltevia.datasource.chart_data.indicators.IndicatorCategory;
import com.soltevia.datasource.chart_data.indicators.IndicatorFactory;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.technical_drawings.StickerCategory;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.TcStickerFactory;
import com.soltevia.utils.TcAsset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartConfigurationService {
    /**
     * Written into every saved document; fromJsonString compares the parsed number against 3.0, so
     * this value is read back through the "charts" array branch.
     */
    private final static String VERSION="4.0";
    public ChartAppearanceService chartAppearanceService;
    public TradeObjectsService tradeObjectsService;
    /**
     * Default JSON for each indicator key, filled by loadAvailableIndicators on the handler thread
     * and read by getBasedIndicator on callers' threads.
     */
    private Map<String, JSONObject> defaultConfigurationJSONObjectMap = new ConcurrentHashMap<>();
    /**
     * Swapped whole by loadAvailableIndicators after building and sorting, so readers on other
     * threads see the finished map, never a half-filled one.
     */
    private volatile Map<TranslatedString, List<IndicatorListItem>> indicatorCategories = new LinkedHashMap<>();

    /**
     * Filled by fromJsonString on the handler thread while other threads read it and add to it.
     */
    public Map<String, ChartConfiguration> chartConfigurationMap;
    private final UserService userService;
    private HandlerThread handlerThread;
    private Handler handler;

    public ChartConfigurationService(ChartAppearanceService chartAppearanceService,TradeObjectsService tradeObjectsService, UserService userService) {
        this.chartAppearanceService = chartAppearanceService;
        this.tradeObjectsService = tradeObjectsService;
        // The looper of this thread runs load, and the file write that a save posts, one message
        // at a time in the order they were posted.
        handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        chartConfigurationMap = new ConcurrentHashMap<>();
        this.userService = userService;
    }

    public void load() {
        handler.post(() -> {
            // The catalogue is reloaded on every call, even when the document itself is skipped.
            loadAvailableIndicators();
            // The file is a snapshot of the charts held here; reading it over them would swap the
            // configuration a live chart view edits, so it is read only when none is held.
            if (userService.isUnregistered() || !chartConfigurationMap.isEmpty())
                return;
            // file() creates an empty file when none exists, and an empty string makes
            // fromJsonString return after clearing the map.
            fromJsonString(openDocumentFile());
        });
    }

    public void clearChartDrawings() {
        for (ChartConfiguration chartConfiguration : chartConfigurationMap.values())
            chartConfiguration.clearDrawings();
    }

    public BaseIndicator getBasedIndicator(String fieldKey) {
        // The key is set from fieldKey only if the constructor left it null or empty; fromJson
        // then applies the catalogue defaults for that key.
        BaseIndicatorConfiguration baseIndicatorConfiguration = new BaseIndicatorConfiguration();
        if (baseIndicatorConfiguration.getIndicatorKey() == null || baseIndicatorConfiguration.getIndicatorKey().isEmpty())
            baseIndicatorConfiguration.setIndicatorKey(fieldKey);
        // Throws NullPointerException when fieldKey is not in the catalogue or
        // loadAvailableIndicators has not yet run.
        baseIndicatorConfiguration.fromJson(Objects.requireNonNull(defaultConfigurationJSONObjectMap.get(fieldKey)));
        return IndicatorFactory.getInstance().getBaseIndicator(baseIndicatorConfiguration);
    }

    public List<IndicatorCategory> indicatorCategories() {
        // A new list is built on each call, in the catalogue's insertion order.
        List<IndicatorCategory> indicatorCategories = new ArrayList<>();
        for (Map.Entry<TranslatedString, List<IndicatorListItem>> entry : this.indicatorCategories.entrySet()) {
            indicatorCategories.add(new IndicatorCategory(entry.getKey(), entry.getValue()));
        }
        return indicatorCategories;
    }

    public List<StickerCategory> stickerCategories() {
        List<StickerCategory> stickerCategories = new ArrayList<>();
        // Each key of the factory's map becomes one category, in that map's iteration order.
        for (TranslatedString fieldKey : TcStickerFactory.getInstance().availableStickersMap.keySet()) {
            List<StickerListItem> stickerListItems = TcStickerFactory.getInstance().availableStickersMap.get(fieldKey);
            stickerCategories.add(new StickerCategory(fieldKey, stickerListItems));
        }
        return stickerCategories;
    }

    public TCAbstractSticker createSticker(String tradeObjectId, StickerListItem listItem) {
        TCAbstractSticker tcAbstractSticker = TcStickerFactory.getInstance().getSticker(listItem.getFieldKey());
        tcAbstractSticker.setDrawingParameter(TcStickerFactory.getInstance().getParameters(listItem.getFieldKey()));
        tcAbstractSticker.setTranslatedString(listItem);
        // Each sticker gets a fresh random id, so two stickers made from the same list item stay
        // distinct.
        tcAbstractSticker.setStickerId(String.valueOf(UUID.randomUUID()));
        tcAbstractSticker.setSymbol(tradeObjectId);
        tcAbstractSticker.getAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white_chart_annotation_color));
        tcAbstractSticker.getAppearance().getFont().setSizeInDips(MainActivity.getAppContext().getResources().getDimension(R.dimen.horizontal_line_std_txt_size));
        tcAbstractSticker.getAppearance().getFont().setColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white_color));
        tcAbstractSticker.setPaintColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white_color));
        tcAbstractSticker.setPaintSize(MainActivity.getAppContext().getResources().getDimension(R.dimen.horizontal_line_std_txt_size));
        // Forex symbols show 5 decimal digits and others follow the price axis setting;
        // getTradeObject must return an object for tradeObjectId.
        tcAbstractSticker.setDecimalDigits(tradeObjectsService.getTradeObject(tradeObjectId).isForexTradeObject() ? 5 : chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits());
        return tcAbstractSticker;
    }

    public StickerListItem getStickerListItemByKey(String fieldKey) {
        for (StickerListItem stickerListItem : TcStickerFactory.getInstance().availableStickers) {
            if (stickerListItem.getFieldKey().equals(fieldKey))
                return stickerListItem;
        }
        // An unknown key yields an empty item rather than null.
        return new StickerListItem();
    }

    public void postChartDocumentSaveRequest() {
        // Drops any pending work on the handler, a queued load included, so only the newest
        // snapshot is written; free users never save, but pending work is still dropped.
        handler.removeCallbacksAndMessages(null);
        if (userService.userType == UserType.FREE)
            return;
        // Serialized here so the written JSON matches the map at the time of the request, not at
        // the time of the write.
        String jsonString = toJsonString();
        handler.post(() -> saveDocumentFile(jsonString));
    }

    public List<ChartElement> getChartElements(String chartId) {
        List<ChartElement> inChartDrawings = new ArrayList<>();
        // Indicators always come from the main chart configuration; chartId only selects that
        // configuration's stickers. Throws NullPointerException when no main chart is held.
        ChartConfiguration chartConfiguration = chartConfigurationMap.get("MAIN_CHART_VIEW");
        inChartDrawings.addAll(chartConfiguration.getBaseIndicatorList());
        if (chartConfiguration.getStickersMap().containsKey(chartId))
            inChartDrawings.addAll(chartConfiguration.getStickersMap().get(chartId));
        return inChartDrawings;
    }

    public void fromJsonString(String jsonString) {
        // Cleared before parsing, so null or empty input leaves no charts held; malformed JSON or
        // a missing "version" ends in a RuntimeException.
        chartConfigurationMap.clear();
        if (jsonString == null || jsonString.isEmpty())
            return;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // For example, "4.0" parses to 4.0 and takes the "charts" branch.
            double version=Double.parseDouble(jsonObject.getString("version"));
            // Older documents hold a single main chart configuration at the top level
            if (version<=3.0) {
                ChartConfiguration chartConfiguration = new ChartConfiguration("MAIN_CHART_VIEW");
                chartConfiguration.fromJsonObject(jsonObject);
                // Documents at version 3.0 or below take their interval and period from shared
                // preferences.
                chartConfiguration.setInterval(SharedPreferencesUtils.getChartInterval());
                chartConfiguration.setPeriod(SharedPreferencesUtils.getChartPeriod());
                chartConfigurationMap.put("MAIN_CHART_VIEW",chartConfiguration);
            }
            else {
                JSONArray jsonArray = jsonObject.getJSONArray("charts");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chartJsonObject = jsonArray.getJSONObject(i);
                    ChartConfiguration chartConfiguration = new ChartConfiguration();
                    chartConfiguration.fromJsonObject(chartJsonObject);
                    // The id comes from each entry's JSON, so a repeated id replaces the earlier
                    // entry.
                    chartConfigurationMap.put(chartConfiguration.getChartId(), chartConfiguration);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Entries follow the concurrent map's iteration order, not the order in which charts
            // were added.
            for (ChartConfiguration chartConfiguration : chartConfigurationMap.values())
                jsonArray.put(chartConfiguration.getJson());
            jsonObject.put("charts", jsonArray);
            jsonObject.put("version",VERSION);
            return jsonObject.toString();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ChartConfiguration addChartConfiguration(String chartId) {
        // An existing configuration is returned unchanged.
        if (chartConfigurationMap.get(chartId)==null)
            chartConfigurationMap.put(chartId,new ChartConfiguration(chartId));
        return chartConfigurationMap.get(chartId);
    }

    private void saveDocumentFile(String jsonString) {
        FileWriter fileWriter = null;
        try {
            // Overwrites the whole file with the snapshot.
            fileWriter = new FileWriter(file());
            fileWriter.write(jsonString);
            fileWriter.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The close in finally covers a failed write; a second close on an already closed
            // writer does nothing.
            if (fileWriter != null)
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage());
                }
        }
    }

    private String openDocumentFile() {
        try {
            FileInputStream fis = new FileInputStream(file());
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private File file() {
        // Kept in the app's private files directory; a failed create is logged to Crashlytics and
        // the File is still returned.
        File file = new File(MainActivity.getAppContext().getFilesDir(), "indicatorsOutput.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return file;
    }

    public HashMap<String, ChartAlertIndicator> getChartAlertIndicators() {
        // Keyed by description, so an indicator whose description matches an earlier one replaces
        // it; the "CLOSE" entry is always added first.
        HashMap<String, ChartAlertIndicator> alertIndicatorList = new HashMap<>();
        ChartAlertIndicator chartCloseAlertIndicator = new ChartAlertIndicator("CLOSE");
        alertIndicatorList.put(chartCloseAlertIndicator.getDescription(), chartCloseAlertIndicator);
        // Requires a main chart configuration and throws NullPointerException otherwise.
        for (BaseIndicator baseIndicator : Objects.requireNonNull(chartConfigurationMap.get("MAIN_CHART_VIEW")).getBaseIndicatorList()) {
            if (baseIndicator.getBaseIndicatorConfiguration().isAlertableIndicator()) {
                ChartAlertIndicator chartAlertIndicator = new ChartAlertIndicator(baseIndicator);
                alertIndicatorList.put(chartAlertIndicator.getDescription(), chartAlertIndicator);
            }
        }
        return alertIndicatorList;
    }

    /**
     * Every category key other than "version" must name a string resource, because getTitle throws
     * for unknown names.
     * Default configurations are never cleared, so a key seen again replaces its earlier JSON.
     */
    public void loadAvailableIndicators() {
        try {
            Map<TranslatedString, List<IndicatorListItem>> indicatorCategories = new LinkedHashMap<>();
            // The folder comes from the "indicators" string resource, and the file name is fixed.
            TcAsset asset = new TcAsset(MainActivity.getAppContext().getResources().getString(R.string.indicators) + "/indicators.json");
            JSONObject indicatorsFromJsonFile = asset.assetJSONContent().getJSONObject("categories");
            Iterator<String> categories = indicatorsFromJsonFile.keys();
            while (categories.hasNext()) {
                String category = categories.next();
                TranslatedString translatedString = new TranslatedString();
                translatedString.setFieldKey(category);
                if (category.equals("version"))
                    continue;
                translatedString.setDisplayName(getTitle(category));
                JSONArray jsonArray = indicatorsFromJsonFile.getJSONArray(category);
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndicatorListItem indicatorListItem = new IndicatorListItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String indicatorNamePath = jsonObject.getString("indicatorName");
                    String indicatorKey = jsonObject.getString("indicator_key");
                    indicatorListItem.setFieldKey(indicatorKey);
                    indicatorListItem.setDisplayName(indicatorNamePath);
                    // The same TranslatedString instance is reused for the whole category, so the
                    // lookups hit; a category with an empty array gets no entry.
                    if (!indicatorCategories.containsKey(translatedString))
                        indicatorCategories.put(translatedString, new ArrayList<>());
                    Objects.requireNonNull(indicatorCategories.get(translatedString)).add(indicatorListItem);
                    defaultConfigurationJSONObjectMap.put(indicatorKey, jsonObject);
                }
            }
            // The first five entries of each category keep their order; the rest are sorted by key
            for (List<IndicatorListItem> indicatorListItems : indicatorCategories.values())
                Collections.sort(indicatorListItems.subList(Math.min(5, indicatorListItems.size()), indicatorListItems.size()), (o1, o2) -> o1.getFieldKey().compareTo(o2.getFieldKey()));
            // Published only after sorting; a JSONException leaves the previous catalogue in
            // place, although defaults already put into the map stay there.
            this.indicatorCategories = indicatorCategories;
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String getTitle(String category) {
        // Looks the category name up as a string resource in the app's own package.
        int resId = MainActivity.getAppContext().getResources().getIdentifier(category, "string", MainActivity.getAppContext().getPackageName());
        return MainActivity.getAppContext().getResources().getString(resId);
    }

    public ChartConfiguration getCommunityChartConfiguration(String communityChartString) {
        ChartConfiguration chartConfiguration=new ChartConfiguration();
        try {
            // Parses one configuration object rather than a whole document, and does not add it to
            // chartConfigurationMap.
            chartConfiguration.fromJsonObject(new JSONObject(communityChartString));
            return chartConfiguration;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ChartConfiguration getMainChartConfiguration() {
        // Null until a main chart has been loaded or added.
        return chartConfigurationMap.get("MAIN_CHART_VIEW");
    }
}
