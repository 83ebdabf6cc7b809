/*
 * Lists the mini views, each paired with a thumbnail tag string. tagAsString returns that string
 * and fromString maps it back to the constant. The strings are not the constant names, so a string
 * match is needed rather than valueOf; for example, notification pairs with
 * "notifications_thumbnail".
 */
package com.soltevia.datasource.core_data;

public enum MarketMiniViewTag implements MiniViewTag {
    general_index("general_index_thumbnail"),
    derayah("derayah_thumbnail"),
    zag("zag_thumbnail"),
    mini_chart("mini_chart_thumbnail"),
    market_movers("market_movers_thumbnail"),
    market_scope("market_scope_thumbnail"),
    announcements("announcements_thumbnail"),
    analysis("analysis_thumbnail"),
    big_trades("big_trades_thumbnail"),
    net_liquidity("net_liquidity_thumbnail"),
    notification("notifications_thumbnail"),
    virtual_trading("virtual_trading_thumbnail");


    /**
     * Thumbnail tag string returned by tagAsString and matched in fromString.
     */
    private final String value;

    MarketMiniViewTag(String value) {
        this.value = value;
    }

    @Override
    public String tagAsString() {
        return value;
    }

    /**
     * fromString is the inverse of tagAsString: for example, "big_trades_thumbnail" gives
     * big_trades. A new constant needs a matching case here, and a null argument throws
     * NullPointerException, as any switch on a null String does.
     */
    public static MiniViewTag fromString(String tag) {

        switch (tag) {
            case "general_index_thumbnail":
                return MarketMiniViewTag.general_index;
            case "derayah_thumbnail":
                return MarketMiniViewTag.derayah;
            case "zag_thumbnail":
                return MarketMiniViewTag.zag;
            case "mini_chart_thumbnail":
                return MarketMiniViewTag.mini_chart;
            case "market_movers_thumbnail":
                return MarketMiniViewTag.market_movers;
            case "market_scope_thumbnail":
                return MarketMiniViewTag.market_scope;
            case "announcements_thumbnail":
                return MarketMiniViewTag.announcements;
            case "analysis_thumbnail":
                return MarketMiniViewTag.analysis;
            case "big_trades_thumbnail":
                return MarketMiniViewTag.big_trades;
            case "net_liquidity_thumbnail":
                return MarketMiniViewTag.net_liquidity;
            case "notifications_thumbnail":
                return MarketMiniViewTag.notification;
            case "virtual_trading_thumbnail":
                return MarketMiniViewTag.virtual_trading;
            default:
                // Any unmatched string, such as "notification_thumbnail" without the s, yields
                // null, so callers must handle null.
                return null;
        }
    }
}
