/*
 * Holds only public static final strings: key names, mostly ending in _KEY or _JSON_KEY, followed
 * by fixed endpoint URLs. It declares no methods and no instance state, so changing a value
 * changes every use of that constant.
 */
package com.soltevia.datasource.utils;

public class EssentialDataLoader {

    /**
     * Most values are upper case, and JSON keys are case-sensitive, so each value must match the
     * server's spelling exactly.
     */
    public static final String GLOBAL_REFRESH_RATE_JSON_KEY = "GLOBAL_REFRESH_RATE";
    public static final String STREAMING_SERVER_JSON_KEY = "STREAMING_SERVER";
    public static final String HOST_PORT_LINK_JSON_KEY = "HOST_PORT";
    /**
     * Unlike the upper-case keys around them, these four are mixed case or lower case (Host, Port,
     * domain_name, Market), and a lookup must use that exact spelling.
     */
    public static final String STREAMER_HOST_JSON_KEY = "Host";
    public static final String STREAMER_PORT_JSON_KEY = "Port";
    public static final String STREAMER_DOMAIN_JSON_KEY = "domain_name";
    public static final String STREAMER_MARKET_ABBREVIATION_JSON_KEY = "Market";

    public static final String CACHE_SERVER_LINK_KEY = "CACHE_SERVER";
    /**
     * The value is VIRTUAL_TRADING_URL, so a search of server data for the constant's name finds
     * nothing; match by value.
     */
    public static final String VT_LINK = "VIRTUAL_TRADING_URL";

    public static final String CATEGORIES_JSON_KEY = "CATEGORY";

    public static final String TICKER_JSON_KEY = "TICKER";
    public static final String COMPANIES_JSON_KEY = "COMPANY";
    public static final String EXTERNAL_URL_JSON_KEY = "EXTERNAL_URL";
    public static final String MARKETS_COMPANY_URL_KEY = "COMPANIES_CATEGORIES_LIST";
    public static final String COMPANY_ID_JSON_KEY = "COMPANY_ID";
    public static final String CATEGORY_ID_JSON_KEY = "CATEGORY_ID";
    public static final String NEW_COMPANY_LINK_JSON_KEY = "NEW_COMPANY_LINK";
    public static final String ANALYSIS_PROFILES_LIST_KEY = "ANALYSIS_PROFILES_LIST";
    public static final String ANALYSIS_POST_SEARCH_KEY = "ANALYSIS_POST_SEARCH";
    public static final String ANALYSIS_POST_PAGE = "ANALYSIS_POST_PAGE";

    public static final String WORKSPACE_LIST_KEY = "WORKSPACE_LIST";
    public static final String WORKSPACE_GET_KEY = "WORKSPACE_GET";
    public static final String WORKSPACE_SAVE_KEY = "WORKSPACE_SAVE";
    public static final String WORKSPACE_DELETE_KEY = "WORKSPACE_DELETE";

    public static final String WATCH_LIST_LIST_KEY = "WATCH_LIST_LIST";
    /**
     * Holds WATCH_LIST_SIGN_IN, not a value that matches its name.
     */
    public static final String WATCH_LIST_LOGIN_KEY = "WATCH_LIST_SIGN_IN";
    public static final String WATCH_LIST_DELETE_KEY = "WATCH_LIST_DELETE";
    public static final String WATCH_LIST_REPLACE_KEY = "WATCH_LIST_REPLACE";

    public static final String DERAYAH_MAIN_LINK_JSON_KEY = "DERAYAH_BASE_URL";
    /**
     * DIL is a bare key without the prefix shared by the other three in this group.
     */
    public static final String DERAYAH_DIL_URL_JSON_KEY = "DIL";
    public static final String DERAYAH_TUTORIAL_URL_JSON_KEY = "DERAYAH_TUTORIAL_URL";
    public static final String DERAYAH_INFO = "DERAYAH_INFO";

