package com.soltevia.datasource.core_data;

import android.content.Context;

import com.soltevia.ui.MainActivity;

import java.util.UUID;

/**
 * One mini view chosen in the market or company details settings. The tag names the view; the
 * string and drawable resources named like the tag give its title and thumbnail. The id tells
 * apart several views of one tag (each market view keeps its own market under this id). Saved
 * with Gson.
 */
public class ViewsSettingsListItem {

    public String tag;
    public String id;

    public ViewsSettingsListItem(String tag) {
        this.tag = tag;
        this.id = UUID.randomUUID().toString();
    }

    public String getTitle() {
        Context context = MainActivity.getAppContext();
        return context.getString(context.getResources().getIdentifier(tag, "string", context.getPackageName()));
    }

    public int getThumbnailSourceID() {
        Context context = MainActivity.getAppContext();
        return context.getResources().getIdentifier(tag, "drawable", context.getPackageName());
    }

    /**
     * Views that show one market's data; they may be added more than once, each with its own
     * market.
     */
    public boolean isMarketView() {
        return MarketMiniViewTag.general_index.tagAsString().equals(tag)
                || MarketMiniViewTag.mini_chart.tagAsString().equals(tag)
                || MarketMiniViewTag.market_movers.tagAsString().equals(tag)
                || MarketMiniViewTag.net_liquidity.tagAsString().equals(tag);
    }

    /**
     * Equal by tag, so a freshly built item finds the saved one of the same view.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewsSettingsListItem)) return false;
        return tag != null ? tag.equals(((ViewsSettingsListItem) o).tag) : ((ViewsSettingsListItem) o).tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }
}
