package com.soltevia.datasource.alerts;

import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.chart_alerts.AlertType;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.ChartConfiguration;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the alerts from the last summary fetch. Lists and map are cleared and refilled in place,
 * so lists returned by the getters change on every fetch.
 */
public class AlertService {

    private final TradeObjectsService tradeObjectsService;
    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService volley;
    private final ChartConfigurationService chartConfigurationService;
    public ArrayList<Alert> alertsDataList;
    private ArrayList<ChartAlert> technicalAlertsArrayList;
    private HashMap<String, ArrayList<AbstractAlert>> allChartAlertsBySymbolHashMap;
    private final AuthenticatorService authenticatorService;

    public AlertService(TradeObjectsService tradeObjectsService, LoaderLinksService loaderLinksService, AuthenticatorService authenticatorService, TcVolleyService volley, ChartConfigurationService chartConfigurationService) {
        this.tradeObjectsService = tradeObjectsService;
        this.loaderLinksService = loaderLinksService;
        this.volley = volley;
        this.chartConfigurationService = chartConfigurationService;
        alertsDataList = new ArrayList<>();
        technicalAlertsArrayList = new ArrayList<>();
        allChartAlertsBySymbolHashMap = new HashMap<>();
        this.authenticatorService = authenticatorService;
    }

