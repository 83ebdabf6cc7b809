/*
 * Persists app settings, login flags, credentials, chart choices and view layouts in the app's
 * default SharedPreferences. Most getter and setter pairs share one fixed string key;
 * getCustomColumns and setCustomColumns choose among four keys. Every method except
 * getLanguageForContext and getTheme gets its Context from MainActivity.getAppContext(), so that
 * context has to be available before they are called. Writers use an Editor and apply(), which
 * updates the in-memory values at once and writes to disk in the background. Maps and lists are
 * stored as Gson JSON strings and decoded with a TypeToken; some readers turn a missing value into
 * an empty collection and others return null.
 */
package com.soltevia.datasource.core_data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltevia.datasource.chart_data.ChartAppearance;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.user.SubscriptionInfo;
import com.soltevia.datasource.utils.Language;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.DrawingParameter;
import com.soltevia.ui.charts.Interval;
import com.soltevia.ui.charts.Period;
import com.soltevia.ui.charts.renderers.RenderTypes;
import com.soltevia.ui.settings.FontSize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class keeps no fields; the preferences file is the only state and all static methods share
 * it, so two methods that use the same key read and overwrite the same value.
 */
public class SharedPreferencesUtils {

    public static boolean getFastOrderFlag() {

        // The context and the preferences are looked up again on every call; nothing is cached
        // between calls.
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns false until setFastOrderFlag has stored a value under the same key.
        return pref.getBoolean("fastOrderFlag", false);
    }

    public static void setFastOrderFlag(boolean isActive){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("fastOrderFlag", isActive);
        // apply() returns before the disk write finishes, but a getter called right afterwards
        // already sees the new in-memory value.
        editor.apply();
    }