    /**
     * In this group the two _KEY constants drop that suffix in their values, and every other
     * constant's value equals its name.
     */
    public static final String COMMUNITY_BASE_URL_KEY = "COMMUNITY_BASE_URL";
    public static final String COMMUNITY_IDEA_URL_KEY = "COMMUNITY_IDEA_URL";
    public static final String COMMUNITY_ALL_IDEAS = "COMMUNITY_ALL_IDEAS";
    public static final String COMMUNITY_COMPANY_IDEAS = "COMMUNITY_COMPANY_IDEAS";
    public static final String COMMUNITY_FOLLOWED_IDEA = "COMMUNITY_FOLLOWED_IDEA";
    public static final String COMMUNITY_FOLLOWED_IDEAS = "COMMUNITY_FOLLOWED_IDEAS";
    public static final String COMMUNITY_QUERY = "COMMUNITY_QUERY";
    public static final String COMMUNITY_SEARCH_ALL = "COMMUNITY_SEARCH_ALL";
    public static final String COMMUNITY_SEARCH_HASHTAG = "COMMUNITY_SEARCH_HASHTAG";
    public static final String COMMUNITY_POST_IDEA = "COMMUNITY_POST_IDEA";
    public static final String COMMUNITY_IDEAS = "COMMUNITY_IDEAS";
    public static final String COMMUNITY_IDEA_INFO = "COMMUNITY_IDEA_INFO";
    public static final String COMMUNITY_LIKE_IDEA = "COMMUNITY_LIKE_IDEA";
    public static final String COMMUNITY_UNLIKE_IDEA = "COMMUNITY_UNLIKE_IDEA";
    public static final String COMMUNITY_COMMENTS_LIST = "COMMUNITY_COMMENTS_LIST";
    public static final String COMMUNITY_ADD_COMMENT = "COMMUNITY_ADD_COMMENT";
    public static final String COMMUNITY_PROFILE_INFO = "COMMUNITY_PROFILE_INFO";
    public static final String COMMUNITY_ANALYST_INFO = "COMMUNITY_ANALYST_INFO";
    public static final String COMMUNITY_FOLLOW_ANALYST = "COMMUNITY_FOLLOW_ANALYST";
    public static final String COMMUNITY_UNFOLLOW_ANALYST = "COMMUNITY_UNFOLLOW_ANALYST";
    public static final String COMMUNITY_FOLLOWERS = "COMMUNITY_FOLLOWERS";
    public static final String COMMUNITY_FOLLOWING = "COMMUNITY_FOLLOWING";
    public static final String COMMUNITY_UPDATE_IDEA = "COMMUNITY_UPDATE_IDEA";
    public static final String COMMUNITY_OPEN_IDEA = "COMMUNITY_OPEN_IDEA";
    public static final String COMMUNITY_DELETE_IDEA = "COMMUNITY_DELETE_IDEA";
    public static final String COMMUNITY_DELETE_COMMENT = "COMMUNITY_DELETE_COMMENT";
    public static final String COMMUNITY_UPDATE_PROFILE = "COMMUNITY_UPDATE_PROFILE";
    public static final String COMMUNITY_UPDATE_SETTINGS = "COMMUNITY_UPDATE_SETTINGS";
    public static final String COMMUNITY_UPDATE_NOTIFICATION_SETTINGS = "COMMUNITY_UPDATE_NOTIFICATION_SETTINGS";
    public static final String COMMUNITY_IDEAS_CATEGORY = "COMMUNITY_IDEAS_CATEGORY";
    public static final String COMMUNITY_MINI_COMPANY_IDEAS = "COMMUNITY_MINI_COMPANY_IDEAS";
    public static final String COMMUNITY_NICKNAME_EXIST = "COMMUNITY_NICKNAME_EXIST";
    public static final String COMMUNITY_PROFILE_IDEAS = "COMMUNITY_PROFILE_IDEAS";
    public static final String COMMUNITY_PROFILE_IDEAS_TYPE= "COMMUNITY_PROFILE_IDEAS_TYPE";

    public static final String FILTERS_JSON_KEY = "FILTERS";
    /**
     * Holds FILTER_TOPICS, and FILTERS_MARKET_ID_JSON_KEY holds FILTER_MARKET_ID; both values lack
     * the S in their names.
     */
    public static final String FILTERS_TOPICS_JSON_KEY = "FILTER_TOPICS";
    public static final String FILTER_MENU_HEADER_JSON_KEY = "FILTER_MENU_HEADER";
    public static final String FILTER_HEADER_JSON_KEY = "FILTER_HEADER";
    public static final String FILTERS_MARKET_ID_JSON_KEY = "FILTER_MARKET_ID";

    /**
     * This holds MARKET_ALERTS and the next holds MARKET_ALARMS; the last three are the lowercase
     * field names code, message and color.
     */
    public static final String MARKET_SCOPE_URL_JSON_KEY = "MARKET_ALERTS";
    public static final String MARKET_SCOPE_INFO_JSON_KEY = "MARKET_ALARMS";
    public static final String MARKET_SCOPE_CODE_JSON_KEY = "code";
    public static final String MARKET_SCOPE_MESSAGE_JSON_KEY = "message";
    public static final String MARKET_SCOPE_MESSAGE_COLOR_JSON_KEY = "color";

    /**
     * Has the same value as MARKET_SCOPE_URL_JSON_KEY, so both constants name the one
     * MARKET_ALERTS entry, and editing only one splits them.
     */
    public static final String BIG_TRADES_URL_JSON_KEY = "MARKET_ALERTS";

    /**
     * The names say NOTIFICATIONS but the values are singular, e.g. MOBILE_NOTIFICATION_LIST.
     */
    public static final String MOBILE_NOTIFICATIONS_LIST_URL_JSON_KEY = "MOBILE_NOTIFICATION_LIST";
    public static final String MOBILE_NOTIFICATIONS_SEARCH_URL_JSON_KEY = "MOBILE_NOTIFICATION_SEARCH";
    public static final String MOBILE_NOTIFICATION_DETAIL_URL_JSON_KEY = "MOBILE_NOTIFICATION_DETAILS";

