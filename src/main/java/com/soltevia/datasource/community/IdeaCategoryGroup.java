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

    public List<IdeaCategory> categories;

    // Constructor
    public IdeaCategoryGroup(String translatedString, List<IdeaCategory> items) {
        // The title and the items go to the base group as well; categories holds the same
        // list reference as items.
        super(translatedString, items);
        this.translatedString = translatedString;
        this.categories = items;
    }

    public String categoryName() { return translatedString; }

    public List<IdeaCategory> getCategories() {
        return categories;
    }

}
