/*
 * Subscribes a trade object to depth-by-order, depth-by-price and TAS message streams through
 * MarketStreamerServices.
 */
package com.soltevia.datasource.core_data;

public class CompanyDetailsService {
    private final MarketStreamerServices marketStreamerServices;

    public CompanyDetailsService(MarketStreamerServices marketStreamerServices) {
        this.marketStreamerServices = marketStreamerServices;
    }

    /**
     * Null is ignored. Both depth streams are unsubscribed and then subscribed again; the TAS
     * subscription has no matching unsubscribe here.
     */
    public void subscribeTo(TradeObject to) {
        if (to != null) {
            this.marketStreamerServices.unSubscribeMarketDepthByOrder(to);
            this.marketStreamerServices.unSubscribeMarketDepthByPrice(to);
            this.marketStreamerServices.subscribeMarketDepthByOrder(to);
            this.marketStreamerServices.subscribeMarketDepthByPrice(to);
            this.marketStreamerServices.subscribeTASMessage(to);
        }
    }

}
