package com.soltevia.datasource.chart_data.indicators;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.soltevia.datasource.chart_data.IndicatorListItem;
import com.soltevia.datasource.utils.TranslatedString;

import java.util.List;

/**
 * An expandable list group of indicator items under one category.
 */
public class IndicatorCategory extends ExpandableGroup<IndicatorListItem> {

    public boolean expanded = false;
    private TranslatedString indicatorCategoryEnum;
    private List<IndicatorListItem> indicatorArrayList;

    public IndicatorCategory( TranslatedString indicatorCategoryEnum, List<IndicatorListItem> indicatorArrayList) {
        // The group title is the category's field key.
        super(indicatorCategoryEnum.getFieldKey(), indicatorArrayList);
        this.indicatorCategoryEnum = indicatorCategoryEnum;
        // This stores the list reference it was given.
        this.indicatorArrayList = indicatorArrayList;
    }
    public TranslatedString getIndicatorCategory() {
        return indicatorCategoryEnum;
    }
    public List<IndicatorListItem> getIndicatorArrayList(){
        return indicatorArrayList;
    }

}
