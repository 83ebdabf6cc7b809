/*
 * Turns one view-settings entry into a new mini-view, choosing the class by comparing the entry's
 * tag string with each known market and company tag. Checks run in a fixed order, and the first
 * match decides the view. An unmatched tag ends in an exception. Some views get the settings entry
 * and can use its configuration; the others get only the context. A new instance is built on every
 * call, so callers own the result and must add it to their own layout.
 */
package com.soltevia.ui.mini_views;

import android.content.Context;
import android.view.ViewGroup;

import com.soltevia.datasource.core_data.CompanyMiniViewTag;
import com.soltevia.datasource.core_data.MarketMiniViewTag;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.announcements.CompanyAnnouncement;
import com.soltevia.ui.announcements.MarketAnnouncementView;
import com.soltevia.ui.big_trades.MarketBigTradesView;
import com.soltevia.ui.charts.CompanyMiniChartView;
import com.soltevia.ui.charts.MarketMiniChartView;
import com.soltevia.ui.community.company_ideas.CompanyIdeasView;
import com.soltevia.ui.company_details.CompanySummaryView;
import com.soltevia.ui.derayah.DerayahViewPortfolio;
import com.soltevia.ui.market_depth.CompanyLevel2ByOrder;
import com.soltevia.ui.market_depth.CompanyLevel2ByPrice;
import com.soltevia.ui.market_details.MarketSummaryView;
import com.soltevia.ui.market_movers.MarketReportsView;
import com.soltevia.ui.market_scope.MarketScopeView;
import com.soltevia.ui.my_analysis.MarketAnalysisCenterView;
import com.soltevia.ui.net_liquidity.CompanyNetLiqView;
import com.soltevia.ui.net_liquidity.MarketNetLiqView;
import com.soltevia.ui.notification_center.NotificationCenterView;
import com.soltevia.ui.trades.CompanyTrades;
import com.soltevia.ui.virtual_trading.VTViewPortfolio;
import com.soltevia.ui.zag.ZagViewPortfolio;

public class MiniViewsFactory {
    /**
     * Returns a ViewGroup for the entry's tag. Market and company tags are accepted alike, so one
     * call site can fill a grid that mixes both kinds of view.
     */
    public ViewGroup createCompanyView(ViewsSettingsListItem viewsSettingsListItem,
                                       Context context, int row) {
        // Each branch calls equals on the constant's string with the entry's tag as argument, so
        // matching is exact and case-sensitive, e.g. a tag differing only in letter case reaches
        // the exception.
        if (MarketMiniViewTag.general_index.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketSummaryView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.derayah.tagAsString().equals(viewsSettingsListItem.tag)) {
            // The portfolio views and the notification view are built from the context alone, so
            // whatever the settings entry holds is not passed to them.
            return new DerayahViewPortfolio(context);
        } else if (MarketMiniViewTag.zag.tagAsString().equals(viewsSettingsListItem.tag)) {
          return new ZagViewPortfolio(context);
        } else if (MarketMiniViewTag.mini_chart.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketMiniChartView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.market_movers.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketReportsView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.market_scope.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketScopeView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.announcements.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketAnnouncementView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.analysis.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketAnalysisCenterView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.big_trades.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketBigTradesView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.net_liquidity.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new MarketNetLiqView(context, viewsSettingsListItem);
        } else if (MarketMiniViewTag.notification.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new NotificationCenterView(context);
        } else if (CompanyMiniViewTag.company_summary.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanySummaryView(context);
        } else if (CompanyMiniViewTag.company_mini_chart.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyMiniChartView(context);
        } else if (CompanyMiniViewTag.company_depth_price.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyLevel2ByPrice(context);
        } else if (CompanyMiniViewTag.company_depth_order.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyLevel2ByOrder(context);
        } else if (CompanyMiniViewTag.company_announcements.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyAnnouncement(context);
        } else if (CompanyMiniViewTag.company_trades.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyTrades(context);
        } else if (CompanyMiniViewTag.company_net_liquidity.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyNetLiqView(context);
        }else if (MarketMiniViewTag.virtual_trading.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new VTViewPortfolio(context);}
        else if (CompanyMiniViewTag.company_idea.tagAsString().equals(viewsSettingsListItem.tag)) {
            return new CompanyIdeasView(context);
        }
        // Reached for any tag not listed above. The message carries the entry's title rather than
        // its tag, so a log shows which configured view could not be built.
        throw new IllegalArgumentException(viewsSettingsListItem.getTitle());
    }
}
