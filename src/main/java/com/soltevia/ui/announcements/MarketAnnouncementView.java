/*
 * A compact grid tile lists announcements for one watch list; tapping its title opens a picker and
 * its expand button opens the full fragment. The tile's identity is its ViewsSettingsListItem id,
 * which keys the watch list stored in watchListService. A tile inflated from XML has no item, so
 * it never loads data or reacts to watch-list events. Loads go to marketAnnouncementService, whose
 * response refills the adapter's list and hides the waiting mask. Event bus registration follows
 * attach to and detach from the window.
 */
package com.soltevia.ui.announcements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.announcement.MarketAnnouncementService;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketAnnouncementView extends SubGridBase implements MarketAnnouncementService.AnnouncementDataLoaderCallback {
    @BindView(R.id.layout_announcements_list_view)
    ListView listView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.watch_list_name)
    MyTextView watchListTitle;
    @BindView(R.id.mini_view_header_title)
    MyTextView screenTitle;

    /**
     * The list handed to the adapter in init; response changes this same list in place and then
     * notifies the adapter.
     */
    private ArrayList<AnnouncementData> announcementData = new ArrayList<>();
    private ViewsSettingsListItem viewsSettingsListItem;

    public MarketAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarketAnnouncementView(Context context, ViewsSettingsListItem item) {
        super(context);
        // The item must be set before init, which returns early when it is null.
        this.viewsSettingsListItem = item;
        init();
    }

    @OnClick({R.id.watch_list_name, R.id.watch_list_image_view})
    public void onSelectMarket() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }


    @OnClick(R.id.expand_view)
    public void expandView() {
        // Free users get a subscription prompt instead of the expanded fragment.
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            // The watch list is posted sticky before the fragment is shown, so the fragment's
            // sticky subscriber still receives it when it registers in onStart.
            EventBus.getDefault().postSticky(new MarketAnnouncementFragment.ExpandMarketAnnouncementFragment(getWatchList()));
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketAnnouncementFragment()));
            userTrackingService.execute("market-announcement-view", "setConfirmDialogCb-market-announcement", null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with registration on attach, so a tile taken off screen stops reloading on
        // watch-list events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_market_announcements, this);
        ButterKnife.bind(this, root);
        screenTitle.setText(R.string.ar_announcements);
        setOrientation(LinearLayout.VERTICAL);
        // The adapter is set before the early return, so every tile has one, even a tile with no
        // item.
        AnnouncementViewAdapter companyAnnouncementAdapter = new AnnouncementViewAdapter(getContext(), announcementData);
        listView.setAdapter(companyAnnouncementAdapter);

        // A view inflated from XML has no settings item, so there is no watch list to load.
        if (viewsSettingsListItem == null) {
            return;
        }
        watchListTitle.setText(getWatchList().getName());
        // The mask stays visible until response hides it.
        waitingMask.setVisibility(VISIBLE);
        marketAnnouncementService.fillMarketAnnouncementView(getWatchList(), this);
    }

    private String getViewId() {
        return viewsSettingsListItem.id;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList event) {
        // Skipped when this tile has no item or the event names another view id; the null check
        // also keeps getViewId from dereferencing a null item.
        if (viewsSettingsListItem == null || !event.viewId.equals(getViewId())) {
            return;
        }
        watchListService.setViewWatchList(getViewId(), event.watchList);
        watchListTitle.setText(getWatchList().getName());
        waitingMask.setVisibility(VISIBLE);
        marketAnnouncementService.fillMarketAnnouncementView(getWatchList(), this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList event) {
        // Any watch-list update reloads this tile, whichever list changed; the guard again avoids
        // a null item.
        if (viewsSettingsListItem == null) {
            return;
        }
        waitingMask.setVisibility(VISIBLE);
        marketAnnouncementService.fillMarketAnnouncementView(getWatchList(), this);
    }

    public WatchList getWatchList() {
        return watchListService.getViewWatchList(getViewId());
    }

    //getAnnouncementData response
    @Override
    public void response(ArrayList<AnnouncementData> result) {
        // Clear then addAll keeps the list instance the adapter was built on, so
        // notifyDataSetChanged shows the new rows.
        announcementData.clear();
        announcementData.addAll(result);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        waitingMask.setVisibility(GONE);
    }

}
