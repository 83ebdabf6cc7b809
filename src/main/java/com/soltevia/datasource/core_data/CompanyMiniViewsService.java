/*
 * Builds the list of company mini views and saves and restores the user's chosen views as a
 * comma-joined string of tags in shared preferences. availableViews fills a cached map once, and
 * selectedSavedViews and getTagFromTitle read from that map.
 */
package com.soltevia.datasource.core_data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanyMiniViewsService {

    /**
     * Filled lazily by availableViews in enum declaration order, which the LinkedHashMap keeps for
     * callers that iterate its values.
     */
    private LinkedHashMap<CompanyMiniViewTag, ViewsSettingsListItem> defaultCompanyDetailsViewsMap;

    public CompanyMiniViewsService() {
        this.defaultCompanyDetailsViewsMap = new LinkedHashMap<>();
    }

    public Map<CompanyMiniViewTag, ViewsSettingsListItem> availableViews() {
        if (!this.defaultCompanyDetailsViewsMap.isEmpty()) {
            return this.defaultCompanyDetailsViewsMap;
        } else {
            for (CompanyMiniViewTag viewTag : CompanyMiniViewTag.values()) {
                ViewsSettingsListItem miniViewSettingsListItem = new ViewsSettingsListItem(viewTag.tagAsString());
                this.defaultCompanyDetailsViewsMap.put(viewTag, miniViewSettingsListItem);
            }
            return this.defaultCompanyDetailsViewsMap;
        }
    }

    /**
     * A null stored string means nothing was ever saved and yields every available view. An empty
     * string means everything was deselected and yields an empty list. Otherwise tags are looked
     * up in stored order, so "company_trades_thumbnail,company_summary_thumbnail" gives trades,
     * then summary.
     */
    public ArrayList<ViewsSettingsListItem> selectedSavedViews() {
        ArrayList<ViewsSettingsListItem> selectedViewsSettingsArray = new ArrayList<>();
        String viewsTagsString = com.soltevia.datasource.core_data.SharedPreferencesUtils.getCompanyMiniViewsTagsString();
        if (viewsTagsString == null) {
            return new ArrayList<ViewsSettingsListItem>(this.availableViews().values());
        } else if (viewsTagsString.equals("")) {
            return new ArrayList<>();
        } else {
            List<CompanyMiniViewTag> tags = this.tagsFromSettingsString(viewsTagsString);
            for (CompanyMiniViewTag tag : tags) {
                selectedViewsSettingsArray.add(this.availableViews().get(tag));
            }
            return selectedViewsSettingsArray;
        }
    }

    /**
     * Throws IllegalArgumentException carrying the title when no view item has that title.
     */
    public MiniViewTag getTagFromTitle(String title) {
        for (ViewsSettingsListItem item : this.availableViews().values()) {
            if (item.getTitle().equals(title)) {
                return CompanyMiniViewTag.fromString(item.tag);
            }
        }
        throw new IllegalArgumentException(title);
    }

    /**
     * An empty list stores "", which selectedSavedViews reads back as no views rather than as the
     * defaults.
     */
    public void saveSettings(List<ViewsSettingsListItem> viewsSettingsListItems) {
        StringBuilder sb = new StringBuilder();
        Iterator<ViewsSettingsListItem> iter = viewsSettingsListItems.iterator();
        if (iter.hasNext()) {
            sb.append(iter.next().tag);
            while (iter.hasNext()) {
                sb.append(",");
                sb.append(iter.next().tag);
            }
        }
        com.soltevia.datasource.core_data.SharedPreferencesUtils.setCompanyMiniViewsTagsString(sb.toString());
    }

    public List<CompanyMiniViewTag> tagsFromSettingsString(String savedSettings) {
        String[] tags = savedSettings.split(",");
        List<CompanyMiniViewTag> result = new ArrayList<>();
        for (String tagString : tags) {
            CompanyMiniViewTag tag = CompanyMiniViewTag.fromString(tagString);
            // fromString accepts only thumbnail strings, so constant names such as "company_idea"
            // are resolved by valueOf instead. A string that matches neither makes valueOf throw
            // IllegalArgumentException.
            if (tag == null) {
                tag = CompanyMiniViewTag.valueOf(tagString);
                result.add(tag);
            } else {
                result.add(tag);
            }
        }
        return result;
    }

}
