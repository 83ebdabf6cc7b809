/*
 * Mutable holder for one subscribed market, filled through setters by SubscriptionDataSource and
 * stored in shared preferences as a list; every field is a string except the still flag.
 */
package com.soltevia.datasource.user;

public class SubscriptionInfo {
    private String marketId;
    private String marketName;
    private String subscriptionType;
    /**
     * Day count kept as the raw string from the reply; SubscriptionDataSource never builds an
     * entry whose value is exactly "0".
     */
    private String stillDays;
    private String endDailyDate;
    private String type;

    /**
     * Starts true, and SubscriptionDataSource also sets it true on every entry it builds.
     */
    private boolean still = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStill() {
        return still;
    }

    public void setStill(boolean still) {
        this.still = still;
    }

    public SubscriptionInfo() {

    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getStillDays() {
        return stillDays;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getEndDailyDate() {
        return endDailyDate;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setStillDays(String stillDays) {
        this.stillDays = stillDays;
    }

    public void setEndDailyDate(String endDailyDate) {
        this.endDailyDate = endDailyDate;
    }

    /**
     * Only the market id is returned, so string conversion shows the id, not the market name.
     */
    @Override
    public String toString() {
        return marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