    public static boolean getDerayahFastOrderFlag() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // This getter and setDerayahFastOrderFlag both use the key "deayahFastOrderFlag"; changing
        // the string in only one of them would make this getter always return the default false.
        return pref.getBoolean("deayahFastOrderFlag", false);
    }

    public static void setDerayahFastOrderFlag(boolean isActive){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("deayahFastOrderFlag", isActive);
        editor.apply();
    }

    public static boolean isTablet(){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Defaults to false until setIsTablet stores a value.
        return pref.getBoolean("isTablet", false);
    }

    /**
     * putBoolean unboxes the Boolean parameter, so passing null throws NullPointerException.
     */
    public static void setIsTablet(Boolean isTablet){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isTablet", isTablet);
        editor.apply();
    }

    public static void setUUID(String uuid){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uuid", uuid);
        editor.apply();
    }

    public static String getUUID() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns an empty string, not null, when no UUID was stored, so an emptiness check
        // detects the unset case.
        return pref.getString("uuid", "");
    }

    public static String getSolteViaUsername() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Like the other credential getters below, this returns an empty string when nothing was
        // stored.
        return pref.getString("solteViaUsername", "");
    }

    public static void setSolteViaUsername(String username) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Passing null to putString has the same effect as removing the key, so the getter then
        // falls back to an empty string.
        editor.putString("solteViaUsername", username);
        editor.apply();
    }

    public static String getSolteViaPassword() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        return pref.getString("solteViaPassword", "");
    }

    public static void setSolteViaPassword(String password) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("solteViaPassword", password);
        editor.apply();
    }

    public static String getZagUsername() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        return pref.getString("zagUsername", "");
    }

    public static void setZagUsername(String username) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("zagUsername", username);
        editor.apply();
    }

    public static String getZagPassword() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        return pref.getString("zagPassword", "");
    }

    public static void setZagPassword(String password) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("zagPassword", password);
        editor.apply();
    }

    public static String getZagSelectedUser() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns an empty string when no user has been selected.
        return pref.getString("zagSelectedUser", "");
    }

    public static void setZagSelectedUser(String selectedUser) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("zagSelectedUser", selectedUser);
        editor.apply();
    }

    public static void setLoggedInFragmentTag(String tag) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // A null tag removes the key, because the platform treats putString with null as remove.
        editor.putString("loggedInTag", tag);
        editor.apply();
    }

    public static void setLanguage(Language language){
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // The value is stored as language.toString() and read back through
        // Language.languageFromString, so a stored value round-trips only if that parser accepts
        // the toString output. A null language throws NullPointerException here.
        editor.putString("language", language.toString());
        editor.apply();
    }

    public static Language getLanguage(){
        Context mainActivity = MainActivity.getAppContext();
        // Delegates to getLanguageForContext with the app context, so both entry points share one
        // key and one default.
        return SharedPreferencesUtils.getLanguageForContext(mainActivity);
    }

    public static Language getLanguageForContext(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing was stored, the default is the device locale's language code, for example
        // "en" on an English locale, which is then mapped by languageFromString in the same way as
        // a saved value.
        String lang = pref.getString("language", Locale.getDefault().getLanguage());
        return Language.languageFromString(lang);
    }

    public static void setTheme(Theme theme){
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Uses the same toString round trip as setLanguage; getTheme reads the value back through
        // Theme.themeFromString.
        editor.putString("theme", theme.toString());
        editor.apply();
    }

    /**
     * Unlike most methods here, this one reads with the caller's Context instead of
     * MainActivity.getAppContext().
     */
    public static Theme getTheme(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the string "dark" when no theme was saved.
        String theme = pref.getString("theme", "dark");
        return Theme.themeFromString(theme);
    }

    public static void setAutoLogin(boolean value){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("automaticLogin", value);
        editor.apply();
    }

    public static boolean isAutoLogin(){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Defaults to false, so automatic login stays off until setAutoLogin(true) is called.
        return pref.getBoolean("automaticLogin", false);
    }

    // Notifications Tokens
    public static void setDeviceToken(String token){

        // The token is stored as given; a null token removes the key instead of storing a value.
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("deviceToken", token);
        editor.apply();
    }

    public static String getDeviceToken(){

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns null, not an empty string, when no token was stored.
        return pref.getString("deviceToken", null);
    }

    public static void setRendererType(RenderTypes rendererType) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the enum's getValue() string, and getRendererType returns that raw string rather
        // than a RenderTypes constant.
        editor.putString("rendererType", rendererType.getValue());
        editor.apply();
    }

    public static String getRendererType(){
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Defaults to the CANDLESTICK value when nothing was stored.
        return pref.getString("rendererType",RenderTypes.CANDLESTICK.getValue());
    }

    public static String getCompanyMiniViewsTagsString(){
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns null when unset; setCompanyMiniViewsTagsString writes the same key.
        return pref.getString("companyDetailsViews", null);
    }

    public static String getMarketMiniViewsTagsString(){
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // deleteOldMiniMarketViewsSettings clears this same key, after which this getter returns
        // null again.
        return pref.getString("marketDetailsViews", null);
    }

    public static void setCompanyMiniViewsTagsString(String tagsString) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("companyDetailsViews",tagsString);
        editor.apply();
    }

    public static String getCustomColumns(CustomColumnType type) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        // Each column type maps to its own key. A type outside these four, or a null type (every
        // == check fails), reaches the final return null, and so does a matching type whose key
        // was never written.
        if(type == CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS)
            return pref.getString("customColumns", null);

        else if(type == CustomColumnType.ORDERS_COLUMNS)
            return pref.getString("vtOrderColumns",null);

        else if(type == CustomColumnType.POSITIONS_COLUMNS)
            return pref.getString("vtPositionColumns",null);

        else if(type == CustomColumnType.TRANSACTIONS_COLUMNS)
            return pref.getString("vtTransactionColumns",null);

        return null;
    }

    public static void setCustomColumns(String columnsString, CustomColumnType type) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();

        // These are separate ifs rather than else-if; a type equals at most one constant, so at
        // most one key is written. An unmatched or null type writes nothing, and apply() then
        // commits an empty edit.
        if(type == CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS)
            editor.putString("customColumns",columnsString);

        if(type == CustomColumnType.ORDERS_COLUMNS)
            editor.putString("vtOrderColumns",columnsString);

        if(type == CustomColumnType.POSITIONS_COLUMNS)
            editor.putString("vtPositionColumns",columnsString);

        if(type == CustomColumnType.TRANSACTIONS_COLUMNS)
            editor.putString("vtTransactionColumns",columnsString);

        editor.apply();
    }

    public static boolean isCustomColumnsMarketWatch() {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // This flag is stored apart from the "customColumns" string, so setting it to false leaves
        // the saved market-watch columns in place.
        return pref.getBoolean("is_custom_columns", false);
    }

    public static void setIsCustomColumnsMarketWatch(boolean value) {

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_custom_columns",value);
        editor.apply();
    }

    public static void setMarketMiniViewsTagsString(String tagsString) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Writes the key that getMarketMiniViewsTagsString reads and
        // deleteOldMiniMarketViewsSettings removes.
        editor.putString("marketDetailsViews", tagsString);
        editor.apply();
    }

    public static void setFontSize(FontSize fontSize) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Stores FontSize.getValue(); getFontSize returns that raw string and defaults to the
        // MEDIUM value.
        editor.putString("fontSize", fontSize.getValue());
        editor.apply();
    }

    public static String getFontSize() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        return pref.getString("fontSize", FontSize.MEDIUM.getValue());
    }

    public static void saveViewsWatchListsMap(@Nullable Map<String, String> mapViews) {
        Gson gson = new Gson();
        // Gson turns a null map into the JSON text "null", which getViewsWatchListMap decodes to
        // null and then replaces with an empty map, so saving null acts as clearing.
        String json = gson.toJson(mapViews);

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("views_watch_list_map",json);
        editor.apply();
    }

    public static Map<String,String> getViewsWatchListMap(){
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at run time,
        // so Gson can build a map with string values.
        Type type = new TypeToken<Map<String, String>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String jsonString = pref.getString("views_watch_list_map", null);

        Gson gson = new Gson();
        // fromJson returns null both when the key is missing (null input) and when the stored text
        // is "null".
        Map<String, String> mapViews = gson.fromJson(jsonString, type);
        // The caller always gets a non-null map: a stored {"a":"b"} gives one entry, and nothing
        // stored gives an empty HashMap.
        if (mapViews == null) {
            mapViews = new HashMap<>();
        }
        return mapViews;
    }