    private void parseAlertsDataList(String response) {
        try {
            // The response must be a JSON array. Anything else fails the cast and is wrapped
            // below.
            JSONArray json = (JSONArray) new JSONTokener(response).nextValue();

            // new response. clear all lists and maps
            alertsDataList.clear();
            technicalAlertsArrayList.clear();
            allChartAlertsBySymbolHashMap.clear();

            // Walks the array from last to first, so stored lists hold alerts in reverse response
            // order.
            for (int i = json.length() - 1; i >= 0; i--) {
                JSONObject singleAlert = json.getJSONObject(i);

                JSONArray symbolJsonArray = singleAlert.getJSONArray("symbols");
                // The market is only the fallback key when "symbols" is empty.
                String symbol = singleAlert.getString("market");
                // Only the text "1" counts as true.
                boolean isDeleted = singleAlert.getString("deleted").equals("1");
                boolean isExpired = singleAlert.getString("expired").equals("1");
                String alertType = singleAlert.getString("alert_type");

                if (!isDeleted) {
                    // make sure to search by SYMBOL rather than MARKET (ex: NESN.IL )
                    if (symbolJsonArray.length() > 0) {

                        JSONObject symbolJsonObj = symbolJsonArray.getJSONObject(0);
                        symbol = symbolJsonObj.getString("symbol") + "." + symbolJsonObj.getString("market");
                    }
                    // Add Alert according to its type, only for symbols known to the trade objects service
                    if (tradeObjectsService.tradeObjectMapContainsSymbol(symbol)) {

                        // create an 'alert list' for the symbol
                        if (!allChartAlertsBySymbolHashMap.containsKey(symbol)) {
                            // The entry is created before type checks. A known symbol can
                            // therefore map to an empty list even when its alerts are all dropped
                            // below.
                            allChartAlertsBySymbolHashMap.put(symbol, new ArrayList<>());
                        }

                        if (alertType.equals(AlertType.NORMAL.getValue())) { // ALERT</NORMAL>
                            Alert alert = Alert.getAlertFromJSONObject(singleAlert);
                            // NORMAL alerts go only to alertsDataList, never to the symbol map, so
                            // getAlertsBySymbol never returns them.
                            alertsDataList.add(alert);

                        } else if (alertType.equals(AlertType.TECHNICAL.getValue())) { // ALERT</TECHNICAL>
                            // get main chart indicators
                            ChartConfiguration mainChartViewConfiguration = Objects.requireNonNull(chartConfigurationService.chartConfigurationMap.get("MAIN_CHART_VIEW"));
                            ChartAlert chartAlert = ChartAlert.getChartAlertFromJSONObject(singleAlert, mainChartViewConfiguration.getBaseIndicatorList());
                            chartAlert.setExpired(isExpired);

                            // an alert on a base indicator is kept only when that base indicator exists
                            if (!chartAlert.getChartAlertIndicator().isBaseIndicator() || (chartAlert.getChartAlertIndicator().getBaseIndicator() != null)) {
                                technicalAlertsArrayList.add(chartAlert); // add technical ALERT

                                allChartAlertsBySymbolHashMap.get(symbol).add(chartAlert); // add to map by symbol
                            }

                        } else if (alertType.equals(AlertType.TREND.getValue())) { // ALERT</TREND LINE>
                            ChartConfiguration mainChartViewConfiguration = Objects.requireNonNull(chartConfigurationService.chartConfigurationMap.get("MAIN_CHART_VIEW"));
                            // The sticker is looked up only among the stickers visible for this
                            // symbol.
                            TrendLineAlert trendLineAlert = TrendLineAlert.getTrendLineAlertFromJSONObject(singleAlert, mainChartViewConfiguration.getVisibleStickerList(symbol)); // check for available stickers that are fetched

                            // set expired flag
                            trendLineAlert.setExpired(isExpired);

                            // if the sticker containing the trend line does not exist do not add the trendline
                            if (trendLineAlert.getTrendLineAlertEquation().getTcAbstractSticker() != null) {
                                // Every trend line alert in the map therefore has a non-null
                                // sticker. The lookups below rely on this.
                                allChartAlertsBySymbolHashMap.get(symbol).add(trendLineAlert); // add to map by symbol
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is thrown inside the response callback before the listener is
            // notified, so a parse failure gets no callback.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * <p>Sends a get request for the alert list associated with a user.</p>
     */
    public void alertHttpGetRequest(AlertHttpListener listener) {
        String loaderLink = loaderLinksService.getAlertSummaryLink();

        // On success the lists are refilled before the listener gets true. On error the lists keep
        // their previous contents and the listener gets false.
        volley.httpGetStringRequest(loaderLink,
                response -> {
                    parseAlertsDataList(response);
                    listener.alertHttpResponse(true);
                },
                error -> listener.alertHttpResponse(false));
    }

    /**
     * <p>Sends a request to add an {@link AbstractAlert}.</p>
     *
     * @param alert {@link AbstractAlert}
     */
    public void alertAddRequest(AbstractAlert alert, AlertHttpListener listener) {
        // A failed request reaches the listener as false. The payload is built on top of the user's
        // credential map.
        volley.postSignedVolleyHttpRequest(loaderLinksService.getAlertAddLink(),
                alert.getContentValuesForAdd(authenticatorService.getUserNamePasswordMap()),
                response -> listener.alertHttpResponse(true),
                error -> listener.alertHttpResponse(false));
    }

    /**
     * <p>Sends a request to edit an alert.</p>
     *
     * @param alert {@link AbstractAlert}
     */
    public void alertEditRequest(AbstractAlert alert, AlertHttpListener listener) {
        // The alert id goes in the link. The body carries the full alert payload.
        String loaderLink = loaderLinksService.getAlertUpdateLink(alert.getId());

        volley.postSignedVolleyHttpRequest(loaderLink,
                alert.getContentValuesForEdit(authenticatorService.getUserNamePasswordMap()),
                response -> listener.alertHttpResponse(true),
                error -> listener.alertHttpResponse(false));
    }

    /**
     * <p>Sends a delete alert request for an alert.</p>
     *
     * @param alert {@link AbstractAlert}
     */
    public void alertDeleteRequest(AbstractAlert alert, AlertHttpListener listener) {
        // The body holds only the credentials. The alert is identified by the id in the link.
        volley.postSignedVolleyHttpRequest(loaderLinksService.getAlertDeleteLink(alert.getId()),
                authenticatorService.getUserNamePasswordMap(),
                response -> listener.alertHttpResponse(true),
                error -> listener.alertHttpResponse(false));
    }


    // HELPERS

    /**
     * @return {@link ArrayList<ChartAlert>}
     */
    public ArrayList<ChartAlert> getTechnicalAlertsArrayList() {
        return technicalAlertsArrayList;
    }

    /**
     * <p>Returns the alerts corresponding to a symbol</p>
     *
     * @param symbol {@link String}
     * @return ArrayList<AbstractAlert>
     */
    public ArrayList<AbstractAlert> getAlertsBySymbol(String symbol) {
        // Never returns null. An unknown symbol gets a fresh empty list that is not stored; a
        // known symbol gets the live stored list.
        if (!allChartAlertsBySymbolHashMap.containsKey(symbol)) {
            return new ArrayList<>();
        }
        return allChartAlertsBySymbolHashMap.get(symbol);
    }

    /**
     * Returns the first non-expired trend line alert whose sticker id matches, or null. Throws if
     * tcAbstractSticker is null.
     */
    public TrendLineAlert getActiveTrendLineAlert(TradeObject tradeObject, TCAbstractSticker tcAbstractSticker) {
        for (AbstractAlert alert : getTrendLineAlertsBySymbol(tradeObject.getSymbol())) {
            TrendLineAlert trendLineAlert = (TrendLineAlert) alert;
            String alertStickerId = trendLineAlert.getTrendLineAlertEquation().getTcAbstractSticker().getStickerId();
            if (tcAbstractSticker.getStickerId().equals(alertStickerId) && !alert.isExpired()) return trendLineAlert;
        }
        return null;
    }

    /**
     * Returns the first trend line alert whose sticker id matches, expired or not, or null.
     */
    public TrendLineAlert getTrendLineAlert(TradeObject tradeObject, TCAbstractSticker tcAbstractSticker) {
        for (AbstractAlert alert : getTrendLineAlertsBySymbol(tradeObject.getSymbol())) {
            TrendLineAlert trendLineAlert = (TrendLineAlert) alert;
            String alertStickerId = trendLineAlert.getTrendLineAlertEquation().getTcAbstractSticker().getStickerId();
            if (tcAbstractSticker.getStickerId().equals(alertStickerId)) {
                return trendLineAlert;
            }
        }
        return null;
    }

    /**
     * @param symbol {@link String}
     * @return the trend line alerts of the symbol
     */
    public ArrayList<TrendLineAlert> getTrendLineAlertsBySymbol(String symbol) {
        ArrayList<TrendLineAlert> trendLineList = new ArrayList<>();

        for (AbstractAlert currentAlert : getAlertsBySymbol(symbol)) {
            // Trend Line Alert
            if (currentAlert instanceof TrendLineAlert) {
                trendLineList.add((TrendLineAlert) currentAlert);
            }
        }

        return trendLineList;
    }

    /**
     * @param symbol {@link String}
     * @return the trend line alerts of the symbol that are not expired
     */
    public ArrayList<TrendLineAlert> getActiveTrendLineAlertsBySymbol(String symbol) {
        ArrayList<TrendLineAlert> activeTrendLineList = new ArrayList<>();

        for (AbstractAlert currentAlert : getAlertsBySymbol(symbol)) {
            // Trend Line Alert
            if (currentAlert instanceof TrendLineAlert && !currentAlert.isExpired()) {
                activeTrendLineList.add((TrendLineAlert) currentAlert);
            }
        }

        return activeTrendLineList;
    }

    /**
     * @param symbol {@link String}
     * @return the chart alerts of the symbol
     */
    public ArrayList<ChartAlert> getChartAlertsBySymbol(String symbol) {
        ArrayList<ChartAlert> chartAlertList = new ArrayList<>();

        for (AbstractAlert currentAlert : getAlertsBySymbol(symbol)) {
            // Chart Alert
            if (currentAlert instanceof ChartAlert) {
                chartAlertList.add((ChartAlert) currentAlert);
            }
        }

        return chartAlertList;
    }

    /**
     * <p>Returns the technical alerts whose indicator has the given description.</p>
     *
     * @param description {@link String}
     * @return {@link ArrayList<ChartAlert>}
     */
    public ArrayList<ChartAlert> getTechnicalAlertsArrayList(String description) {
        // Searches technical alerts across all symbols. The description must match exactly.
        ArrayList<ChartAlert> technicalIndicatorAlertsList = new ArrayList<>();
        for (ChartAlert currentAlert : getTechnicalAlertsArrayList()) {
            if (currentAlert.getChartAlertIndicator().getDescription().equals(description)) {
                technicalIndicatorAlertsList.add(currentAlert);
            }
        }
        return technicalIndicatorAlertsList;
    }
}
