/*
 * Shows a list of analysis items for the watch list assigned to this screen, and can narrow that
 * list with a filter. Requests go to analysisDataService. Its response callback refills the view
 * model's list, which the list adapter wraps, then hides the loading mask and shows or hides the
 * empty view. Filter and watch-list changes arrive as sticky EventBus events from dialogs that
 * this fragment opens by posting sticky events of its own. Subscriptions exist only between
 * onStart and onStop, and the chosen filter is kept in the view model so onStart can rerun the
 * same query and redraw the filter bar.
 */
package com.soltevia.ui.my_analysis;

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

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.datasource.my_analysis.AnalysisDataService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketAnalysisFragment extends BaseFragment implements AnalysisDataService.AnalysisLoaderCallback {
    @BindView(R.id.analysis_list_view)
    ListView analysisListView;

    @BindView(R.id.market_analysis_watch_list_title)
    MyTextView watchListTextView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindView(R.id.new_filter_analysis_added_layout)
    LinearLayout filterBarLayout;

    @BindView(R.id.added_filter_analysis_container)
    LinearLayout filterTextViewContainer;

    @BindView(R.id.add_new_filter_analysis_image_view)
    ImageView newFilterImageView;

    @BindView(R.id.close_analysis_fragment_image)
    ImageView closeAnalysisFragment;

    @BindView(R.id.add_new_filter_analysis_text_view)
    MyTextView newFilterTextView;

    @BindView(R.id.delete_the_filter_analysis)
    ImageView deleteFilterBarImage;

    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;

    @BindView(R.id.view_analysis_header_title_label)
    MyTextView titleTextView;

    MarketAnalysisViewModel marketAnalysisViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.analysis_fragment, container, false);
        ButterKnife.bind(this, view);
        // The view model must be obtained before init, because init hands the view model's list to
        // the adapter.
        marketAnalysisViewModel = ViewModelProviders.of(this).get(MarketAnalysisViewModel.class);
        init();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky filter or watch-list event that was posted while
        // the fragment was stopped.
        EventBus.getDefault().register(this);

        // The list is emptied and redrawn before reloading, so rows from the previous query do not
        // show while the request runs. The loading mask is not raised on this path.
        marketAnalysisViewModel.analysisDataList.clear();
        notifyDataChanged();

        // reload filter on restarting activity
        if (marketAnalysisViewModel.analysisFilter != null) {
            analysisDataService.getFilterAnalysisData(getWatchList(), marketAnalysisViewModel.analysisFilter, this);
            showFilterBar(marketAnalysisViewModel.analysisFilter);
        } else {
            // deleteFilter also resets the filter bar and the list layout, so the unfiltered query
            // starts from a reset screen.
            deleteFilter();
            analysisDataService.getAnalysisData(getWatchList(), this);
        }
    }

    private void init() {
        // fill analysis data
        AnalysisAdapter analysisAdapter = new AnalysisAdapter(getActivity(), marketAnalysisViewModel.analysisDataList);
        analysisListView.setAdapter(analysisAdapter);
        watchListTextView.setText(getWatchList().getName());
    }

    @OnClick(R.id.expand_watch_list_company_analysis)
    public void onWatchListDialogShow() {
        // Two sticky posts are made. The first asks the host to show the dialog. The second gives
        // the dialog this screen's view id and current watch list, and that id comes back in
        // OnSelectWatchList so only this screen applies the choice.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @OnClick(R.id.delete_the_filter_analysis)
    public void deleteFilterBar() {
        //reload analysis list on deleting filter bar
        deleteFilter();
        // Reloads unfiltered data for the same watch list; deleteFilter has already cleared the
        // old rows.
        analysisDataService.getAnalysisData(getWatchList(), this);
        userTrackingService.execute("market-analysis", "delete-filter", null);
    }

    @OnClick(R.id.close_analysis_fragment_image)
    public void closeAnalysisFragment() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        userTrackingService.execute("market-analysis", "close", null);

    }

    @OnClick({R.id.add_new_filter_analysis_image_view, R.id.add_new_filter_analysis_text_view})
    public void showAnalysisFilterDialog() {
        showFilterDialog();
    }

    public void startLoading() {
        waitingMask.setVisibility(RelativeLayout.VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(RelativeLayout.GONE);
        // An empty adapter shows the no-items view. Otherwise that view is set INVISIBLE, which
        // hides it but keeps its layout space, unlike the GONE used for the mask.
        if (analysisListView.getAdapter().getCount() <= 0) {
            noItemsContainer.setVisibility(LinearLayout.VISIBLE);
        } else noItemsContainer.setVisibility(LinearLayout.INVISIBLE);
    }

    public void notifyDataChanged() {
        ((ArrayAdapter) analysisListView.getAdapter()).notifyDataSetChanged();
    }

    // ====================================================== Show Filter Dialog ==================================================================
    public void showFilterDialog() {

        AnalysisFilterDialog filterDialog = new AnalysisFilterDialog();
        filterDialog.setWatchList(getWatchList());
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(filterDialog));
        // The current filter, which is null when none is set, reaches the dialog as a sticky event
        // posted after the request to show it.
        EventBus.getDefault().postSticky(new AnalysisFilterDialog.AnalysisFilterDialogEvent(marketAnalysisViewModel.analysisFilter));
        userTrackingService.execute("market-analysis", "show-filter-dialog", null);
    }

    private void deleteFilter() {
        // Clearing the filter here is what sends onStart down the unfiltered branch later.
        marketAnalysisViewModel.setAnalysisFilter(null);
        marketAnalysisViewModel.analysisDataList.clear();
        notifyDataChanged();
        filterBarLayout.setVisibility(View.GONE);
        // The list is placed below the filters layout with zero margins; showFilterBar applies the
        // same parameters.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.filters_new_analysis_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        analysisListView.setLayoutParams(layoutParams);
        newFilterTextView.setText(getResources().getString(R.string.add_new_filter));
    }

    public void showFilterBar(AnalysisSelector analysisFilter) {
        marketAnalysisViewModel.setAnalysisFilter(analysisFilter);
        filterBarLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.filters_new_analysis_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        analysisListView.setLayoutParams(layoutParams);

        // The container holds one summary text view, so the old content is removed before each
        // rebuild.
        filterTextViewContainer.removeAllViews();
        // Each condition adds a coloured label and value pair, or nothing when its value is empty.
        // For example, with only symbol XYZ set and no analyst, the text is a leading space, one
        // the_code label span, one XYZ value span, then the trailing space added below.
        String from = " " + getConditionString(analysisFilter.getFromDate(), " " + getString(R.string.from) + " ");
        from = from + getConditionString(analysisFilter.getToDate(), " " + getString(R.string.to) + " ");
        from = from + getConditionString(analysisFilter.getSymbol(), " " + getString(R.string.the_code) + " ");
        from = from + getConditionString(analysisFilter.getWordKeySearch(), " " + getString(R.string.the_word) + " ");
        // The analyst is optional, so its name is read only when an analyst object exists. The
        // view model's filter here is the same object that was set at the top of this method.
        if (marketAnalysisViewModel.analysisFilter.getAnalyst() != null)
            from = from + getConditionString(marketAnalysisViewModel.analysisFilter.getAnalyst().getName(), " " + getString(R.string.analyst) + " ");
        MyTextView txtView = new MyTextView(getActivity());
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setMaxLines(1);
        txtView.setTextSize(13);
        // Html.fromHtml turns the font tags into coloured spans, and the single-line view ends
        // long summaries with an ellipsis.
        txtView.setText(Html.fromHtml(from + " "));
        filterTextViewContainer.addView(txtView);
        newFilterTextView.setText(getResources().getString(R.string.edit_filter));
    }

    private String getConditionString(String value, String title) {

        // Null and empty values both give an empty string. The colours are ARGB ints read from
        // resources and written in decimal into the font tag.
        if (value != null && !value.isEmpty()) {
            return " <font color=" + ContextCompat.getColor(getContext(), R.color.filter_bar_label_text_color) + ">" + title + " </font> " +
                    "<font color=" + ContextCompat.getColor(getContext(), R.color.filter_bar_values_text_color) + "> " + value + " </font> ";
        } else return "";
    }

    public void notifyData() {
        ((ArrayAdapter) analysisListView.getAdapter()).notifyDataSetChanged();
        // Runs after the adapter sees the new data, so the empty check in stopLoading counts the
        // fresh rows.
        stopLoading();
    }

    /**
     * The sticky event is removed once handled; onStart reapplies the stored filter from the view
     * model.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveFilter(AnalysisFragmentEvent event) {
        startLoading();
        // The query uses the selector from the event. The filter bar is drawn at once, while the
        // rows arrive later through response.
        marketAnalysisViewModel.setAnalysisFilter(event.analysisSelector);
        analysisDataService.getFilterAnalysisData(getWatchList(), event.analysisSelector, this);
        showFilterBar(marketAnalysisViewModel.analysisFilter);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList onSelectWatchListEvent) {
        // Events meant for another view id are left in place so their owner still receives them;
        // only matching events are consumed.
        if (!onSelectWatchListEvent.viewId.equals(getViewId()))
            return;
        EventBus.getDefault().removeStickyEvent(onSelectWatchListEvent);

        startLoading();
        // A watch-list change drops any filter, clearing the rows and hiding the bar before the
        // new list is stored.
        deleteFilter();
        // set new watch list
        watchListService.setViewWatchList(getViewId(), onSelectWatchListEvent.watchList);
        // getWatchList reads the list back from watchListService by view id, so the label shows
        // what the service now holds.
        watchListTextView.setText(getWatchList().getName());
        // load analysis data
        analysisDataService.getAnalysisData(getWatchList(), this);
    }

    /**
     * This handler removes its sticky event at the end. It therefore runs
     * once per post, with no view id check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(ExpandMarketAnalysisFragment event) {
        // Same steps as the dialog-driven handler, except that the loading mask goes up after the
        // filter is cleared.
        deleteFilter();
        startLoading();
        // set new watch list
        watchListService.setViewWatchList(getViewId(), event.watchList);
        watchListTextView.setText(getWatchList().getName());
        // load analysis data
        analysisDataService.getAnalysisData(getWatchList(), this);
        EventBus.getDefault().removeStickyEvent(event);
    }

    public WatchList getWatchList() {
        // The watch list is stored per view id in watchListService, not in this fragment.
        return watchListService.getViewWatchList(getViewId());
    }

    /**
     * Sticky event carrying a saved filter; onSaveFilter reads only analysisSelector from it.
     */
    public static class AnalysisFragmentEvent {
        public final AnalysisSelector analysisSelector;
        public final TradeObject tradeObject;

        public AnalysisFragmentEvent(AnalysisSelector analysisSelector, TradeObject tradeObject) {
            this.analysisSelector = analysisSelector;
            this.tradeObject = tradeObject;
        }
    }

    /**
     * Sticky event carrying the watch list to switch to.
     */
    public static class ExpandMarketAnalysisFragment {
        public final WatchList watchList;

        public ExpandMarketAnalysisFragment(WatchList watchList) {
            this.watchList = watchList;

        }
    }

    public String getViewId() {
        // Every instance returns the same simple class name, so all instances share one stored
        // watch list and match the same dialog replies.
        return MarketAnalysisFragment.class.getSimpleName();
    }

    @Override
    public void response(ArrayList<AnalysisData> analysisDataList) {

        // Replaces the contents instead of appending, so repeated responses never duplicate rows.
        // An empty result leaves the list empty and brings up the no-items view.
        marketAnalysisViewModel.analysisDataList.clear();
        marketAnalysisViewModel.analysisDataList.addAll(analysisDataList);
        notifyData();
    }
}