//----------------------------------Views-Markets------------------------------------

    public static void saveViewsMarketAbbMap(@Nullable Map<String, String> viewsMarketMap) {
        // Uses the same JSON scheme and null handling as saveViewsWatchListsMap, under its own
        // key.
        Gson gson = new Gson();
        String json = gson.toJson(viewsMarketMap);

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("views_market_abbr_map",json);
        editor.apply();
    }

    public static Map<String,String> getViewsWithMarketAbbMap(){
        Type type = new TypeToken<Map<String, String>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String jsonString = pref.getString("views_market_abbr_map", null);

        Gson gson = new Gson();
        Map<String, String> mapViews = gson.fromJson(jsonString, type);
        // Returns an empty map rather than null when nothing was saved.
        if (mapViews == null) { mapViews = new HashMap<>(); }
        return mapViews;
    }

//--------------------------------Mini Market Views---------------------------------------

    public static void setMarketMiniViews(List<ViewsSettingsListItem> miniViews) {
        // Each call replaces the whole stored list; there is no per-item update.
        Gson gson = new Gson();
        String json = gson.toJson(miniViews);

        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ViewsSettingsListItem",json);
        editor.apply();
    }

    public static List<ViewsSettingsListItem> getMarketMiniViews() {
        Type type = new TypeToken<List<ViewsSettingsListItem>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("ViewsSettingsListItem", null);

        Gson gson = new Gson();
        // Unlike the map readers, this applies no fallback: it returns null when the list was
        // never saved.
        return gson.fromJson(json, type);
    }

    public static void deleteOldMiniMarketViewsSettings() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Removes only the tags-string key used by get/setMarketMiniViewsTagsString; the list
        // stored by setMarketMiniViews is left in place.
        editor.remove("marketDetailsViews");
        editor.apply();
    }

    public static boolean firstTimeUAE() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Defaults to true, so every read before setFirstTimeUAE(false) reports true.
        return pref.getBoolean("uae_key", true);
    }

    public static void setFirstTimeUAE(boolean firstTime) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("uae_key",firstTime);
        editor.apply();
    }

    public static String getSolteViaAuthorizationToken() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns null when no token is stored; setSolteViaAuthorizationToken writes the same key.
        return pref.getString("ticker_chart_auth_token", null);
    }

    public static void setSolteViaAuthorizationToken(String token){
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ticker_chart_auth_token",token);
        editor.apply();
    }

    public static String getCurrentWorkspace() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns null when no workspace name was saved.
        return preferences.getString("current_workspace", null);
    }

    public static void setCurrentWorkspace(String name){
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("current_workspace", name);
        editor.apply();
    }

    public static boolean getShowYoutubeTutorial() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Defaults to true until the setter stores false.
        return preferences.getBoolean("showYoutubeTutorial", true);
    }

    public static void setShowYoutubeTutorial(boolean show){
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showYoutubeTutorial", show);
        editor.apply();
    }

    public static HashMap<String,Float> getChartAreasHeights() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("chartAreasHeights", null);
        // Returns null when no heights were saved; otherwise Gson builds a HashMap from the JSON
        // object, so {"main":0.7} gives one entry with value 0.7f.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Float>>() {}.getType());
    }

    public static void setChartAreasHeights(HashMap<String ,Float> heights) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        String json = new Gson().toJson(heights);
        // putString returns the editor, so apply() is chained in the same statement.
        editor.putString("chartAreasHeights", json).apply();
    }

    public static ChartAppearance getChartAppearance() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("chartAppearance", null);
        // Returns null when no appearance was saved; Gson fills the ChartAppearance fields from
        // the stored JSON.
        return new Gson().fromJson(json,new TypeToken<ChartAppearance>(){}.getType());
    }

    public static void setChartAppearance(ChartAppearance style) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        String json = new Gson().toJson(style);
        editor.putString("chartAppearance", json).apply();
    }

    public static void setFavoriteStickers(ArrayList<String> favoriteStickers) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        String json = new Gson().toJson(favoriteStickers);
        editor.putString("favoriteStickers", json).apply();
    }

    public static ArrayList<String> getFavoriteStickers() {
        // Gson fills a List type with an ArrayList by default, so the result can be returned as
        // ArrayList<String>.
        Type type = new TypeToken<List<String>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("favoriteStickers", null);

        Gson gson = new Gson();
        // No fallback here: this returns null when no favourites were saved.
        return gson.fromJson(json, type);
    }

    public static void saveDefaultStickersParameters(Map<String, DrawingParameter> defaultsStickersParameters) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Gson serialises each DrawingParameter value through its fields, keyed by the map's
        // string keys.
        String json = new Gson().toJson(defaultsStickersParameters);
        editor.putString("defStickersParams", json).apply();
    }

    public static Map<String, DrawingParameter> getDefaultStickersParameters() {
        Type type = new TypeToken<Map<String, DrawingParameter>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String jsonString = pref.getString("defStickersParams", null);

        Gson gson = new Gson();
        Map<String, DrawingParameter> defaultStickersParams = gson.fromJson(jsonString, type);
        // Returns an empty map instead of null when nothing was saved, as the other map readers
        // do.
        if (defaultStickersParams == null) {
            defaultStickersParams = new HashMap<>();
        }
        return defaultStickersParams;
    }

