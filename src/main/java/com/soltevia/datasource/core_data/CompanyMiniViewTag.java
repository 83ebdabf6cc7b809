/*
 * Names the company mini views and maps each one to a thumbnail tag string used in saved settings;
 * fromString turns a tag string back into its constant.
 */
package com.soltevia.datasource.core_data;

public enum CompanyMiniViewTag implements MiniViewTag {

    company_summary("company_summary_thumbnail"),
    company_mini_chart("company_mini_chart_thumbnail"),
    company_depth_price("company_depth_price_thumbnail"),
    company_depth_order("company_depth_order_thumbnail"),
    company_announcements("company_announcements_thumbnail"),
    company_trades("company_trades_thumbnail"),
    company_net_liquidity("company_net_liquidity_thumbnail"),
    company_idea("company_idea_thumbnail");

    private final String value;

    CompanyMiniViewTag(String value) {
        this.value = value;
    }

    /**
     * Returns the thumbnail string, not the constant name; for example company_trades gives
     * "company_trades_thumbnail".
     */
    public String tagAsString() {
        return this.value;
    }

    /**
     * Unknown strings, including bare constant names such as "company_trades", return null rather
     * than throwing. A null argument throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public static CompanyMiniViewTag fromString(String tag) {
        switch (tag) {
            case ("company_summary_thumbnail"):
                return company_summary;
            case ("company_mini_chart_thumbnail"):
                return company_mini_chart;
            case ("company_depth_price_thumbnail"):
                return company_depth_price;
            case ("company_depth_order_thumbnail"):
                return company_depth_order;
            case ("company_announcements_thumbnail"):
                return company_announcements;
            case ("company_trades_thumbnail"):
                return company_trades;
            case ("company_net_liquidity_thumbnail"):
                return company_net_liquidity;
            case ("company_idea_thumbnail"):
                return company_idea;
            default:
                return null;
        }
    }

}
