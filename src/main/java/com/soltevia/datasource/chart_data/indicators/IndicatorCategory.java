/*
 * Wraps a list of indicator items and a translatable category name as one group for an expandable
 * recycler list. The group title handed to ExpandableGroup is the category's field key, while the
 * full TranslatedString and the item list are kept for callers.
 */
package com.soltevia.datasource.chart_data.indicators;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.datasource.chart_data.IndicatorListItem;
import com.soltevia.datasource.utils.TranslatedString;

import java.util.List;

public class IndicatorCategory extends ExpandableGroup<IndicatorListItem> {

    public boolean expanded = false;
    private TranslatedString indicatorCategory;
    private List<IndicatorListItem> indicatorArrayList;

    public IndicatorCategory( TranslatedString indicatorCategory, List<IndicatorListItem> indicatorArrayList) {
        // A null category throws NullPointerException here, because getFieldKey is called before
        // anything is stored.
        super(indicatorCategory.getFieldKey(), indicatorArrayList);
        this.indicatorCategory = indicatorCategory;
        this.indicatorArrayList = indicatorArrayList;
    }
    public TranslatedString getIndicatorCategory() {
        return indicatorCategory;
    }
    public List<IndicatorListItem> getIndicatorArrayList(){
        return indicatorArrayList;
    }

}