//-------------------Virtual trading flag-------------------------------

    public static void setIsVtLoggedIn(boolean isLoggedIn) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Each logged-in flag in this section and below has its own key, so each one is set and
        // cleared on its own.
        editor.putBoolean("VTLoggedIn",isLoggedIn);
        editor.apply();
    }

    public static boolean isVTLoggedIn() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns false until setIsVtLoggedIn(true) is called.
        return pref.getBoolean("VTLoggedIn", false);
    }

    public static Period getChartPeriod() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // The default id from Period._2days goes through Period.fromId in the same way as a saved
        // id; this class has no setter for the "chartPeriod" key.
        String defaultValue  = Period._2days.id();
        String strVal = pref.getString("chartPeriod", defaultValue);
        return Period.fromId(strVal);
    }

    public static Interval getChartInterval() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Same pattern as getChartPeriod: the default id from Interval._1min is mapped through
        // Interval.fromId, and this class has no setter for the key.
        String defaultValue  = Interval._1min.id();
        String strVal = pref.getString("chartInterval", defaultValue);
        return Interval.fromId(strVal);
    }

    public static void setIsDerayahLoggedIn(boolean isLoggedIn) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("derayahLoggedIn",isLoggedIn);
        editor.apply();
    }

    public static boolean isDerayahLoggedIn() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns false until setIsDerayahLoggedIn(true) is called.
        return pref.getBoolean("derayahLoggedIn", false);
    }

    public static void setIsZagLoggedIn(boolean isLoggedIn) {
        Context mainActivity = MainActivity.getAppContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("zagLoggedIn",isLoggedIn);
        editor.apply();
    }

    public static boolean isZagLoggedIn() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Returns false until setIsZagLoggedIn(true) is called.
        return pref.getBoolean("zagLoggedIn", false);
    }

