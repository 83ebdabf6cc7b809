/*
 * Groups sticker list items under a translated category for an expandable list and records whether
 * the group is open. The parent group receives the field key as its title, while
 * stickerCategoryName gives the display name.
 */
package com.soltevia.ui.charts.technical_drawings;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.datasource.utils.TranslatedString;

import java.util.List;

public class StickerCategory extends ExpandableGroup<StickerListItem> {
    public TranslatedString translatedString;
    public List<StickerListItem> stickerListItems;
    /**
     * StickerCategoryViewHolder reads this in bind and writes it in expand and collapse, so the
     * arrow state survives row recycling.
     */
    public boolean isExpanded = false;

    public StickerCategory(TranslatedString translatedString, List<StickerListItem> stickerListItems) {
        super(translatedString.getFieldKey(), stickerListItems);
        this.translatedString = translatedString;
        this.stickerListItems = stickerListItems;
    }

    public String stickerCategoryName()
    {
        return translatedString.getDisplayName();
    }

    public TranslatedString getStickerCategory() {
        return translatedString;
    }

    public List<StickerListItem> getStickerListItems() {
        return stickerListItems;
    }
}
