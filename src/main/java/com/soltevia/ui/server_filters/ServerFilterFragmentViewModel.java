/*
 * Holds, for the filter fragment, the selected filter topics and a map of the panels showing them,
 * keyed by topic. Adding a panel under a topic that is already present replaces the earlier panel.
 */
package com.soltevia.ui.server_filters;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.server_filter.FiltersTopics;

import java.util.HashMap;
import java.util.Map;

public class ServerFilterFragmentViewModel extends ViewModel {
    FiltersTopics filterTopics;
    Map<String,ServerFilterListView> filterListViewArrayList = new HashMap<>();

    public void addFiltersListView(String topic,ServerFilterListView serverFilterListView){
        filterListViewArrayList.put(topic,serverFilterListView);
    }

}