//------------------------------Advertisement----------------------

    public static void setUserType(UserType userType) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the value field of UserType; getUserType maps it back with UserType.fromString.
        editor.putString("user_type",userType.value);
        editor.apply();
    }

    public static UserType getUserType() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Falls back to the value of FREE when no type was saved.
        String userType = pref.getString("user_type", UserType.FREE.value);
        return UserType.fromString(userType);
    }

//---------------------Information messages------
    public static void setInformationMessages(ArrayList<String> infoMessages) {

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Saving null stores the text "null", which getInformationMessages reads back as an empty
        // list.
        String json = new Gson().toJson(infoMessages);
        editor.putString("infoMessages",json).apply();
    }

    public static ArrayList<String> getInformationMessages() {
        Type type = new TypeToken<List<String>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("infoMessages", null);

        Gson gson = new Gson();
        // Gson builds an ArrayList for the List type, so the assignment to ArrayList holds.
        ArrayList<String> messages = gson.fromJson(json, type);
        // Turns both a missing key and a stored "null" into an empty list.
        if(messages == null)
            messages = new ArrayList<>();
        return messages;
    }

    public static void setSubscription(ArrayList<SubscriptionInfo> lives) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // Gson serialises each SubscriptionInfo through its fields into one JSON array.
        String json = new Gson().toJson(lives);
        editor.putString("subscription",json).apply();
    }

    public static ArrayList<SubscriptionInfo> getSubscription() {
        Type type = new TypeToken<List<SubscriptionInfo>>(){}.getType();

        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String json = pref.getString("subscription", null);

        Gson gson = new Gson();
        ArrayList<SubscriptionInfo> lives = gson.fromJson(json, type);
        // Uses the same empty-list fallback as getInformationMessages.
        if(lives == null)
            lives = new ArrayList<>();
        return lives;
    }

    public static void setAdvCounter(int i) {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        SharedPreferences.Editor editor = pref.edit();
        // The value is stored as an int; reading this key with getString would throw
        // ClassCastException.
        editor.putInt("adv_counter",i).apply();
    }

    public static int getAdvCounter() {
        Context mainActivity = MainActivity.getAppContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Starts at 0 when never set; a change takes this read followed by a separate
        // setAdvCounter call.
        return pref.getInt("adv_counter", 0);
    }
}
