/*
 * Shows announcements for a watch list in a full-screen fragment, with a filter dialog and a
 * watch-list picker. The watch list is not held here: getWatchList asks watchListService by the
 * class's simple name each time, so the selection handlers and the labels read the same stored
 * value. Data comes from marketAnnouncementService into response, which refills the view model's
 * list and ends loading. onResult from the filter dialog instead clears the list and runs a
 * filtered search. Event bus subscriptions exist only between onStart and onStop.
 */
package com.soltevia.ui.announcements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.announcement.MarketAnnouncementService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.list_selectors.ListSelector;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketAnnouncementFragment extends AnnouncementsFragment implements AnnouncementFilterDialogCallback, MarketAnnouncementService.AnnouncementDataLoaderCallback {

    @BindView(R.id.view_announcement_company_title_label)
    MyTextView companyNameTextView;
    @BindView(R.id.close_announcement_fragment_image)
    ImageView closeAnnouncementFragment;

    /**
     * Opens the picker by posting two sticky events. One asks the activity to show a
     * WatchListDialog, and one tells the dialog which view id and current watch list it serves, so
     * the choice returns through onSelectWatchList.
     */
    @OnClick({R.id.announcement_fragment_expand_market_image, R.id.new_watch_list_announcements_layout})
    public void onSelectMarket() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.market_announcements_fragment, container, false);
        ButterKnife.bind(this, root);
        // The view model is scoped to this fragment, so it outlives configuration changes; it is
        // assigned before super.init is called.
        announcementFragmentViewModel = ViewModelProviders.of(this).get(AnnouncementFragmentViewModel.class);
        super.init();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky ExpandMarketAnnouncementFragment or
        // OnSelectWatchList event at once, on the main thread.
        EventBus.getDefault().register(this);
        companyNameTextView.setText(getWatchList().getName());
        deleteFilter();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.add_new_filter_announcements_image_view, R.id.add_new_filter_announcements_text_view, R.id.filters_new_announcements_layout1})
    public void showAnnouncementFilterDialog() {
        showFilterDialog();
    }

    @OnClick(R.id.close_announcement_fragment_image)
    public void closeFragment() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        // Tracked under the class-name view id, unlike the filter dialog, which uses a fixed
        // label.
        userTrackingService.execute(getViewId(), "close", null);
    }

    public void showFilterDialog() {
        AnnouncementFilterDialog dialog = new AnnouncementFilterDialog();
        dialog.setWatchList(getWatchList());
        // The dialog's state travels in a sticky event carrying this fragment as callback plus the
        // current trade object and selector. It is posted before show, so it is still available
        // once the dialog appears.
        EventBus.getDefault().postSticky(new AnnouncementFilterDialog.AnnouncementDialogEvent(this, announcementFragmentViewModel.tradeObject, announcementFragmentViewModel.listSelector, View.VISIBLE));
        dialog.show(getFragmentManager(), "");
        userTrackingService.execute("market-announcement", "show-filter-dialog", null);
    }

    @Override
    public void onResult(ListSelector listSelector) {
        // Empties the shown list at once, so old rows disappear while the new search loads.
        getAnnouncementDataList().clear();
        notifyDataChanged();

        // The trade object is looked up by the selector's symbol, and searchAnnouncements branches
        // on it.
        announcementFragmentViewModel.setTradeObject(tradeObjectsService.getTradeObject(listSelector.getSymbol()));
        announcementFragmentViewModel.setListSelector(listSelector);
        searchAnnouncements();
        companyNameTextView.setText(getWatchList().getName());
    }

    @Override
    protected String textFromSelector(ListSelector listSelector) {
        // Builds the filter-bar text from four conditions in a fixed order (from, to, word, code).
        // Each is passed with its localized label to getConditionString, and the result always
        // starts with one space.
        String result = "";
        result += " " + getConditionString(listSelector.getFromDate(), getString(R.string.from) + " ");
        result += getConditionString(listSelector.getToDate(), getString(R.string.to) + " ");
        result += getConditionString(listSelector.getWordKeySearch(), " " + getString(R.string.the_word) + " ");
        result += getConditionString(listSelector.getSymbol(), " " + getString(R.string.the_code) + " ");

        return result;
    }

    private String getViewId() {
        return MarketAnnouncementFragment.class.getSimpleName();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectWatchList(WatchListDialog.OnSelectWatchList onSelectWatchList) {
        // The picker serves several screens: an event for another view id is ignored and left
        // sticky for its owner.
        if (!onSelectWatchList.viewId.equals(getViewId())) {
            return;
        }
        watchListService.setViewWatchList(getViewId(), onSelectWatchList.watchList);
        companyNameTextView.setText(getWatchList().getName());
        downloadAnnouncements();
        // Removing the sticky event keeps it from replaying at the next onStart registration.
        EventBus.getDefault().removeStickyEvent(onSelectWatchList);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExpandMarketAnnouncementFragment(ExpandMarketAnnouncementFragment expandMarketAnnouncementFragment) {
        // No view-id check here: any posted expand event sets this fragment's watch list, and it
        // is then removed so it applies once.
        watchListService.setViewWatchList(getViewId(), expandMarketAnnouncementFragment.watchList);
        companyNameTextView.setText(getWatchList().getName());
        downloadAnnouncements();
        EventBus.getDefault().removeStickyEvent(expandMarketAnnouncementFragment);
    }

    @Override
    public void downloadAnnouncements() {
        super.downloadAnnouncements();
        // Requests unfiltered announcements for the current watch list; they arrive through
        // response.
        marketAnnouncementService.fillMarketAnnouncementView(getWatchList(), this);
    }

    protected void searchAnnouncements() {
        announcementFragmentViewModel.announcementDataList.clear();
        showFilterBar(announcementFragmentViewModel.listSelector);
        startLoading();
        // A non-null tradeObject means the selector's symbol matched a trade object, so the
        // company request uses the selector alone. Otherwise the watch list bounds the filtered
        // search.
        if (announcementFragmentViewModel.tradeObject != null) {
            marketAnnouncementService.loadCompanyFilteredAnnouncement(announcementFragmentViewModel.listSelector, this);
        } else {
            marketAnnouncementService.getAnnouncementDataFiltered(getWatchList(), announcementFragmentViewModel.listSelector, this);
        }
    }

    public WatchList getWatchList() {
        return watchListService.getViewWatchList(getViewId());
    }

    //getAnnouncementData response
    @Override
    public void response(ArrayList<AnnouncementData> result) {
        // Clearing before adding makes each response replace the rows rather than append. The
        // adapter is then told to redraw, and loading ends.
        announcementFragmentViewModel.announcementDataList.clear();
        announcementFragmentViewModel.announcementDataList.addAll(result);
        ((ArrayAdapter) announcementListView.getAdapter()).notifyDataSetChanged();
        stopLoading();
    }

    /**
     * Sticky event carrying the watch list a compact tile wants shown here; handled once by
     * onExpandMarketAnnouncementFragment.
     */
    public static class ExpandMarketAnnouncementFragment {
        public final WatchList watchList;

        public ExpandMarketAnnouncementFragment(WatchList watchList) {
            this.watchList = watchList;
        }
    }
}