    public static final String ADD_ALERT_URL_JSON_KEY = "ADD_ALERT";
    public static final String UPDATE_ALERT_URL_JSON_KEY = "UPDATE_ALERT";
    public static final String DELETE_ALERT_URL_JSON_KEY = "DELETE_ALERT";
    /**
     * The value reverses the name's word order into LIST_ALERT.
     */
    public static final String ALERTS_LIST_URL_JSON_KEY = "LIST_ALERT";
    public static final String ALERT_SUMMARY_LINK_JSON_KEY = "ALERT_SUMMARY_LINK";
    public static final String ALERT_OPERATION_LINK_JSON_KEY = "ALERT_OPERATION_LINK";
    public static final String HISTORICAL_PRICES_LINK_JSON_KEY = "HISTORICAL_PRICES";

    public static final String TECHNICAL_ALERTS_HISTORY_KEY = "TECHNICAL_ALERTS_HISTORY";
    public static final String HISTORICAL_LIQUIDITY = "HISTORICAL_LIQUIDITY";

    public static final String DEVICE_TOKEN_LINK_JSON_KEY = "DEVICE_TOKEN_LINK";

    public static final String ANNOUNCEMENT_CENTER_JSON_KEY = "ANNOUNCEMENT_CENTER";
    public static final String ANNOUNCEMENT_DETAILS_LINK_JSON_KEY = "ANNOUNCEMENT_DETAILS";
    /**
     * Holds NEWS_SEARCH_LINK, and the latest-news announcement key holds LATEST_NEWS_LINK, so
     * these announcement constants carry news-named values.
     */
    public static final String ANNOUNCEMENT_SEARCH_JSON_KEY = "NEWS_SEARCH_LINK";

    public static final String LATEST_MARKET_NEWS_LINK_JSON_KEY = "LATEST_MARKET_NEWS_LINK";

    public static final String ANNOUNCEMENT_LATEST_NEWS_JSON_KEY = "LATEST_NEWS_LINK";

    public static final String CHECK_MSG_LINK_JSON_KEY = "CHECK_MSG";

    public static final String OFFER_IMAGE_URL_KEY = "OFFER_IMAGE_URL";

    public static final String BUY_SUBSCRIPTION_KEY = "BUY_SUBSCRIPTION";

    public static final String VIRTUAL_TRADING_INFO = "VIRTUAL_TRADING_INFO";

    public static final String MARKETWATCH_TUTORIAL_ID = "TUTORIAL_ID";

    public static final String TICK_SIZES_JSON_KEY = "TICK_SIZES";

    public static final String GUID_PAGE_JSON_KEY = "GUID_PAGE";

    public static final String MARKET_DETAILED_QUOTE = "MARKET_DETAILED_QUOTE";
    public static final String COMPANY_DETAILED_QUOTE = "COMPANY_DETAILED_QUOTE";

    /**
     * Lowercase ticks, distinct from the upper-case TICK_SIZES value above; the two are not
     * interchangeable.
     */
    public static final String TICKS_JSON_KEY = "ticks";

    /**
     * Holds just TAGS, and COMPANY_NAME_JSON_KEY below holds just NAME.
     */
    public static final String TRADE_OBJECT_TAGS = "TAGS";
    public static final String MARKET_ID = "MARKET_ID";

    public static final String COMPANY_NAME_JSON_KEY = "NAME";

    public static final String COMPANY_SYMBOL_KEY = "SYMBOL";
    /**
     * This holds COMPANY_FLAGS, while the next holds only FLAG, not COMPANY_FLAG.
     */
    public static final String COMPANY_FLAGS_KEY = "COMPANY_FLAGS";
    public static final String COMPANY_FLAG_KEY = "FLAG";

    /**
     * From here the constants are complete URLs, not key names, and are used as written.
     */
    public static final String SIGN_UP_LINK = "https://www.markets.example/m/w/user";

    /**
     * The three loader endpoints share the markets_live path and differ by script name:
     * devices_loader, devices_freemium_loader and devices_login.
     */
    public static final String ESSENTIAL_DATA_URL = "http://markets.example/markets_live/devices_loader.php";
    public static final String FREEMIUM_DATA_URL = "https://www.markets.example/markets_live/devices_freemium_loader.php";
    public static final String LOGIN_URL = "https://markets.example/markets_live/devices_login.php";
    /**
     * Sign-up and restore each have a send endpoint and a process endpoint; the restore process
     * path also names login.
     */
    public static final String VERIFICATION_PROCESS_URL = "https://markets.example/m/mobile/signup/markets/process-verification";
    public static final String VERIFICATION_CODE_URL = "https://markets.example/m/mobile/signup/markets/send-verification";
    public static final String VERIFICATION_PHONE_PROCESS_URL = "https://www.markets.example/m/mobile/restore/markets/process-verification-and-login";
    public static final String VERIFICATION_PHONE_CODE_URL = "https://www.markets.example/m/mobile/restore/markets/send-login-verification";

    public static final String CHANGE_PASSWORD_URL = "https://www.markets.example/m/mobile/markets/change-password";

}
