package com.soltevia.stub;

import com.google.gson.JsonObject;

/**
 * The links the loader answer hands out (EXTERNAL_URL). All point back at this server under the
 * host names of stubs/hosts; "{...}" parts are filled in by the app. Each part serves the paths
 * of its own links.
 */
public final class Links {

    public static final String M = "https://markets.example";
    public static final String W = "https://www.markets.example";

    private Links() {
    }

    /** EXTERNAL_URL of the loader answer (per-market links for each market); the subscribed-only links only for subscribed users. */
    public static JsonObject external(boolean subscribed, String... marketAbbs) {
        JsonObject o = new JsonObject();
        // core / company / market links
        o.addProperty("LATEST_NEWS_LINK", M + "/app_live/news/latest/");
        o.addProperty("NEWS_SEARCH_LINK", M + "/app_live/news/search");
        o.add("MARKET_ALERTS", perMarket(marketAbbs, M + "/app_live/alerts/"));
        o.add("HISTORICAL_PRICES", perMarket(marketAbbs, M + "/app_live/history/"));
        o.addProperty("ANNOUNCEMENT_DETAILS", M + "/app_live/news/details");
        o.addProperty("HOST_PORT", M + "/app_live/streamer_address");
        o.addProperty("MARKET_DETAILED_QUOTE", M + "/app_live/detailed_quote/{marketId}");
        o.addProperty("ANALYSIS_PROFILES_LIST", W + "/m/analysis/profiles");
        o.addProperty("ANALYSIS_POST_PAGE", W + "/m/analysis/post/{id}");
        o.addProperty("ANALYSIS_POST_SEARCH", W + "/m/analysis/search");
        o.addProperty("TUTORIAL_ID", "market-watch-tutorial");
        o.addProperty("WATCH_LIST_DELETE", W + "/m/watchlists/delete/{identifier}");
        o.addProperty("WATCH_LIST_LIST", W + "/m/watchlists");
        o.addProperty("WATCH_LIST_SIGN_IN", W + "/m/watchlists/sign-in");
        o.addProperty("WATCH_LIST_REPLACE", W + "/m/watchlists/replace");
        o.addProperty("DEVICE_TOKEN_LINK", W + "/m/devices/token");
        o.addProperty("COMPANIES_CATEGORIES_LIST", M + "/app_live/companies/{markets}");
        o.addProperty("LATEST_MARKET_NEWS_LINK", M + "/app_live/news/market/");
        if (subscribed) {
            o.add("HISTORICAL_LIQUIDITY", perMarket(marketAbbs, M + "/app_live/liquidity/"));
            o.addProperty("GUID_PAGE", M + "/app_live/guid");
            o.addProperty("CHECK_MSG", M + "/app_live/messages");
            o.addProperty("GLOBAL_REFRESH_RATE", 10);
            o.addProperty("DERAYAH_BASE_URL", W + "/m/broker/d");
            o.addProperty("DERAYAH_TUTORIAL_URL", W + "/m/broker/d/tutorial");
            o.addProperty("DIL", W + "/m/broker/d/login");
            o.addProperty("MOBILE_NOTIFICATION_LIST", W + "/m/notifications/{user_name}/list");
            o.addProperty("MOBILE_NOTIFICATION_SEARCH", W + "/m/notifications/{user_name}/search");
            o.addProperty("MOBILE_NOTIFICATION_DETAILS", W + "/m/notifications/details/{notification_id}");
            o.addProperty("ADD_ALERT", W + "/m/alerts/add");
            o.addProperty("UPDATE_ALERT", W + "/m/alerts/update/{id}");
            o.addProperty("DELETE_ALERT", W + "/m/alerts/delete/{id}");
            o.addProperty("LIST_ALERT", W + "/m/alerts/list");
            o.addProperty("WORKSPACE_DELETE", W + "/m/workspaces/{platform}/delete/{id}");
            o.addProperty("WORKSPACE_GET", W + "/m/workspaces/{platform}/get/{id}");
            o.addProperty("WORKSPACE_LIST", W + "/m/workspaces/{platform}/list");
            o.addProperty("WORKSPACE_SAVE", W + "/m/workspaces/{platform}/save");
        }
        // community (the app's own community base is https://www.markets.example)
        o.addProperty("COMMUNITY_PROFILE_INFO", W + "/m/community/profile/info");
        o.addProperty("COMMUNITY_POST_IDEA", W + "/m/community/idea/add");
        o.addProperty("COMMUNITY_SEARCH_HASHTAG", W + "/m/community/idea/search/hashtag");
        o.addProperty("COMMUNITY_PROFILE_IDEAS", W + "/m/community/profile/{nick_name}/ideas/sort/{sort}/page/{page}");
        o.addProperty("COMMUNITY_ALL_IDEAS", W + "/m/community/idea/list/sort/{sort}/page/{page}");
        o.addProperty("COMMUNITY_LIKE_IDEA", W + "/m/community/idea/{idea_id}/like");
        o.addProperty("COMMUNITY_UNLIKE_IDEA", W + "/m/community/idea/{idea_id}/unlike");
        o.addProperty("COMMUNITY_IDEA_INFO", W + "/m/community/idea/{idea_id}");
        o.addProperty("COMMUNITY_COMMENTS_LIST", W + "/m/community/idea/{idea_id}/comments");
        o.addProperty("COMMUNITY_ADD_COMMENT", W + "/m/community/comment/add");
        o.addProperty("COMMUNITY_UPDATE_IDEA", W + "/m/community/idea/update");
        o.addProperty("COMMUNITY_DELETE_COMMENT", W + "/m/community/comment/{commentID}/delete");
        o.addProperty("COMMUNITY_DELETE_IDEA", W + "/m/community/idea/{idea_id}/delete");
        o.addProperty("COMMUNITY_FOLLOW_ANALYST", W + "/m/community/analyst/{analyst}/follow");
        o.addProperty("COMMUNITY_UNFOLLOW_ANALYST", W + "/m/community/analyst/{analyst}/unfollow");
        o.addProperty("COMMUNITY_FOLLOWERS", W + "/m/community/profile/{nick_name}/followers/page/{page}");
        o.addProperty("COMMUNITY_FOLLOWING", W + "/m/community/profile/{nick_name}/following/page/{page}");
        o.addProperty("COMMUNITY_ANALYST_INFO", W + "/m/community/analyst/{analyst}");
        o.addProperty("COMMUNITY_UPDATE_NOTIFICATION_SETTINGS", W + "/m/community/profile/notification-settings");
        o.addProperty("COMMUNITY_UPDATE_SETTINGS", W + "/m/community/profile/settings");
        o.addProperty("COMMUNITY_NICKNAME_EXIST", W + "/m/community/nickname/{nick-name}/exists");
        o.addProperty("COMMUNITY_UPDATE_PROFILE", W + "/m/community/profile/update");
        o.addProperty("COMMUNITY_IDEAS_CATEGORY", W + "/m/community/categories/{language}");
        o.addProperty("COMMUNITY_OPEN_IDEA", W + "/m/community/idea/open/");
        o.addProperty("COMMUNITY_FOLLOWED_IDEA", W + "/m/community/idea/followed/page/{page}");
        o.addProperty("COMMUNITY_PROFILE_IDEAS_TYPE", W + "/m/community/profile/{nick_name}/{list-type}/sort/{sort}/page/{page}");
        o.addProperty("COMMUNITY_COMPANY_IDEAS", W + "/m/community/company/{id}/ideas/sort/{sort}/page/{page}");
        o.addProperty("COMMUNITY_MINI_COMPANY_IDEAS", W + "/m/community/company/{id}/mini/sort/{sort}/page/{page}");
        o.addProperty("COMMUNITY_SEARCH_ALL", W + "/m/community/search/{language}?query={searching-text}");
        o.addProperty("VIRTUAL_TRADING_INFO", W + "/m/vt/info");
        o.addProperty("DERAYAH_INFO", W + "/m/broker/d/info");
        o.addProperty("BUY_SUBSCRIPTION", W + "/m/subscribe");
        o.addProperty("OFFER_IMAGE_URL", W + "/m/offer.png");
        o.addProperty("CACHE_SERVER", M + "/cache");
        return o;
    }

    private static JsonObject perMarket(String[] marketAbbs, String prefix) {
        JsonObject o = new JsonObject();
        for (String abb : marketAbbs) o.addProperty(abb, prefix + abb);
        return o;
    }
}
