/*
 * Groups plain event classes for the event bus. The Expand events carry one boolean flag,
 * SmoothScroll carries a trade object, and the three empty classes signal by their type alone.
 * Subscribers pick an event by its class, so each class is its own channel.
 */
package com.soltevia.ui.marketwatch;

import com.soltevia.datasource.core_data.TradeObject;

public class MarketWatchFragmentEvent {

    public static class ExpandMarketWatch {
        public final boolean flag;

        public ExpandMarketWatch(boolean flag) {
            this.flag = flag;
        }
    }

    public static class ExpandMarketDetails {
        public final boolean flag;

        public ExpandMarketDetails(boolean flag) {
            this.flag = flag;
        }
    }

    public static class ExpandCompanyDetails {
        public final boolean flag;

        public ExpandCompanyDetails(boolean flag) {
            this.flag = flag;
        }
    }

    public static class ExpandMarketCompanyDetails {
        public final boolean flag;

        public ExpandMarketCompanyDetails(boolean flag) {
            this.flag = flag;
        }
    }

    public static class SmoothScroll {
        public final TradeObject tradeObject;

        public SmoothScroll(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }

    /**
     * Has no fields; posting an instance is the whole message.
     */
    public static class RefreshMarketWatchViews {

    }

    public static class RefreshCompanyDetailsViews {

    }

    /**
     * Posted sticky by CustomListAdapter when a row loses its highlight, so a subscriber that
     * registers later still receives the last one.
     */
    public static class HideCompanyDetailsAndToggleTabBarViews {

    }
}
