/*
 * Holds the server endpoint URLs the app calls: parseJSON fills them from an essential-data JSON
 * object, and the getters build the final request strings at call time. Most getters pass a stored
 * template through initURLWithCredentialsAndVersion, which appends the app version and language
 * and, for registered users, the user name and password. Some getters first fill placeholders such
 * as {idea_id} or {page}, and some first rewrite the link through CacheService when its
 * serverAlive flag is set. Virtual-trading links are built on a fixed base with an authorization
 * token from SharedPreferencesUtils instead of credentials. parseJSON must run before any getter
 * that reads a parsed field.
 */
package com.soltevia.datasource.core_data;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.utils.HttpHelper;
import com.soltevia.utils.VersionHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder shared by its callers: parseJSON and the setters write the fields, and the
 * getters only read them and build new strings, so a later parseJSON call changes what every
 * getter returns from then on.
 */
public class LoaderLinksService {
    /**
     * Read on every URL build for the registration check, during parseJSON for the subscription
     * check, and by getDataUrl to pick the loader URL.
     */
    private final UserService userService;
    /**
     * Filled by loadHistoricalLiquidityLinks, which parseJSON calls only for subscribed users, so
     * for other users every lookup by key returns null.
     */
    private Map<String, String> historicalLiquidityLinksMap;
    private Map<String, String> historicalPricesLinksMap;
    /**
     * Filled from the "MARKET_ALERTS" object, the same object that fills marketScopeLinksMap, so
     * after a parse both maps hold the same keys and links.
     */
    private Map<String, String> bigTradesLinksMap;
    private String notificationLink, notificationSearch, notificationDetail;
    private String workspaceListLink, workspaceDeleteLink, workspaceSaveLink, workspaceGetLink;
    private String watchListLoginLink;
    private String watchListDeleteLink;
    private String watchListReplaceLink;
    private String watchListListLink;
    private String deviceTokenLink;
    private String offerImageUrl;
    private String buySubscriptionUrl;
    private String derayahInformationLink;
    private String alertAddLink;
    private String alertDeleteLink;
    private String alertUpdateLink;
    private String alertsSummaryLink;
    private String virtualTradingInformationLink;
    private String latestMarketAnnouncementNews, announcementLatestNewsLink;
    private String announcementSearchLink;
    private String announcementDetailsLink;
    private String hostAndPortLink;
    /**
     * Filled by fillMarketScopeLinks; read by getMarketScopeLink, which may route the link through
     * the cache server.
     */
    private Map<String, String> marketScopeLinksMap;
    private String detailedQuoteLink;
    private String analysisProfilesListLink;
    private String analysisPostSearchLink;
    private String analysisPostPageLink;
    private String gUIDPage;
    private String checkMessagesLink;
    /**
     * Starts at 30 * 1000 = 30000 and keeps that value unless a subscribed parse overwrites it
     * with "GLOBAL_REFRESH_RATE".
     */
    private int gUIDCheckPeriod = 30 * 1000;
    private String derayahAuthenticationLink;
    /**
     * Receives two links during a subscribed parse; it is never read back in this class.
     */
    private final DerayahExternalLinks derayahExternalLinks;
    private String categoriesCompaniesUrl;
    /**
     * Read by several getters for its serverAlive flag and getCacheURL rewrite, and given the
     * cache server link by checkCacheServer.
     */
    private final CacheService cacheService;
    private String marketWatchTutorialId;
    private String communityNickNameExistUrl, communityUpdateProfileUrl;
    private String communityBaseURL;
    private String communityAddIdeaLink;
    private String communityProfileInfoUrl;
    private String communityProfileFollowingsUrl;
    private String communityProfileFollowersUrl;
    private String communityAllIdeasUrl;
    private String communityLikeIdeaUrl, communityUnlikeIdeaUrl;
    private String communityUnfollowAnalystUrl;
    private String communityFollowAnalystUrl;
    private String communityDeleteCommentUrl;
    private String communityUpdateIdeaUrl;
    private String communityAddCommentUrl;
    private String communityCommentListUrl;
    private String communityIdeaInfoUrl;
    private String communityProfileIdeasUrl;
    private String communitySearchHashTag;
    private String communityIdeasCategoriesUrl;
    private String communityDeleteIdeaUrl;
    private String communityProfileSettingsUrl;
    private String communityProfileSettingsUpdateUrl;
    private String communityAnalystInfo;
    private String communityIdeaURL;
    private String openIdeaUrl;
    private String ideaStreamUrl;
    private String profileIdeasTypeUrl;
    private String companyIdeasUrl;
    private String miniCompanyIdeasUrl;
    private String communitySearchAllUrl;
    /**
     * Set to a fixed value in parseJSON rather than read from the JSON; every getVT link and
     * getVtTransactionLink builds on it.
     */
    private String virtualTradingAccountsLink;

    /**
     * The four maps start empty so that key lookups made before parseJSON find no entry rather
     * than hitting a null map; the remaining link fields stay null until parseJSON or a setter
     * assigns them.
     */
    public LoaderLinksService(DerayahExternalLinks externalLinks, CacheService cacheService, UserService userService) {
        derayahExternalLinks = externalLinks;
        historicalLiquidityLinksMap = new HashMap<>();
        bigTradesLinksMap = new HashMap<>();
        historicalPricesLinksMap = new HashMap<>();
        marketScopeLinksMap = new HashMap<>();
        this.cacheService = cacheService;
        this.userService = userService;
    }

