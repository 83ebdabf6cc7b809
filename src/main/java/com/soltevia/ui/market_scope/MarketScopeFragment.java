/*
 * Shows a live list of market-scope messages for the watch list stored under this fragment's view
 * id, with an optional filter summarised in a bar above the list. A download replaces the list
 * with history from MarketScopeService, which calls response back. While a download runs, live
 * updates arriving through EventBus are held by the view model and merged in when stopLoading
 * runs. The row list lives in MarketScopeFragmentViewModel and is handed to the adapter, so each
 * change to it is followed by notifyDataSetChanged. Filter, watch list and expand requests arrive
 * as sticky events, received only between onResume and onPause.
 */
package com.soltevia.ui.market_scope;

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

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the MarketScopeLoaderCallback to downloadMarketScopeHistory, so downloaded history
 * arrives in response.
 */
public class MarketScopeFragment extends BaseFragment
        implements View.OnClickListener, MarketScopeService.MarketScopeLoaderCallback {

    @BindView(R.id.close_market_scope_fragment)
    ImageView closeImageView;

    @BindView(R.id.add_new_filter_market_scope_image_view)
    ImageView filterImageView;

    @BindView(R.id.add_new_filter_market_scope_text_view)
    MyTextView filterTextView;

    @BindView(R.id.market_scope_list_view)
    ListView marketScopeListView;

    @BindView(R.id.new_market_scope_filter_layout1)
    LinearLayout filterContainer;

    @BindView(R.id.market_scope_new_filter_added_layout)
    LinearLayout filterBarLayout;

    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;

    @BindView(R.id.market_scope_delete_the_filter)
    ImageView deleteFilterImage;

    @BindView(R.id.market_scope_added_filters_container)
    LinearLayout filterTextViewContainer;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindView(R.id.market_scope_watch_list_title)
    MyTextView watchListtextView;

    /**
     * Holds the filter, the shown rows and the held live rows; it comes from ViewModelProviders,
     * so this state outlives recreated views.
     */
    MarketScopeFragmentViewModel marketScopeFragmentViewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.market_scope_fragment, viewGroup, false);
        // Binding must happen before init, which reads every bound view.
        ButterKnife.bind(this, view);

        // The view model must exist before init, which gives it the watch list and builds the
        // adapter over its list.
        marketScopeFragmentViewModel = ViewModelProviders.of(this).get(MarketScopeFragmentViewModel.class);
        init();
        return view;
    }

    @OnClick({R.id.market_scope_watch_list_image_view})
    public void onMarketWatchLisDialog() {
        // Both events are sticky, so the dialog still receives the view id and current watch list
        // if it subscribes after they are posted. The view id lets setSelectedWatchList ignore
        // selections made for other screens.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter kept in the view model is reapplied each time the fragment starts, so the bar
        // reappears after the views are recreated; with no filter, the bar is hidden and the list
        // layout is reset.
        if(marketScopeFragmentViewModel.filter != null) {
            showFilterBar();
        } else {
            deleteFilter();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering delivers the latest sticky event of each subscribed type, so an event posted
        // while paused can still arrive here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    private void init() {

        // The view model needs the watch list before any row is checked against it.
        marketScopeFragmentViewModel.setWatchList(getWatchList());

        // Later code only changes the view model's list and calls notifyDataSetChanged, so the
        // adapter must keep working on this same list object.
        MarketScopeAdapter marketScopeAdapter = new MarketScopeAdapter(getActivity(), marketScopeFragmentViewModel.marketScopeObjects);
        marketScopeListView.setAdapter(marketScopeAdapter);
        filterContainer.setOnClickListener(this);
        deleteFilterImage.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        filterImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);

        watchListtextView.setText(getWatchList().getName());
    }

    private void showFilterDialog() {
        MarketScopeFilterDialog dialog = new MarketScopeFilterDialog();
        dialog.setWatchList(getWatchList());
        dialog.show(getFragmentManager(), "");
        // An existing filter is posted sticky for the dialog to receive; with no filter, nothing
        // is posted.
        if (marketScopeFragmentViewModel.filter != null) {
            EventBus.getDefault().postSticky(new MarketScopeFilterDialog.MarketScopeFilterDialogEvent(marketScopeFragmentViewModel.filter));
        }
        userTrackingService.execute("market-scope", "show-filter-dialog",null);
    }

    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(View.GONE);

        // startRealTime is false only from downloadTrades until the stopLoading that follows it.
        // Here the held live rows are merged in front and real-time mode begins, so later updates
        // go straight to the list.
        if(!marketScopeFragmentViewModel.startRealTime) {
            marketScopeFragmentViewModel.addHoldingTrades();
        }

        // The empty view shows when no row survives, for example when the watch list check dropped
        // every downloaded item.
        if( marketScopeListView.getAdapter().getCount() <= 0 ){
            noItemsContainer.setVisibility(View.VISIBLE);
        } else {
            noItemsContainer.setVisibility(View.GONE);
        }
        ((ArrayAdapter)marketScopeListView.getAdapter()).notifyDataSetChanged();
    }

    public void addRowWithTradeObject(ArrayList<MarketScopeObject> marketScopeObjects) {
        marketScopeFragmentViewModel.addRowWithTradeObject(marketScopeObjects);
        ( (ArrayAdapter) marketScopeListView.getAdapter() ).notifyDataSetChanged();
    }


    public void downloadTrades() {
        // Real-time mode is turned off first, so live rows arriving during the download are held
        // rather than added to the list and then wiped when response clears it.
        marketScopeFragmentViewModel.startRealTime = false;
        marketScopeFragmentViewModel.marketScopeObjects.clear();
        ( (ArrayAdapter) marketScopeListView.getAdapter() ).notifyDataSetChanged();
        startLoading();
        // The result comes back through response, since this fragment is the callback.
        marketScopeService.downloadMarketScopeHistory(getWatchList(), this);
    }

    public void deleteFilter() {
        marketScopeFragmentViewModel.setFilter(null);
        filterBarLayout.setVisibility(View.GONE);
        // The list is placed below the filter header with no margins, the same params that
        // showFilterBar sets.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.new_market_scope_filter_layout1);
        layoutParams.setMargins(0, 0, 0, 0);
        marketScopeListView.setLayoutParams(layoutParams);
        filterTextView.setText(getResources().getString(R.string.add_new_filter));
    }

    /**
     * Expects the view model's filter to be set, because getSymbolString and getConditionString
     * read it without a null check.
     */
    public void showFilterBar() {
        filterBarLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.new_market_scope_filter_layout1);
        layoutParams.setMargins(0, 0, 0, 0);
        marketScopeListView.setLayoutParams(layoutParams);
        // Old labels are removed first, so repeated calls leave exactly one label.
        filterTextViewContainer.removeAllViews();
        // The text is HTML built from two parts, each a label and a value in font tags; a part
        // that has no data is empty and drops out.
        String text = "";
        String symbolString = getSymbolString();
        text += symbolString;
        String conditionString = getConditionString();
        text += conditionString;

        // A single line ellipsized at the end, so a long filter never grows the bar.
        MyTextView filterValues = new MyTextView(getActivity());
        filterValues.setEllipsize(TextUtils.TruncateAt.END);
        filterValues.setMaxLines(1);
        filterValues.setTextSize(13);
        filterValues.setText(Html.fromHtml(text));
        filterTextViewContainer.addView(filterValues);

        filterTextView.setText(getResources().getString(R.string.edit_filter));
    }

    private String getSymbolString() {

        // A filter without a trade object adds no code part.
        if (marketScopeFragmentViewModel.filter.getTradeObject() == null) {
            return "";
        }

        // Colour resources are ints written into the color attribute as decimal numbers. For
        // company X, the visible text reads " (" followed by the code label, then " X )".
        String string = " <font color="
                + getResources().getColor(R.color.filter_bar_label_text_color)
                + "> ("
                + getString(R.string.the_code)
                + " </font>" +
                " <font color="
                + getResources().getColor(R.color.filter_bar_values_text_color)
                + "> "
                + marketScopeFragmentViewModel.filter.getTradeObject().getCompanyName()
                + "</font>" +
                "<font color="
                + getResources().getColor(R.color.filter_bar_label_text_color)
                + "> )" +
                " </font>";
        return string;
    }


    private String getConditionString() {

        // A filter without a condition adds no action part.
        if (marketScopeFragmentViewModel.filter.getCondition() == null) {
            return "";
        }

        String string = " <font color="
                + getResources().getColor(R.color.filter_bar_label_text_color)
                + "> ("
                + getString(R.string.the_action)
                + " </font>" +
                " <font color="
                + getResources().getColor(R.color.filter_bar_values_text_color)
                + "> "
                + marketScopeFragmentViewModel.filter.getCondition().getMessage()
                + "</font>" +
                "<font color="
                + getResources().getColor(R.color.filter_bar_label_text_color)
                + "> )" +
                " </font>";

        return string;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void addNewMarketScopeMessage(MarketScopeEvent.MarketScopeUpdateEvent event) {
        // Each update arrives as a string map that fills a new row object; the view model then
        // shows it, holds it or drops it.
        HashMap<String, String> marketScopeUpdate =  event.update;
        MarketScopeObject marketScopeObject = new MarketScopeObject();
        marketScopeObject.fillWithHashMap(marketScopeUpdate);

        marketScopeFragmentViewModel.addNewMarketScopeObject(marketScopeObject);

        ( (ArrayAdapter) marketScopeListView.getAdapter()).notifyDataSetChanged();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterSave(MarketScopeFragmentEvent event) {
        // The filter is stored before downloadTrades, so the fresh history is filtered with it.
        marketScopeFragmentViewModel.setFilter(event.filter);
        downloadTrades();
        showFilterBar();
        // Removing the sticky event stops it from being applied again when the fragment registers
        // next time.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header layout, its text and its icon all open the same dialog.
            case R.id.add_new_filter_market_scope_text_view:
            case R.id.new_market_scope_filter_layout1:
            case R.id.add_new_filter_market_scope_image_view:
                showFilterDialog();
                break;
            case R.id.market_scope_delete_the_filter:
                // Rows already dropped by the filter are not in the list, so the whole history is
                // downloaded again.
                deleteFilter();
                downloadTrades();
                break;
            case R.id.close_market_scope_fragment:
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                userTrackingService.execute("market-scope", "hide", null);

                break;
            default: break;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList event) {

        // Selections made in the dialog for another view id are ignored.
        if(!event.viewId.equals(getViewId())) return;

        marketScopeFragmentViewModel.setWatchList(event.watchList);
        // The choice is stored under this view id, so getWatchList returns it from now on.
        watchListService.setViewWatchList(getViewId(), event.watchList);
        watchListtextView.setText(getWatchList().getName());
        downloadTrades();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExpandMarketScopeFragment(MarketScopeFragment.ExpandMarketScopeFragment event) {
        // Same steps as setSelectedWatchList, but with no view id check, and the event is removed
        // after use.
        marketScopeFragmentViewModel.setWatchList(event.watchList);
        watchListService.setViewWatchList(getViewId(), event.watchList);
        watchListtextView.setText(getWatchList().getName());
        downloadTrades();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky event carrying the watch list to show when this fragment is expanded.
     */
    public static class ExpandMarketScopeFragment {
        public final WatchList watchList;

        public ExpandMarketScopeFragment(WatchList watchList){
            this.watchList = watchList;
        }
    }

    /**
     * Sticky event carrying the filter saved in the filter dialog; it goes to onFilterSave, which
     * then calls showFilterBar.
     */
    public static class MarketScopeFragmentEvent {
        public final MarketScopeFilter filter;
        public MarketScopeFragmentEvent(MarketScopeFilter filter) {
            this.filter = filter;
        }
    }



    public WatchList getWatchList(){
        // Read from watchListService on each call, keyed by view id, not from the view model's
        // copy.
        return watchListService.getViewWatchList( getViewId() );
    }

    public String getViewId(){
        // Always "MarketScopeFragment", so every instance shares one watch list key and one dialog
        // id.
        return MarketScopeFragment.class.getSimpleName();
    }

    @Override
    public void response(ArrayList<MarketScopeObject> marketScopeObjects) {
        // Clearing again lets the history replace whatever the list holds, even when two downloads
        // overlap; stopLoading then merges the held live rows.
        marketScopeFragmentViewModel.marketScopeObjects.clear();
        addRowWithTradeObject(marketScopeObjects);
        stopLoading();
    }
}
