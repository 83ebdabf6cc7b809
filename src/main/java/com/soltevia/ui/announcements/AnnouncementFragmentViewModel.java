/*
 * Holds announcement screen state that survives configuration changes: the selected trade object,
 * the active filter and the loaded announcements.
 */
package com.soltevia.ui.announcements;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.list_selectors.ListSelector;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementFragmentViewModel extends ViewModel {

    protected TradeObject tradeObject;
    protected ListSelector listSelector;
    protected List<AnnouncementData> announcementDataList;

    public AnnouncementFragmentViewModel() {
        // Starts empty rather than null, so callers can add to or iterate the list right away.
        announcementDataList = new ArrayList<>();
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public void setListSelector(ListSelector listSelector) {
        this.listSelector = listSelector;
    }
}
