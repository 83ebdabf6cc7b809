package com.soltevia.datasource.community;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A single expandable group of idea categories, titled by its translated name.
 */
public class IdeaCategoryGroup extends ExpandableGroup<IdeaCategory> {
	
    public String translatedString;

    /**
     * Starts collapsed; nothing in this class changes it.
     */
    public boolean isExpanded = false;

    public List<IdeaCategory> stickerListItems;

    // Constructor
    public IdeaCategoryGroup(String translatedString, List<IdeaCategory> items) {
        // The title and the items go to the base group as well; stickerListItems holds the same
        // list reference as items.
        super(translatedString, items);
        this.translatedString = translatedString;
        this.stickerListItems = items;
    }

    public String stickerCategoryName() { return translatedString; }

    public List<IdeaCategory> getStickerListItems() {
        return stickerListItems;
    }

}