    /**
     * Appends the common query to a link that has no query yet, since it begins with "?". For
     * example, link "base/x", version V, language L and a registered user U with password P give
     * "base/x?version=V&language=L&user_name=U&password=P"; an unregistered user gets only
     * "base/x?version=V&language=L". Every value is encoded with HttpHelper.getStringEncoded
     * before it is inserted.
     */
    private String initURLWithCredentialsAndVersion(String url) {
        url = url + String.format("?version=%s&language=%s",
                HttpHelper.getStringEncoded(VersionHelper.getVersion()),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getLanguage().getLinkLanguage()));
        // Credentials are added only for registered users, so every getter that uses this helper
        // produces the shorter query for guests.
        if (userService.isRegistered()) {
            url = url + String.format("&user_name=%s&password=%s", HttpHelper.getStringEncoded(userService.getUsername()),
                    HttpHelper.getStringEncoded(userService.getPassword()));
        }
        return url;
    }

    /**
     * Gives the same four values as a parameter map for POST bodies. Unlike the GET helper, it
     * adds user_name and password whatever the registration state and leaves every value
     * unencoded, since the caller sends them as form fields.
     */
    public Map initPostURLWithCredentialsAndVersion() {
        Map params = new HashMap();
        params.put("user_name", userService.getUsername());
        // Concatenating with "" turns the password into a String before it is stored in the raw
        // map.
        params.put("password", userService.getPassword() + "");
        params.put("version", VersionHelper.getVersion());
        params.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        return params;
    }

    /**
     * The key must match a name inside the "HISTORICAL_PRICES" object from the last parse; the map
     * holds nothing else.
     */
    public String getHistoricalPricesLink(String key) {
        return initURLWithCredentialsAndVersion(historicalPricesLinksMap.get(key));
    }

    public String getgUIDPage() {
        return initURLWithCredentialsAndVersion(this.gUIDPage);
    }

    public String getAnnouncementDetailsLink() {
        return initURLWithCredentialsAndVersion(announcementDetailsLink);
    }

    public String getCheckMessagesLink() {
        return initURLWithCredentialsAndVersion(checkMessagesLink);
    }

    public int getgUIDCheckPeriod() {
        return this.gUIDCheckPeriod;
    }

    /**
     * Adds only the version; language and credentials are not appended to this link.
     */
    public String getAlertAddLink() {
        return alertAddLink + String.format("?version=%s", HttpHelper.getStringEncoded(VersionHelper.getVersion()));
    }

    /**
     * Fills the {id} placeholder and adds no query, so the caller gets the template exactly as
     * parsed apart from the id.
     */
    public String getAlertDeleteLink(String id) {
        return alertDeleteLink.replace("{id}", id);
    }

    public String getAlertUpdateLink(String id) {
        return alertUpdateLink.replace("{id}", id);
    }

    /**
     * Builds its own query with "username" as the key, not the "user_name" used by the common
     * helper, and always includes the credentials whatever the registration state.
     */
    public String getAlertSummaryLink() {
        return alertsSummaryLink + String.format("?username=%s&password=%s&version=%s&language=%s",
                HttpHelper.getStringEncoded(userService.getUsername()),
                HttpHelper.getStringEncoded(userService.getPassword()),
                HttpHelper.getStringEncoded(VersionHelper.getVersion()),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getLanguage().getLinkLanguage()));
    }


    /**
     * Returned as parsed, with no query appended.
     */
    public String getDeviceTokenLink() {
        return deviceTokenLink;
    }

    public String getHistoricalLiquidityLink(String key) {
        return initURLWithCredentialsAndVersion(historicalLiquidityLinksMap.get(key));
    }

    /**
     * Raw template; getAnnouncementLatestNewsUrl builds on it, appending a suffix and the common
     * query.
     */
    public String getAnnouncementLatestNewsLink() {
        return announcementLatestNewsLink;
    }

    public String getAnnouncementSearchLink() {
        return announcementSearchLink;
    }

    /**
     * The cache rewrite runs before the query is appended, so the version, language and
     * credentials end up on the rewritten URL.
     */
    public String getMarketScopeLink(String key) {
        String link = marketScopeLinksMap.get(key);
        if (cacheService.serverAlive) link = cacheService.getCacheURL(link);
        return initURLWithCredentialsAndVersion(link);
    }

    /**
     * Same steps as getMarketScopeLink, but it reads bigTradesLinksMap, which was filled from the
     * same "MARKET_ALERTS" object.
     */
    public String getBigTradesLink(String key) {
        String link = bigTradesLinksMap.get(key);
        if (cacheService.serverAlive) link = cacheService.getCacheURL(link);
        return initURLWithCredentialsAndVersion(link);
    }

    /**
     * Fills only {marketId}; getCompanyDetailQouteLink uses the same template and also fills
     * {symbol}.
     */
    public String getDetailedQuoteLink(String marketId) {
        return initURLWithCredentialsAndVersion(detailedQuoteLink.replace("{marketId}", marketId));
    }

    public String getAnalysisProfilesListLink() {
        return this.analysisProfilesListLink;
    }

    public String getAnalysisPostSearchLink() {
        return this.analysisPostSearchLink;
    }

    public String getAnalysisPostPageLink() {
        return initURLWithCredentialsAndVersion(this.analysisPostPageLink);
    }

    /**
     * The result ends in "&market_id=" so the caller can append the market id directly, for
     * example "base?version=V&language=L&market_id=" followed by "2".
     */
    public String getHostAndPortLink() {
        return initURLWithCredentialsAndVersion(hostAndPortLink) + "&market_id=";
    }

    /**
     * Copies links from the loader response into the fields. getString and getJSONObject throw
     * JSONException when a key is missing, and the single try block then skips every later
     * assignment, so fields after the failing key keep their earlier values or stay null. The map
     * loaders called from here catch their own exceptions, so a bad map does not stop the rest of
     * the parse.
     */
    public void parseJSON(JSONObject essentialJSON) {
        try {

            announcementLatestNewsLink = essentialJSON.getString("LATEST_NEWS_LINK");
            announcementSearchLink = essentialJSON.getString("NEWS_SEARCH_LINK");
            // LoadBigTradesLinks and fillMarketScopeLinks both read "MARKET_ALERTS", so the two
            // maps end up with the same entries.
            LoadBigTradesLinks(essentialJSON);
            LoadHistoricalPricesLinks(essentialJSON);
            announcementDetailsLink = essentialJSON.getString("ANNOUNCEMENT_DETAILS");
            hostAndPortLink = essentialJSON.getString("HOST_PORT");
            // Unlike the map loaders, this getJSONObject is inside the outer try, so a missing
            // "MARKET_ALERTS" key aborts the rest of parseJSON.
            JSONObject marketScopeJSON = essentialJSON.getJSONObject("MARKET_ALERTS");
            fillMarketScopeLinks(marketScopeJSON);
            detailedQuoteLink = essentialJSON.getString("MARKET_DETAILED_QUOTE");
            analysisProfilesListLink = essentialJSON.getString("ANALYSIS_PROFILES_LIST");
            analysisPostPageLink = essentialJSON.getString("ANALYSIS_POST_PAGE");
            analysisPostSearchLink = essentialJSON.getString("ANALYSIS_POST_SEARCH");
            setMarketWatchTutorialID(essentialJSON.getString("TUTORIAL_ID"));
            // These three values are set to fixed strings on every parse, whatever the JSON
            // contains.
            setCommunityBaseURL("https://www.markets.example");
            virtualTradingAccountsLink = "https://www.markets.example/m/vt/accounts";
            setCommunityIdeaURL("https://community.markets.example/ar/community/ideas/idea/{0}");
            setWatchListDeleteLink(essentialJSON.getString("WATCH_LIST_DELETE"));
            setWatchListListLink(essentialJSON.getString("WATCH_LIST_LIST"));
            setWatchListLoginLink(essentialJSON.getString("WATCH_LIST_SIGN_IN"));
            setWatchListReplaceLink(essentialJSON.getString("WATCH_LIST_REPLACE"));
            deviceTokenLink = essentialJSON.getString("DEVICE_TOKEN_LINK");
            categoriesCompaniesUrl = essentialJSON.getString("COMPANIES_CATEGORIES_LIST");
            setLatestMarketAnnouncementNews(essentialJSON.getString("LATEST_MARKET_NEWS_LINK"));

            // Subscription is checked at parse time, so a user who subscribes later gets the
            // alert, notification, workspace and liquidity links only when parseJSON runs again.
            if (userService.isSubscribed()) {
                loadHistoricalLiquidityLinks(essentialJSON);
                gUIDPage = essentialJSON.getString("GUID_PAGE");
                checkMessagesLink = essentialJSON.getString("CHECK_MSG");
                // Read with getInt, so a non-numeric value throws and ends the parse inside this
                // block.
                gUIDCheckPeriod = essentialJSON.getInt("GLOBAL_REFRESH_RATE");
                derayahExternalLinks.setTradingMainLink(essentialJSON.getString("DERAYAH_BASE_URL"));
                derayahExternalLinks.setDerayahTutorialUrl(essentialJSON.getString("DERAYAH_TUTORIAL_URL"));
                setDerayahAuthenticationLink(essentialJSON.getString("DIL"));
                setNotificationLink(essentialJSON.getString("MOBILE_NOTIFICATION_LIST"));
                setNotificationSearch(essentialJSON.getString("MOBILE_NOTIFICATION_SEARCH"));
                setNotificationDetail(essentialJSON.getString("MOBILE_NOTIFICATION_DETAILS"));
                alertAddLink = essentialJSON.getString("ADD_ALERT");
                alertUpdateLink = essentialJSON.getString("UPDATE_ALERT");
                alertDeleteLink = essentialJSON.getString("DELETE_ALERT");
                alertsSummaryLink = essentialJSON.getString("LIST_ALERT");
                setWorkspaceDeleteLink(essentialJSON.getString("WORKSPACE_DELETE"));
                setWorkspaceGetLink(essentialJSON.getString("WORKSPACE_GET"));
                setWorkspaceListLink(essentialJSON.getString("WORKSPACE_LIST"));
                setWorkspaceSaveLink(essentialJSON.getString("WORKSPACE_SAVE"));
            }

            // The community, virtual-trading information and Derayah information links are parsed
            // for every user, after the subscription-only block.
            setCommunityProfileInfoUrl(essentialJSON.getString("COMMUNITY_PROFILE_INFO"));
            setCommunityAddIdeaLink(essentialJSON.getString("COMMUNITY_POST_IDEA"));
            setCommunitySearchHashTag(essentialJSON.getString("COMMUNITY_SEARCH_HASHTAG"));
            setCommunityProfileIdeasUrl(essentialJSON.getString("COMMUNITY_PROFILE_IDEAS"));
            setCommunityAllIdeasUrl(essentialJSON.getString("COMMUNITY_ALL_IDEAS"));
            setCommunityLikeIdeaUrl(essentialJSON.getString("COMMUNITY_LIKE_IDEA"));
            setCommunityUnlikeIdeaUrl(essentialJSON.getString("COMMUNITY_UNLIKE_IDEA"));
            setCommunityIdeaInfoUrl(essentialJSON.getString("COMMUNITY_IDEA_INFO"));
            setCommunityCommentListUrl(essentialJSON.getString("COMMUNITY_COMMENTS_LIST"));
            setCommunityAddCommentUrl(essentialJSON.getString("COMMUNITY_ADD_COMMENT"));
            setCommunityUpdateIdeaUrl(essentialJSON.getString("COMMUNITY_UPDATE_IDEA"));
            setCommunityDeleteCommentUrl(essentialJSON.getString("COMMUNITY_DELETE_COMMENT"));
            setCommunityDeleteIdeaUrl(essentialJSON.getString("COMMUNITY_DELETE_IDEA"));
            setCommunityFollowAnalystUrl(essentialJSON.getString("COMMUNITY_FOLLOW_ANALYST"));
            setCommunityUnfollowAnalystUrl(essentialJSON.getString("COMMUNITY_UNFOLLOW_ANALYST"));
            setCommunityProfileFollowersUrl(essentialJSON.getString("COMMUNITY_FOLLOWERS"));
            setCommunityProfileFollowingsUrl(essentialJSON.getString("COMMUNITY_FOLLOWING"));
            setCommunityAnalystInfo(essentialJSON.getString("COMMUNITY_ANALYST_INFO"));
            setCommunityProfileSettingsUpdateUrl(essentialJSON.getString("COMMUNITY_UPDATE_NOTIFICATION_SETTINGS"));
            setCommunityProfileSettingsUrl(essentialJSON.getString("COMMUNITY_UPDATE_SETTINGS"));
            setCommunityNickNameExistUrl(essentialJSON.getString("COMMUNITY_NICKNAME_EXIST"));
            setCommunityUpdateProfileUrl(essentialJSON.getString("COMMUNITY_UPDATE_PROFILE"));
            setCommunityIdeasCategoriesUrl(essentialJSON.getString("COMMUNITY_IDEAS_CATEGORY"));
            setOpenIdeaUrl(essentialJSON.getString("COMMUNITY_OPEN_IDEA"));
            setIdeaStreamUrl(essentialJSON.getString("COMMUNITY_FOLLOWED_IDEA"));
            setProfileIdeasTypeUrl(essentialJSON.getString("COMMUNITY_PROFILE_IDEAS_TYPE"));
            setCompanyIdeasUrl(essentialJSON.getString("COMMUNITY_COMPANY_IDEAS"));
            setMiniCompanyIdeasUrl(essentialJSON.getString("COMMUNITY_MINI_COMPANY_IDEAS"));
            setCommunitySearchAllUrl(essentialJSON.getString("COMMUNITY_SEARCH_ALL"));
            setVirtualTradingInformationLink(essentialJSON.getString("VIRTUAL_TRADING_INFO"));
            setDerayahInformationLink(essentialJSON.getString("DERAYAH_INFO"));


            // These two keys are optional: has() is checked first so their absence does not abort
            // the parse, and the fields keep their previous values, which start as null.
            if (essentialJSON.has("BUY_SUBSCRIPTION"))
                setBuySubscriptionUrl(essentialJSON.getString("BUY_SUBSCRIPTION"));
            if (essentialJSON.has("OFFER_IMAGE_URL"))
                setOfferImageUrl(essentialJSON.getString("OFFER_IMAGE_URL"));

        } catch (JSONException e) {
            // The exception is logged and reported to Crashlytics, then swallowed, so callers
            // cannot tell a partial parse from a complete one.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Reads "CACHE_SERVER" from the given object and passes it to CacheService.checkServer; when
     * the key is missing, the error is reported and checkServer is not called.
     */
    public void checkCacheServer(JSONObject json) {
        try {
            String cacheServerLink = json.getString("CACHE_SERVER");
            cacheService.checkServer(cacheServerLink);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Copies every key and link from the given object into marketScopeLinksMap. put overwrites
     * entries with matching keys, but keys from an earlier parse that are missing now are not
     * removed. A JSONException ends the copy silently, and entries copied before it stay in the
     * map.
     */
    private void fillMarketScopeLinks(JSONObject marketScopeJSON) {

        try {
            Iterator<String> keys = marketScopeJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String link = marketScopeJSON.getString(key);
                marketScopeLinksMap.put(key, link);
            }
        } catch (JSONException ignored) {

        }
    }

    /**
     * Copies each entry of "HISTORICAL_PRICES" into historicalPricesLinksMap. A missing object or
     * a non-string value is reported to Crashlytics and ends the copy, without affecting the rest
     * of parseJSON.
     */
    private void LoadHistoricalPricesLinks(JSONObject essentialJSON) {
        try {
            JSONObject linksJSON = essentialJSON.getJSONObject("HISTORICAL_PRICES");
            Iterator<String> keys = linksJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String link = linksJSON.getString(key);
                historicalPricesLinksMap.put(key, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Same loop as LoadHistoricalPricesLinks, applied to the "MARKET_ALERTS" object and
     * bigTradesLinksMap.
     */
    private void LoadBigTradesLinks(JSONObject essentialJSON) {
        try {
            JSONObject linksJSON = essentialJSON.getJSONObject("MARKET_ALERTS");
            Iterator<String> keys = linksJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String link = linksJSON.getString(key);
                bigTradesLinksMap.put(key, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Same loop for "HISTORICAL_LIQUIDITY"; parseJSON calls it only for subscribed users.
     */
    private void loadHistoricalLiquidityLinks(JSONObject essentialJSON) {
        try {
            JSONObject linksJSON = essentialJSON.getJSONObject("HISTORICAL_LIQUIDITY");
            Iterator<String> keys = linksJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String link = linksJSON.getString(key);
                historicalLiquidityLinksMap.put(key, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Appends before directly to the raw link, with no separator or encoding, then applies the
     * cache rewrite and the common query. For example, link "base/news/" and before "123" give
     * "base/news/123?version=V&language=L".
     */
    public String getAnnouncementLatestNewsUrl(String before) {
        String url = getAnnouncementLatestNewsLink() + before;
        if (cacheService.serverAlive) url = cacheService.getCacheURL(url);
        return initURLWithCredentialsAndVersion(url);
    }

    /**
     * Same three steps as getAnnouncementLatestNewsUrl, but built on the latest market news link.
     */
    public String getMarketLatestAnnouncement(String before) {
        String url = getLatestMarketAnnouncementNews() + before;
        if (cacheService.serverAlive) url = cacheService.getCacheURL(url);
        return initURLWithCredentialsAndVersion(url);
    }

    public String getAnalysisProfilesListUrl() {
        return initURLWithCredentialsAndVersion(getAnalysisProfilesListLink());
    }

    /**
     * Cache rewrite first, then the common query, the same order as the other cache-aware getters.
     */
    public String getAnalysisPostSearchUrl() {
        String analysisPostSearchUrl = getAnalysisPostSearchLink();
        if (cacheService.serverAlive)
            analysisPostSearchUrl = cacheService.getCacheURL(analysisPostSearchUrl);
        return initURLWithCredentialsAndVersion(analysisPostSearchUrl);
    }

    public String getMarketCompaniesUrl() {
        return initURLWithCredentialsAndVersion(categoriesCompaniesUrl);
    }

    /**
     * Fixed loader URL with the common query; getDataUrl picks this one for subscribed users.
     */
    public String getEssentialDataUrl() {
        String essentialDataUrl = "https://markets.example/app_live/devices_loader.php";
        return initURLWithCredentialsAndVersion(essentialDataUrl);
    }

    /**
     * Fixed loader URL for users who are not subscribed; getDataUrl falls back to it.
     */
    public String getFreemiumDataUrl() {
        String freemiumDataUrl = "https://www.markets.example/app_live/devices_freemium_loader.php";
        return initURLWithCredentialsAndVersion(freemiumDataUrl);
    }

    public String getAnnouncementSearchUrl() {
        String announcementSearchUrl = getAnnouncementSearchLink();
        if (cacheService.serverAlive)
            announcementSearchUrl = cacheService.getCacheURL(announcementSearchUrl);
        return initURLWithCredentialsAndVersion(announcementSearchUrl);
    }

    /**
     * Null until a subscribed parse sets the "DIL" value.
     */
    public String getDerayahAuthenticationLink() {
        return initURLWithCredentialsAndVersion(this.derayahAuthenticationLink);
    }

    public void setDerayahAuthenticationLink(String derayahAuthenticationLink) {
        this.derayahAuthenticationLink = derayahAuthenticationLink;
    }

    /**
     * The three notification links are set only during a subscribed parse.
     */
    public String getNotificationLink() {
        return initURLWithCredentialsAndVersion(this.notificationLink);
    }

    public void setNotificationLink(String notificationLink) {
        this.notificationLink = notificationLink;
    }

    public String getNotificationSearch() {
        return initURLWithCredentialsAndVersion(this.notificationSearch);
    }

    public void setNotificationSearch(String notificationSearch) {
        this.notificationSearch = notificationSearch;
    }

    public String getNotificationDetail() {
        return initURLWithCredentialsAndVersion(this.notificationDetail);
    }

    public void setNotificationDetail(String notificationDetail) {
        this.notificationDetail = notificationDetail;
    }

    public String getLatestMarketAnnouncementNews() {
        return latestMarketAnnouncementNews;
    }

    public void setLatestMarketAnnouncementNews(String latestMarketAnnouncementNews) {
        this.latestMarketAnnouncementNews = latestMarketAnnouncementNews;
    }

    /**
     * The watch list links are returned exactly as parsed, with no query added.
     */
    public String getWatchListLoginLink() {
        return watchListLoginLink;
    }

    public void setWatchListLoginLink(String watchListLoginLink) {
        this.watchListLoginLink = watchListLoginLink;
    }

    public String getWatchListReplaceLink() {
        return watchListReplaceLink;
    }

    public void setWatchListReplaceLink(String watchListReplaceLink) {
        this.watchListReplaceLink = watchListReplaceLink;
    }

    public String getWatchListDeleteLink() {
        return watchListDeleteLink;
    }

    public void setWatchListDeleteLink(String watchListDeleteLink) {
        this.watchListDeleteLink = watchListDeleteLink;
    }

    public String getWatchListListLink() {
        return watchListListLink;
    }

    public void setWatchListListLink(String watchListListLink) {
        this.watchListListLink = watchListListLink;
    }

    /**
     * The workspace getters add the common query; their fields are set only during a subscribed
     * parse.
     */
    public String getWorkspaceListLink() {
        return initURLWithCredentialsAndVersion(workspaceListLink);
    }

    public void setWorkspaceListLink(String workspaceListLink) {
        this.workspaceListLink = workspaceListLink;
    }

    public String getWorkspaceDeleteLink() {
        return initURLWithCredentialsAndVersion(workspaceDeleteLink);
    }

    public void setWorkspaceDeleteLink(String workspaceDeleteLink) {
        this.workspaceDeleteLink = workspaceDeleteLink;
    }

    public String getWorkspaceSaveLink() {
        return initURLWithCredentialsAndVersion(workspaceSaveLink);
    }

    public void setWorkspaceSaveLink(String workspaceSaveLink) {
        this.workspaceSaveLink = workspaceSaveLink;
    }

    public String getWorkspaceGetLink() {
        return initURLWithCredentialsAndVersion(workspaceGetLink);
    }

    public void setWorkspaceGetLink(String workspaceGetLink) {
        this.workspaceGetLink = workspaceGetLink;
    }


    /**
     * Fills both {marketId} and {symbol} before adding the common query; a template without
     * {symbol} passes through unchanged.
     */
    public String getCompanyDetailQouteLink(String marketId, String symbol) {
        return initURLWithCredentialsAndVersion(detailedQuoteLink.replace("{marketId}", marketId)
                .replace("{symbol}", symbol));
    }

    private void setMarketWatchTutorialID(String tutorial_id) {
        marketWatchTutorialId = tutorial_id;
    }

    public String getMarketWatchTutorialId() {
        return marketWatchTutorialId;
    }

    public String getCommunityBaseURL() {
        return communityBaseURL;
    }

    public void setCommunityBaseURL(String communityBaseURL) {
        this.communityBaseURL = communityBaseURL;
    }

    public String getCommunityIdeaURL() {
        return communityIdeaURL;
    }

    public void setCommunityIdeaURL(String ideaURL) {
        this.communityIdeaURL = ideaURL;
    }

    /**
     * The sign-up link ends in "user", so adding "s/username/exists" yields a path ending
     * "users/username/exists", followed by "?username=" and the encoded name. No version or
     * credentials are added.
     */
    public String getUserNameExistLink(String username) {
        return getSignUpLink() + "s/username/exists" + "?username=" + HttpHelper.getStringEncoded(username);
    }

    /**
     * Same pattern for e-mail, giving a path ending "users/email/exists?email=" and the encoded
     * address.
     */
    public String getEmailExistLink(String email) {
        return getSignUpLink() + "s/email/exists" + "?email=" + HttpHelper.getStringEncoded(email);
    }

    /**
     * Same pattern for a mobile number, giving a path ending "users/mobile/exists?mobile=" and the
     * encoded number.
     */
    public String getMobileExistLink(String mobile) {
        return getSignUpLink() + "s/mobile/exists" + "?mobile=" + HttpHelper.getStringEncoded(mobile);
    }

    /**
     * Appends the sign-in path to the community base URL, then the common query; the base URL is
     * set only by parseJSON or its setter.
     */
    public String authinticateApi() {
        return initURLWithCredentialsAndVersion(getCommunityBaseURL() + "/m/auth/signin");
    }

    /**
     * The virtual-trading getters send the stored authorization token as a query value instead of
     * user name and password; only getVTAddAccountLink also adds the version.
     */
    public String getVTAccountsLink() {
        return virtualTradingAccountsLink + String.format("?Authorization=%s",
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTAddAccountLink() {
        return virtualTradingAccountsLink + String.format("?version=%s&Authorization=%s",
                HttpHelper.getStringEncoded(VersionHelper.getVersion()),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    /**
     * Produces the same string as getVTOrderBuySellLink for the same account id.
     */
    public String getVTOrdersLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/orders?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    /**
     * Both ids are encoded and placed in the path before the "delete" segment.
     */
    public String getVTOrderDeleteLink(String accountID, String orderID) {
        return virtualTradingAccountsLink + String.format("/%s/orders/%s/delete?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(orderID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTOrderBuySellLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/orders?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    /**
     * Produces the same string as getVTOrderDetailsLink for the same arguments.
     */
    public String getVTOrderUpdateLink(String accountID, String orderID) {
        return virtualTradingAccountsLink + String.format("/%s/orders/%s?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(orderID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTOrderDetailsLink(String accountID, String orderID) {
        return virtualTradingAccountsLink + String.format("/%s/orders/%s?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(orderID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }


    /**
     * Each per-account getter places the encoded account id after the base and appends one fixed
     * path segment.
     */
    public String getVTPositionsLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/positions?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTUpdateCommissionLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/commission?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTUpdateAccNameLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/name?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTAccDeleteLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/delete?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVtTransactionLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/transactions?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    public String getVTCashCreditLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/capital?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }
    public String getVTNotificationLink(String accountID) {
        return virtualTradingAccountsLink + String.format("/%s/notifications?Authorization=%s",
                HttpHelper.getStringEncoded(accountID),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getSolteViaAuthorizationToken()));
    }

    /**
     * Placeholders are filled without encoding, so the arguments must already be valid path text.
     * For example, tag "x", sort "new" and page "2" give ".../tag/x/sort/new/page/2", and the
     * community base URL and the common query are then added around it.
     */
    public String tagIdeasLink(String tag, String sort, String page) {
        String link = "/m/community/idea/list/tag/{tag}/sort/{sort}/page/{page}";
        link = link.replace("{tag}", tag).replace("{page}", page).replace("{sort}", sort);
        link = getCommunityBaseURL() + link;
        return initURLWithCredentialsAndVersion(link);
    }

    /**
     * Same construction as tagIdeasLink, with a category path segment instead of a tag.
     */
    public String categoriesIdeasLink(String category, String sort, String page) {

        String link = "/m/community/idea/list/category/{category}/sort/{sort}/page/{page}";
        link = link.replace("{category}", category).replace("{page}", page).replace("{sort}", sort);
        link = getCommunityBaseURL() + link;
        return initURLWithCredentialsAndVersion(link);
    }

    /// community -------------------------------------------------------------------------------------------------------

    public String getCommunityProfileSettingsUrl() {
        return initURLWithCredentialsAndVersion(communityProfileSettingsUrl);
    }

    public void setCommunityProfileSettingsUrl(String communityProfileSettingsUrl) {
        this.communityProfileSettingsUrl = communityProfileSettingsUrl;
    }

    /**
     * Picks the loader URL by the current subscription state: the essential loader for
     * subscribers, otherwise the freemium loader.
     */
    public String getDataUrl() {
        if (userService.isSubscribed()) {
            return getEssentialDataUrl();
        }
        return getFreemiumDataUrl();
    }

    public String getCommunityProfileSettingsUpdateUrl() {
        return initURLWithCredentialsAndVersion(communityProfileSettingsUpdateUrl);
    }

    public void setCommunityProfileSettingsUpdateUrl(String communityProfileSettingsUpdateUrl) {
        this.communityProfileSettingsUpdateUrl = communityProfileSettingsUpdateUrl;
    }

    /**
     * {analyst} is replaced after the common query is appended, so the replacement works on the
     * full URL. getCommunityDeleteCommentUrl, by contrast, fills its placeholder before adding the
     * query.
     */
    public String getCommunityAnalystInfo(String analyst) {
        return initURLWithCredentialsAndVersion(communityAnalystInfo).replace("{analyst}", analyst);
    }

    public void setCommunityAnalystInfo(String communityAnalystInfo) {
        this.communityAnalystInfo = communityAnalystInfo;
    }

    /**
     * Fills {page} and {nick_name} in the template before adding the common query.
     */
    public String getCommunityProfileFollowingsUrl(String nickName, String page) {
        return initURLWithCredentialsAndVersion(communityProfileFollowingsUrl
                .replace("{page}", page).replace("{nick_name}", nickName));
    }

    public void setCommunityProfileFollowingsUrl(String communityProfileFollowingsUrl) {
        this.communityProfileFollowingsUrl = communityProfileFollowingsUrl;
    }

    public String getCommunityProfileFollowersUrl(String nickName, String page) {
        return initURLWithCredentialsAndVersion(communityProfileFollowersUrl
                .replace("{page}", page).replace("{nick_name}", nickName));
    }

    public void setCommunityProfileFollowersUrl(String communityProfileFollowersUrl) {
        this.communityProfileFollowersUrl = communityProfileFollowersUrl;
    }

    public String getCommunityUnfollowAnalystUrl(String analyst) {
        return initURLWithCredentialsAndVersion(communityUnfollowAnalystUrl).replace("{analyst}", analyst);
    }

    public void setCommunityUnfollowAnalystUrl(String communityUnfollowAnalystUrl) {
        this.communityUnfollowAnalystUrl = communityUnfollowAnalystUrl;
    }

    public String getCommunityFollowAnalystUrl(String analyst) {
        return initURLWithCredentialsAndVersion(communityFollowAnalystUrl).replace("{analyst}", analyst);
    }

    public void setCommunityFollowAnalystUrl(String communityFollowAnalystUrl) {
        this.communityFollowAnalystUrl = communityFollowAnalystUrl;
    }

    /**
     * The {idea_id} getters in this section replace the placeholder after the common query is
     * built, so only the template part can contain it.
     */
    public String getCommunityDeleteIdeaUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(communityDeleteIdeaUrl).replace("{idea_id}", ideaId);
    }

    public void setCommunityDeleteIdeaUrl(String communityDeleteIdeaUrl) {
        this.communityDeleteIdeaUrl = communityDeleteIdeaUrl;
    }

    /**
     * The placeholder here is spelled "{commentID}" and is filled before the query is added.
     */
    public String getCommunityDeleteCommentUrl(String commentId) {
        return initURLWithCredentialsAndVersion(communityDeleteCommentUrl.replace("{commentID}", commentId));
    }

    public void setCommunityDeleteCommentUrl(String communityDeleteCommentUrl) {
        this.communityDeleteCommentUrl = communityDeleteCommentUrl;
    }

    public String getCommunityUpdateIdeaUrl() {
        return initURLWithCredentialsAndVersion(communityUpdateIdeaUrl);
    }

    public void setCommunityUpdateIdeaUrl(String communityUpdateIdeaUrl) {
        this.communityUpdateIdeaUrl = communityUpdateIdeaUrl;
    }

    public String getCommunityAddCommentUrl() {
        return initURLWithCredentialsAndVersion(communityAddCommentUrl);
    }

    public void setCommunityAddCommentUrl(String communityAddCommentUrl) {
        this.communityAddCommentUrl = communityAddCommentUrl;
    }

    public String getCommunityCommentListUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(communityCommentListUrl).replace("{idea_id}", ideaId);
    }

    public void setCommunityCommentListUrl(String communityCommentListUrl) {
        this.communityCommentListUrl = communityCommentListUrl;
    }

    public String getCommunityIdeaInfoUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(communityIdeaInfoUrl)
                .replace("{idea_id}", ideaId);
    }

    public void setCommunityIdeaInfoUrl(String communityIdeaInfoUrl) {
        this.communityIdeaInfoUrl = communityIdeaInfoUrl;
    }

    public String getCommunityUnlikeIdeaUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(communityUnlikeIdeaUrl).replace("{idea_id}", ideaId);
    }

    public void setCommunityUnlikeIdeaUrl(String communityUnlikeIdeaUrl) {
        this.communityUnlikeIdeaUrl = communityUnlikeIdeaUrl;
    }

    public String getCommunityLikeIdeaUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(communityLikeIdeaUrl).replace("{idea_id}", ideaId);
    }

    public void setCommunityLikeIdeaUrl(String communityLikeIdeaUrl) {
        this.communityLikeIdeaUrl = communityLikeIdeaUrl;
    }

    public String getCommunityAllIdeasUrl(String sort, String page) {
        return initURLWithCredentialsAndVersion(communityAllIdeasUrl
                .replace("{sort}", sort)
                .replace("{page}", page));
    }

    public void setCommunityAllIdeasUrl(String communityAllIdeasUrl) {
        this.communityAllIdeasUrl = communityAllIdeasUrl;
    }

    public String getCommunityMyIdeasUrl(String sort, String page, String nickName) {
        return initURLWithCredentialsAndVersion(communityProfileIdeasUrl
                .replace("{sort}", sort)
                .replace("{page}", page).replace("{nick_name}", nickName));
    }

    public void setCommunityProfileIdeasUrl(String communityProfileIdeasUrl) {
        this.communityProfileIdeasUrl = communityProfileIdeasUrl;
    }

    /**
     * The search term is added after the common query, so it starts with "&query=" and is encoded
     * separately.
     */
    public String getCommunitySearchHashTag(String hashTag) {
        return initURLWithCredentialsAndVersion(communitySearchHashTag) + "&query=" + HttpHelper.getStringEncoded(hashTag);
    }

    public void setCommunitySearchHashTag(String communitySearchHashTag) {
        this.communitySearchHashTag = communitySearchHashTag;
    }

    public String getCommunityAddIdeaLink() {
        return initURLWithCredentialsAndVersion(communityAddIdeaLink);
    }

    public void setCommunityAddIdeaLink(String communityAddIdeaLink) {
        this.communityAddIdeaLink = communityAddIdeaLink;
    }

    /**
     * This template uses the hyphenated "{nick-name}" placeholder, unlike the "{nick_name}" used
     * by the profile getters.
     */
    public String getCommunityNickNameExistUrl(String nickName) {
        return initURLWithCredentialsAndVersion(communityNickNameExistUrl.replace("{nick-name}", nickName));
    }

    public void setCommunityNickNameExistUrl(String communityNickNameExistUrl) {
        this.communityNickNameExistUrl = communityNickNameExistUrl;
    }

    public String getCommunityProfileInfoUrl() {
        return initURLWithCredentialsAndVersion(communityProfileInfoUrl);
    }

    public void setCommunityProfileInfoUrl(String communityProfileInfoUrl) {
        this.communityProfileInfoUrl = communityProfileInfoUrl;
    }

    public String getCommunityUpdateProfileUrl() {
        return initURLWithCredentialsAndVersion(communityUpdateProfileUrl);
    }

    public void setCommunityUpdateProfileUrl(String communityUpdateProfileUrl) {
        this.communityUpdateProfileUrl = communityUpdateProfileUrl;
    }

    public String getCommunityIdeasCategoriesUrl() {
        // Uses the language object's toString() for {language}, not getLinkLanguage(), which
        // supplies the language query value.
        String language = SharedPreferencesUtils.getLanguage().toString();
        return initURLWithCredentialsAndVersion(communityIdeasCategoriesUrl).replace("{language}", language);
    }

    public void setCommunityIdeasCategoriesUrl(String communityIdeasCategoriesUrl) {
        this.communityIdeasCategoriesUrl = communityIdeasCategoriesUrl;
    }

    /**
     * The idea id is appended straight to the stored link with no separator, before the common
     * query.
     */
    public String getOpenIdeaUrl(String ideaId) {
        return initURLWithCredentialsAndVersion(openIdeaUrl + ideaId);
    }

    public void setOpenIdeaUrl(String openIdeaUrl) {
        this.openIdeaUrl = openIdeaUrl;
    }

    public String getIdeaStreamUrl(String page) {
        return initURLWithCredentialsAndVersion(ideaStreamUrl.replace("{page}", page));
    }

    public void setIdeaStreamUrl(String ideaStreamUrl) {
        this.ideaStreamUrl = ideaStreamUrl;
    }

    /**
     * Fills four placeholders, including the hyphenated "{list-type}", and then adds the common
     * query.
     */
    public String getProfileIdeasTypeUrl(String sort, String nickName, String page, String listType) {
        return initURLWithCredentialsAndVersion(profileIdeasTypeUrl
                .replace("{sort}", sort)
                .replace("{page}", page).replace("{nick_name}", nickName)
                .replace("{list-type}", listType));
    }

    public void setProfileIdeasTypeUrl(String profileIdeasTypeUrl) {
        this.profileIdeasTypeUrl = profileIdeasTypeUrl;
    }

    public String getCompanyIdeasUrl(String id, String sort, String page) {
        return initURLWithCredentialsAndVersion(companyIdeasUrl
                .replace("{id}", id)
                .replace("{sort}", sort)
                .replace("{page}", page));
    }

    public void setCompanyIdeasUrl(String companyIdeasUrl) {
        this.companyIdeasUrl = companyIdeasUrl;
    }

    /**
     * Placeholders are filled first, so the cache rewrite, when serverAlive is set, works on the
     * complete path before the common query is added.
     */
    public String getMiniCompanyIdeasUrl(String id, String sort, String page) {
        String url = miniCompanyIdeasUrl
                .replace("{id}", id)
                .replace("{sort}", sort)
                .replace("{page}", page);
        if (cacheService.serverAlive) url = cacheService.getCacheURL(url);
        return initURLWithCredentialsAndVersion(url);
    }

    public void setMiniCompanyIdeasUrl(String miniCompanyIdeasUrl) {
        this.miniCompanyIdeasUrl = miniCompanyIdeasUrl;
    }

    /**
     * Adds no version, language or credential query: only the encoded search text and the
     * language's toString() are inserted into the template.
     */
    public String getCommunitySearchAllUrl(String searchText) {
        return communitySearchAllUrl
                .replace("{searching-text}", HttpHelper.getStringEncoded(searchText))
                .replace("{language}", SharedPreferencesUtils.getLanguage().toString());
    }

    public void setCommunitySearchAllUrl(String communitySearchAllUrl) {
        this.communitySearchAllUrl = communitySearchAllUrl;
    }

    /**
     * Null unless the last parse that reached the optional keys found "OFFER_IMAGE_URL", or a
     * setter assigned it.
     */
    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public String getBuySubscriptionUrl() {
        return buySubscriptionUrl;
    }

    public void setBuySubscriptionUrl(String buySubscriptionUrl) {
        this.buySubscriptionUrl = buySubscriptionUrl;
    }

    /**
     * Returned as parsed, with no query appended.
     */
    public String getDerayahInformationLink() {
        return derayahInformationLink;
    }

    public void setDerayahInformationLink(String derayahInformationLink) {
        this.derayahInformationLink = derayahInformationLink;
    }

    public String getVirtualTradingInformationLink() {
        return virtualTradingInformationLink;
    }

    public void setVirtualTradingInformationLink(String virtualTradingInformationLink) {
        this.virtualTradingInformationLink = virtualTradingInformationLink;
    }

    public String getCategoriesCompaniesUrl() {
        return categoriesCompaniesUrl;
    }

    public void setCategoriesCompaniesUrl(String categoriesCompaniesUrl) {
        this.categoriesCompaniesUrl = categoriesCompaniesUrl;
    }

    /**
     * The account and verification links below are fixed strings with no query appended;
     * getSignUpLink is also the prefix for the three "exists" checks.
     */
    public String getChangePasswordLink() {
        return "https://www.markets.example/m/mobile/app/change-password";
    }

    public String getSignUpLink() {
        return "https://www.markets.example/m/w/user";
    }

    public String getVerificationLink() {
        return "https://markets.example/m/mobile/signup/app/send-verification";
    }
    public String getVerificationPhoneLink() {
        return "https://www.markets.example/m/mobile/restore/app/send-login-verification";
    }
    public String getVerificationPhoneProcessLink() {
        return "https://www.markets.example/m/mobile/restore/app/process-verification-and-login";
    }

    public String getVerificationProcessLink() {
        return "https://markets.example/m/mobile/signup/app/process-verification";
    }
}
