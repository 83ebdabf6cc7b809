/*
 * Loads and shows the big trades of the watch list that the watch list service keeps under this
 * fragment's view id, and keeps them filtered and sorted. Sticky events deliver a new watch list
 * (from the expand event or the watch list dialog) or a new filter. Each of these calls
 * downloadBigTrades, which empties the list, shows the loading mask and asks BigTradesService for
 * data. The response callback then fills, filters and sorts the list. The visible loading mask
 * also acts as the "load in progress" flag: live trades that arrive during a load are held in
 * onHoldTrades and merged by response.
 */
package com.soltevia.ui.big_trades;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.trades.BigTradesService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.markets_watchlist.WatchListDialog;
import com.soltevia.ui.trades.CompanyTradesFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen big trades for the watch list stored under this class's simple name, with an
 * optional filter (price, value, volume, company). Live trades go on top when they pass the
 * filter.
 */
public class BigTradesFragment extends BaseFragment implements BigTradesService.BigTradeLoaderCallBack {

    @BindView(R.id.big_trades_fragment_list_view)
    ListView listView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.big_trades_fragment_watch_list_name)
    MyTextView watchListNameText;
    @BindView(R.id.new_filter_big_trades_added_layout)
    LinearLayout filterBarLayout;
    @BindView(R.id.added_filter_big_trades_container)
    LinearLayout filterTextViewContainer;
    @BindView(R.id.add_new_filter_big_trades_text_view)
    MyTextView addNewFilterTextView;
    @BindView(R.id.delete_the_filter_big_trades)
    ImageView deleteFilterImage;
    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;

    /**
     * The list the adapter shows, so every change to it must be followed by notifyListView to
     * refresh the rows and the empty placeholder.
     */
    private ArrayList<BigTrade> bigTradeArrayList = new ArrayList<>();
    /**
     * Live trades that arrive while a load is in progress, merged when the response comes.
     */
    private final ArrayList<BigTrade> onHoldTrades = new ArrayList<>();
    /**
     * Null means no filter. onNewFilter sets it and deleteFilter clears it; onStart also reads it
     * to decide whether the filter bar shows.
     */
    private BigTradesFilter bigTradesFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.big_trades_fragment, container, false);
        ButterKnife.bind(this, root);
        // The adapter wraps bigTradeArrayList, which is only changed in place.
        listView.setAdapter(new BigTradesAdapter(getActivity(), bigTradeArrayList));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky watch list or filter event posted before the screen
        // started. The views already exist at this point, because onCreateView runs before
        // onStart.
        EventBus.getDefault().register(this);
        watchListNameText.setText(getWatchList().getName());
        // The filter field outlives a stop and start, so the bar is rebuilt from it here.
        if (bigTradesFilter != null)
            showFilterBar();
        else
            hideFilterBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Live trades posted while the fragment is stopped are not received, because
        // BigTradesUpdate is not sticky.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.big_trades_fragment_watch_list_name, R.id.big_trades_fragment_expand_market_image})
    public void onSelectWatchList() {
        // The first event asks the main activity to show the dialog; the second tells the dialog
        // which view is asking and which list is current. The choice returns as OnSelectWatchList
        // carrying this view id.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @OnClick({R.id.add_new_filter_big_trades_text_view, R.id.add_new_filter_big_trades_image_view, R.id.added_filter_big_trades_container})
    public void showFilterDialog() {
        BigTradesFilterDialog dialog = new BigTradesFilterDialog();
        // The dialog's company list comes from the watch list, which it needs before its view is
        // created.
        dialog.setWatchList(getWatchList());
        // Only an existing filter is sent, so the dialog can start with its values; otherwise it
        // opens empty. A saved filter comes back as BigTradesFragmentEvent.
        if (bigTradesFilter != null)
            EventBus.getDefault().postSticky(new BigTradesFilterDialog.EditBigTradeFilterEvent(bigTradesFilter));
        dialog.show(getFragmentManager(), "");
        userTrackingService.execute("big-trades", "show-filter-dialog", null);
    }

    @OnClick(R.id.delete_the_filter_big_trades)
    public void deleteFilter() {
        // Filtering happens only in response, so a reload is needed to bring back the trades the
        // old filter removed.
        bigTradesFilter = null;
        hideFilterBar();
        downloadBigTrades();
    }

    @OnClick(R.id.close_big_trades_fragment_image)
    public void closeFragment() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Clears the list first so the old watch list's trades vanish under the mask. Making the mask
     * visible starts the hold period for live trades. The result arrives later in response.
     */
    public void downloadBigTrades() {
        watchListNameText.setText(getWatchList().getName());
        bigTradeArrayList.clear();
        notifyListView();
        waitingMask.setVisibility(View.VISIBLE);
        bigTradesService.loadBigTradesData(getWatchList(), this);
    }

    /**
     * Rebuilds the list from the full result. For example, with 5 trades and a filter that passes
     * 2, the list ends with those 2 sorted by date-time, plus any held live trades on top.
     */
    @Override
    public void response(ArrayList<BigTrade> bigTrades) {
        bigTradeArrayList.clear();
        for (BigTrade bigTrade : bigTrades) {
            // The filter is applied when the data arrives, so changing the filter needs a new
            // download.
            if (bigTradesFilter == null || bigTradesFilter.applyFilter(bigTrade))
                bigTradeArrayList.add(bigTrade);
        }
        // newest trades first
        Collections.sort(bigTradeArrayList, (o1, o2) -> o2.getDateTime().compareTo(o1.getDateTime()));
        // Held live trades carry no date-time, so they go on top after the sort, newest first.
        for (BigTrade bigTrade : onHoldTrades) bigTradeArrayList.add(0, bigTrade);
        // Cleared so the same held trades are not added again by the next response.
        onHoldTrades.clear();
        // Hiding the mask ends the hold period, so later live trades go straight to the list.
        waitingMask.setVisibility(View.GONE);
        notifyListView();
    }

    private void notifyListView() {
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The placeholder shows only for an empty list; INVISIBLE keeps its space in the layout.
        noItemsContainer.setVisibility(bigTradeArrayList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideFilterBar() {
        filterBarLayout.setVisibility(View.GONE);
        // Resets the button text to the "add new filter" wording once no filter is set.
        addNewFilterTextView.setText(getResources().getString(R.string.add_new_filter));
    }

    /**
     * Needs a non-null bigTradesFilter. Builds one HTML line from the price, value and volume
     * conditions, plus the company code if one is set, and shows it as a single ellipsized line.
     * removeAllViews runs first so repeated calls do not stack text views.
     */
    private void showFilterBar() {
        filterBarLayout.setVisibility(View.VISIBLE);
        filterTextViewContainer.removeAllViews();
        String filterHTML = "";
        filterHTML += CompanyTradesFragment.getConditionString(getResources(), bigTradesFilter.getPriceCondition());
        filterHTML += CompanyTradesFragment.getConditionString(getResources(), bigTradesFilter.getValueCondition());
        filterHTML += CompanyTradesFragment.getConditionString(getResources(), bigTradesFilter.getVolumeCondition());
        // The company part appears only when the filter names a trade object; the label and the
        // symbol use two colors.
        if (bigTradesFilter.getTradeObject() != null)
            filterHTML += "  <font color=" + getResources().getColor(R.color.filter_bar_label_text_color) + ">(" + getString(R.string.the_code) +
                    "</font><font color=" + getResources().getColor(R.color.filter_bar_values_text_color) + "> " +
                    bigTradesFilter.getTradeObject().getSymbolFormatted() + ") </font> ";
        MyTextView filterTextView = new MyTextView(getActivity());
        filterTextView.setEllipsize(TextUtils.TruncateAt.END);
        filterTextView.setMaxLines(1);
        filterTextView.setTextSize(13);
        filterTextView.setText(Html.fromHtml(filterHTML));
        filterTextViewContainer.addView(filterTextView);
        addNewFilterTextView.setText(getResources().getString(R.string.edit_filter));
    }

    /**
     * The key used both to look up this screen's watch list and to match OnSelectWatchList events
     * meant for this screen.
     */
    private String getViewId() {
        return BigTradesFragment.class.getSimpleName();
    }

    public WatchList getWatchList() {
        // Looked up on every call, so after setViewWatchList the next call already returns the new
        // list.
        return watchListService.getViewWatchList(getViewId());
    }

    /**
     * Not sticky: live trades count only while the screen is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBigTradesUpdate(BigTradesEvents.BigTradesUpdate event) {
        // A symbol with no known trade object, or one outside the current watch list, is dropped.
        TradeObject tradeObject = tradeObjectsService.getTradeObject(event.bigTrade.getSymbol());
        if (tradeObject == null || !getWatchList().getTradeObjectsList().contains(tradeObject))
            return;
        // Live trades must pass the same filter that response applies to loaded trades.
        if (bigTradesFilter != null && !bigTradesFilter.applyFilter(event.bigTrade))
            return;
        // While a load is pending, a trade added now would be wiped by the clear in response, so
        // it waits in onHoldTrades.
        if (waitingMask.getVisibility() == View.VISIBLE) {
            onHoldTrades.add(event.bigTrade);
            return;
        }
        // Inserting at index 0 puts the newest trade on top without sorting again.
        bigTradeArrayList.add(0, event.bigTrade);
        notifyListView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectWatchList(WatchListDialog.OnSelectWatchList event) {
        // Selections for other views stay sticky for their own view.
        if (!event.viewId.equals(getViewId()))
            return;
        // Stored before downloading, so that getWatchList inside downloadBigTrades returns the new
        // list.
        watchListService.setViewWatchList(getViewId(), event.watchList);
        downloadBigTrades();
        // Removed so the event is not delivered again when onStart registers next time.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExpandBigTradesFragment(ExpandBigTradesFragment event) {
        // Unlike OnSelectWatchList there is no view id check; any such event is taken.
        watchListService.setViewWatchList(getViewId(), event.watchList);
        downloadBigTrades();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewFilter(BigTradesFragmentEvent event) {
        // The filter is set before showFilterBar, which reads it, and before the download, which
        // applies it.
        bigTradesFilter = event.bigTradesFilter;
        showFilterBar();
        downloadBigTrades();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky event carrying the watch list the screen opens with.
     */
    public static class ExpandBigTradesFragment {
        public final WatchList watchList;

        public ExpandBigTradesFragment(WatchList watchList) {
            this.watchList = watchList;
        }
    }

    /**
     * Sticky event carrying the filter saved in BigTradesFilterDialog.
     */
    public static class BigTradesFragmentEvent {
        public final BigTradesFilter bigTradesFilter;

        public BigTradesFragmentEvent(BigTradesFilter bigTradesFilter) {
            this.bigTradesFilter = bigTradesFilter;
        }
    }
}
