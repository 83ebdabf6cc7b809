/*
 * Collects the string keys under which app settings, login state, watchlists, chart options and
 * view layouts are stored in shared preferences. On disk only the string values matter: renaming a
 * constant is harmless, but changing a value makes anything saved under the old key unreachable.
 */
package com.soltevia.datasource.core_data;

public class SharedPreferencesKeys {
    public final static String UUID = "uuid";
    public final static String SOLTEVIA_USER_NAME = "solteViaUsername";
    public final static String SOLTEVIA_PASSWORD = "solteViaPassword";
    public static final String RENDERER_TYPE = "rendererType";
    public static final String FAST_ORDER_FLAG = "fastOrderFlag";
    /**
     * The stored text, not the constant name, identifies the entry; keep it exactly as written so
     * flags saved earlier still load.
     */
    public static final String DERAYAH_FAST_ORDER_FLAG = "deayahFastOrderFlag";
    public static final String DEMO_SELECTED_MARKET = "demoSelectedMarket";
    public static final String CUSTOM_COLUMNS = "customColumns";

    /**
     * Sticker defaults and favorites are two separate stored entries.
     */
    public final static String DEFAULT_STICKERS_PARAMS = "defStickersParams";
    public final static String FAV_STICKERS = "favoriteStickers";

    /**
     * These logged-in keys are separate from the credential keys above, so clearing one group
     * leaves the other in storage.
     */
    public static final String LOGGED_IN_USER_NAME = "loggedInUsername";
    public static final String LOGGED_IN_PASSWORD = "loggedInPassword";
    public static final String LOGGED_IN_FRAGMENT_TAG = "loggedInTag";

    public final static String DEVICE_TOKEN = "deviceToken";

    public static final String VT_ORDER_COLUMNS = "vtOrderColumns";
    public static final String VT_POSITION_COLUMNS = "vtPositionColumns";
    public static final String VT_TRANSACTION_COLUMNS = "vtTransactionColumns";
    public static final String VT_LOGGED_IN = "VTLoggedIn";
    public final static String SHOW_YOUTUBE_TUTORIAL = "showYoutubeTutorial";


    public static final String DERAYAH_LOGGED_IN = "derayahLoggedIn";

    public static final String UAE_KEY = "uae_key";

    public static final String AUTO_LOGIN = "automaticLogin";

    public static final String ZAG_USER_NAME = "zagUsername";
    public static final String ZAG_PASSWORD = "zagPassword";
    public static final String ZAG_LOGGED_IN = "zagLoggedIn";
    public static final String ZAG_SELECTED_USER_ID = "zagSelectedUser";

    public static final String ADV_COUNTER_KEY = "adv_counter";
    public static final String INFORMATION_MESSAGES_KEY = "infoMessages";
    public static final String SUBSCRIPTION_KEY = "subscription";
    public static final String THEME = "theme";
    public static final String IS_TABLET = "isTablet";
    public static final String WATCHLIST_KEY = "watchlist";
    public static final String SELECTED_WATCHLIST_KEY = "selected_watchlist";
    public static final String TICKER_CHART_AUTH_TOKEN_KEY = "ticker_chart_auth_token";

    public static final String COMPANY_DETAILS_VIEWS = "companyDetailsViews";
    public static final String MARKET_DETAILS_VIEWS = "marketDetailsViews";
    public static final String FONT_SIZE = "fontSize";
    public static final String CHART_APPEARANCE = "chartAppearance";
    public static final String CHART_PERIOD = "chartPeriod";
    public static final String CHART_INTERVAL = "chartInterval";
    public final static String CHART_AREAS_HEIGHTS = "chartAreasHeights";
    public static final String LANGUAGE = "language";
    public static final String WATCH_LIST_MAP = "watch_list_map";
    public static final String IS_CUSTOM_COLUMNS_MARKET_WATCH = "is_custom_columns";
    /**
     * MARKET_VIEWS and VIEWS_Settings_List_Item_MAP hold the same string, so both name a single
     * stored entry, and a write through either replaces what the other reads.
     */
    public static final String MARKET_VIEWS = "ViewsSettingsListItem";
    public static final String VIEWS_WATCH_LIST_MAP = "views_watch_list_map";
    public static final String VIEWS_MARKET_ABBR_MAP = "views_market_abbr_map";
    public final static String WATCH_LIST_TOKEN = "watch_list_token";
    public static final String CURRENT_WORKSPACE_NAME = "current_workspace";
    /**
     * The values mix camelCase and snake_case, so a lookup must use the exact string that was used
     * when the entry was written.
     */
    public static final String SPOTLIGHT_VERSION = "spotlightVersion";
    public static final String VIEWS_Settings_List_Item_MAP = "ViewsSettingsListItem";
    public static final String USER_EMAIL = "userEmail";

}
