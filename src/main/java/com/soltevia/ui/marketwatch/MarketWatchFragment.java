/*
 * Shows the current watch list as a list of trade objects in one of two list styles (a plain list
 * or a custom-columns grid), with a market summary header, two collapsible strips of market and
 * company mini views, and a search bar for adding or opening trade objects. Almost all input
 * arrives as EventBus events, delivered on the main thread between registration in onStart and
 * unregistration in onStop. Watch list events go through loadWatchList, which refills
 * marketWatchArrayList (the list the adapter draws) and subscribes each object to streamer quotes;
 * quote events then redraw single rows. The stored watch list is kept by watchListService under
 * getViewId, so swipe removal, undo and search additions change both that list and the local copy
 * and then save. The strips' expand flags live in ApplicationConfiguration and are replayed as
 * sticky expand events on start in orientations that keep state.
 */
package com.soltevia.ui.marketwatch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.core_data.CompanyMiniViewsService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketMiniViewTag;
import com.soltevia.datasource.core_data.MarketMiniViewsService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.datasource.workspace.WorkspaceService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.TopMarketSummaryViewHolder;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchTextField;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.custom_columns.MarketWatchCustomColumns;
import com.soltevia.ui.custom_columns.MarketWatchSettingsDialog;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.market_details.NoViewsToDisplayMask;
import com.soltevia.ui.markets_watchlist.WatchListDialog;
import com.soltevia.ui.mini_views.MiniViewsFactory;
import com.soltevia.ui.state.ApplicationConfiguration;
import com.soltevia.ui.watchlist.AddEmptyWatchListDialog;
import com.soltevia.ui.watchlist.WatchListEditorDialog;
import com.soltevia.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketWatchFragment extends BaseFragment {


    @BindView(R.id.search_bar)
    SearchTextField searchAutoComplete;

    @BindView(R.id.fragment_market_watch_listview)
    MarketWatchListView listView;

    @BindView(R.id.market_summary_view)
    TopMarketSummaryViewHolder marketSummaryViewHolder;

    @BindView(R.id.scrl_market_details)
    LinearLayout scrlMarketDetailsScroll;

    @BindView(R.id.scrl_company_details)
    LinearLayout scrlCompanyDetailsScroll;

    @BindView(R.id.market_containerScroll)
    HorizontalScrollView marketContainerScroll;

    @BindView(R.id.company_containerScroll)
    HorizontalScrollView companyContainerScroll;

    @BindView(R.id.view_market_watch_header_layout)
    LinearLayout headerLayout;

    @BindView(R.id.market_watch_watch_list_layout)
    LinearLayout watchListLayout;

    @BindView(R.id.watch_list_mask)
    View watchListMask;

    @BindView(R.id.header_bar_show_watch_list_button)
    ImageView headerWatchListImageView;

    @BindView(R.id.watch_list_name)
    MyTextView watchListNameTextView;

    @BindView(R.id.custom_columns_setting)
    ImageView customColumnsSetting;

    @BindView(R.id.custom_columns_fragment)
    MarketWatchCustomColumns marketWatchCustomColumnsView;

    /**
     * Target height in pixels for an expanded detail strip, read from a dimension resource in init
     * and used by every expand helper.
     */
    int expand_size;

    public DerayahService derayahService;
    /**
     * Built on marketWatchArrayList itself, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private CustomListAdapter adapter;
    private MiniViewsFactory miniViewsFactory;
    /**
     * Both arrays are cleared and refilled on every strip reload, so they only ever hold the views
     * currently shown.
     */
    ArrayList<ViewsSettingsListItem> marketDetailsViewsArray;
    ArrayList<ViewsSettingsListItem> companyDetailsViewsArray;
    /**
     * Local copy of the current watch list's trade objects in row order; row indexes for inserts,
     * undo and scrolling all come from this list, not from the stored watch list.
     */
    private ArrayList<TradeObject> marketWatchArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TcServices.inject(this);

        miniViewsFactory = new MiniViewsFactory();

        // When the loader cache flag is false the activity is asked to restart, but the layout is
        // still inflated and returned below.
        if (!LoaderService.cacheLoaderDataData) {
            ((MainActivity) getActivity()).restartMainActivity();
        }

        View root = inflater.inflate(R.layout.fragment_market_watch, container, false);
        ButterKnife.bind(this, root);
        return root;
    }


    /**
     * Empty marker event; posting it flips the list style through the non-sticky
     * switchMarketWatchListView handler, so it only has an effect while the fragment is
     * registered.
     */
    public static class ToggleMarketWatchMode {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the views are bound in onCreateView and before onStart registers with
        // EventBus, so sticky events delivered at registration find the list and adapter in place.
        init();
    }


    public LoaderService loaderService;
    public TcVolleyService volley;
    public MarketStreamerServices marketStreamerServices;
    public TradeObjectsService tradeObjectsService;
    public CompanyMiniViewsService companyMiniViewsService;
    public MarketMiniViewsService marketMiniViewsService;
    public LoaderLinksService loaderLinksService;
    public MultiMarketService multiMarketService;
    public WorkspaceService workspaceService;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSummeryUpdate(MarketSummeryService.UpdateMarketSummaryEvent updateMarketSummaryEvent) {
        // The summary is sticky and may belong to any market; only the one whose abbreviation
        // matches the header's market is applied.
        if (!marketSummaryViewHolder.getMarketAbbr().equals(updateMarketSummaryEvent.marketSummary.getMarketAbbreviation()))
            return;

        marketSummaryViewHolder.updateTopMarketSummery(updateMarketSummaryEvent.marketSummary);
    }


    /**
     * Order matters: the list style is picked first, the shared list and adapter are created
     * empty, then swipe and search are wired, and the mask check ends it; with the list still
     * empty, the mask shows until a watch list is loaded.
     */
    public void init() {

        initMarketWatchListView();

        if (!LoaderService.cacheLoaderDataData) {
            ((MainActivity) getActivity()).onBackPressedConfirmed();
        }

        expand_size = (int) (getActivity()).getResources().getDimension(R.dimen.market_watch_company_details_height);

        // Focusable in touch mode with FOCUS_BEFORE_DESCENDANTS lets each scroll container take
        // focus itself ahead of the mini views inside it.
        marketContainerScroll.setFocusableInTouchMode(true);
        marketContainerScroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        companyContainerScroll.setFocusableInTouchMode(true);
        companyContainerScroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        marketDetailsViewsArray = new ArrayList<>();
        companyDetailsViewsArray = new ArrayList<>();

        marketWatchArrayList = new ArrayList<>();

        adapter = new CustomListAdapter(getActivity().getApplicationContext(), marketWatchArrayList);
        listView.setAdapter(adapter);

        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A swipe removes the object by equality from both the local rows and the stored watch
        // list, then saves; the captured position is what undo uses to put the row back.
        listView.setSwipeListener((object, position) -> {

            marketWatchArrayList.remove(object);
            getWatchList().getTradeObjectsList().remove(object);

            watchListService.saveWatchList(getWatchList());

            Snackbar snackbar = Snackbar
                    .make(getActivity().getWindow().getDecorView().getRootView(), getResources().getString(R.string.item_removed) + " " + object.getCompanyName(), Snackbar.LENGTH_LONG);
            // Undo appends the object to the end of the stored list but reinserts it at its old
            // row index locally, saves again and announces only that one inserted row.
            snackbar.setAction(getResources().getString(R.string.undo), view -> {
                getWatchList().getTradeObjectsList().add(object);
                userTrackingService.execute("market_watch", "re-insert-to-watchlist", null);
                marketWatchArrayList.add(position, object);
                watchListService.saveWatchList(getWatchList());

                adapter.notifyItemInserted(position);
            });

            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        });

        initCustomSearch();

        checkWatchListMask();
    }

    /**
     * An empty local list shows the mask with its edit prompt; called at the end of init and after
     * each watch list load.
     */
    private void checkWatchListMask() {
        if (marketWatchArrayList.size() > 0) {
            hideWatchListMask();
        } else {
            showWatchListMask();
        }
    }

    private void initMarketWatchListView() {
        // The saved preference decides the starting style; each helper also sends its own tracking
        // event.
        if (SharedPreferencesUtils.isCustomColumnsMarketWatch()) {
            showCustomColumnsListView();
        } else {
            showMarketWatchListView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObjectWithQuoteDataEvent) {
        // The row index comes from indexOf, so it is -1 when the quoted object is not in the
        // current list; what happens then is left to the list view.
        listView.updateRowForTradeObject(updateTradeObjectWithQuoteDataEvent.tradeObject, marketWatchArrayList.indexOf(updateTradeObjectWithQuoteDataEvent.tradeObject));
    }

    /**
     * Rebuilds the market strip from scratch: free users get the service's default views, others
     * their saved selection, and each item is created with its index in that list. An empty result
     * shows a mask (flag true) instead, and the strip scrolls back to its start.
     */
    public void loadMarketDetailsViews() {

        scrlMarketDetailsScroll.removeAllViews();

        marketDetailsViewsArray.clear();
        marketDetailsViewsArray.addAll(
                userService.userType == UserType.FREE ?
                        marketMiniViewsService.defaultViews().values():
                        marketMiniViewsService.loadSelectedSavedViews()
        );

        if(marketDetailsViewsArray.isEmpty()){
            scrlMarketDetailsScroll.addView(new NoViewsToDisplayMask(getActivity(), true));
        } else {
            for (int i = 0; i < marketDetailsViewsArray.size(); i++) {
                ViewsSettingsListItem item = marketDetailsViewsArray.get(i);
                scrlMarketDetailsScroll.addView(miniViewsFactory.createCompanyView(item, getActivity(), i));
            }
        }

        scrlMarketDetailsScroll.requestLayout();
        marketContainerScroll.smoothScrollTo(0, 0);
    }


    /**
     * Same rebuild for the company strip, except that free users get all available views and the
     * empty mask is created with flag false.
     */
    public void loadCompanyDetailsViews() {

        scrlCompanyDetailsScroll.removeAllViews();

        companyDetailsViewsArray.clear();
        companyDetailsViewsArray.addAll(
                userService.userType == UserType.FREE ?
                        companyMiniViewsService.availableViews().values():
                        companyMiniViewsService.selectedSavedViews()
        );

        if(companyDetailsViewsArray.size() == 0){
            scrlCompanyDetailsScroll.addView(new NoViewsToDisplayMask(getActivity(), false));
        } else {
            for (int i = 0; i < companyDetailsViewsArray.size(); i++) {
                ViewsSettingsListItem item = companyDetailsViewsArray.get(i);
                scrlCompanyDetailsScroll.addView(miniViewsFactory.createCompanyView(item, getActivity(), i));
            }

        }
        scrlCompanyDetailsScroll.requestLayout();
        companyContainerScroll.smoothScrollTo(0, 0);
    }

    @OnClick({R.id.header_bar_show_watch_list_button, R.id.watch_list_name})
    public void showWatchList() {
        // Both events are sticky, so the dialog receives the view id and current list even if it
        // subscribes only after the main activity shows it.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }


    /**
     * Opens the new-watch-list dialog preloaded with the object, then marks that object as the
     * only selected one and redraws every row; the clearing pass only reaches objects already in
     * the local list.
     */
    private void addNewWatchList(TradeObject tradeObject) {
        EventBus.getDefault().postSticky(new AddEmptyWatchListDialog.AddWatchListWithTradeObject(tradeObject));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new AddEmptyWatchListDialog()));

        deSelectTradeObject();
        tradeObject.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    private void initCustomSearch() {
        // Suggestions are a copy of all trade objects known when search is set up; objects added
        // to the service later do not appear. This local adapter hides the field of the same name,
        // so the field is reached through MarketWatchFragment.this below.
        ArrayList<TradeObject> tradeObjectArrayList = new ArrayList<>(tradeObjectsService.allTradeObjectsBySymbolMap.values());
        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), tradeObjectArrayList);
        searchAutoComplete.initAutoCompleteTextView(adapter);
        searchAutoComplete.setOnItemClickListener(new SearchViewOnItemSelected() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id, Object o) {
                final TradeObject tradeObject = (TradeObject) o;

                // In an editable list the picked object is added to the top when absent. In a
                // read-only list an absent object only triggers the offer to create a new list,
                // and the early return skips the selection and company details steps; a present
                // one becomes the screen's trade object.
                if (getWatchList().editable()) {
                    handleSearchInWatchList(tradeObject);
                    searchAutoComplete.requestFocus();

                } else {
                    if(!getWatchList().getTradeObjectsList().contains(tradeObject)) {
                        showWatchListDialog(tradeObject);
                        return;
                    }

                    searchAutoComplete.clearFocus();
                    screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
                    EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
                }

                // Reached for every pick in an editable list, and in a read-only list only when
                // the object is already in it; company details are shown and linked to the object,
                // which becomes the single selected row.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
                EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject));

                deSelectTradeObject();
                tradeObject.setSelected(true);
                MarketWatchFragment.this.adapter.notifyDataSetChanged();

                smoothScroll(tradeObject);

            }
        });
    }

    /**
     * Yes starts addNewWatchList for the object and No does nothing; the message is posted with a
     * null first argument and the keypad is hidden along with showing the dialog.
     */
    public void showWatchListDialog(TradeObject tradeObject) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        String info = getContext().getString(R.string.search_add_new_watch_list);
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                addNewWatchList(tradeObject);
            }

            @Override
            public void onNo() {
            }
        });

        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, info));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
        EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
    }

    @OnClick(R.id.custom_columns_setting)
    public void showCustomColumnsEditFragment() {

        // Free users get the login/subscription prompt instead of the column settings dialog.
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {

            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new MarketWatchSettingsDialog()));
        }

    }


    /**
     * Duplicate check uses contains on the stored list. A new object goes to index 0 of both the
     * stored and the local list, keeping their tops aligned, is announced as one insert and saved.
     * An existing one only hides the keypad; the caller still selects and scrolls to it.
     */
    public void handleSearchInWatchList(TradeObject tradeObject) {
        if (!getWatchList().getTradeObjectsList().contains(tradeObject)) {
            userTrackingService.execute("market_watch", "search-tradeobject-watchlist", null);
            getWatchList().getTradeObjectsList().add(0, tradeObject);
            marketWatchArrayList.add(0, tradeObject);
            adapter.notifyItemInserted(0);
            watchListService.saveWatchList(getWatchList());
        } else {
            EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
        }
    }


    /**
     * Clears the flag only on objects in the local list; callers then set one object and redraw.
     */
    private void deSelectTradeObject() {
        for (TradeObject item : marketWatchArrayList) {
            item.setSelected(false);
        }

    }

    public void hideCompanyDetailsAndToggleTabBarViews() {
        listView.requestFocus();
        searchAutoComplete.clearFocus();

        // On non-tablet devices in landscape the company strip is left as it is; otherwise it
        // collapses to zero height after focus moves from search to the list.
        int orientation = getResources().getConfiguration().orientation;
        if (!SharedPreferencesUtils.isTablet() && orientation == Configuration.ORIENTATION_LANDSCAPE)
            return;

        AnimUtils.collapse(scrlCompanyDetailsScroll, 0);
    }

    /**
     * Does nothing for objects outside the local list; otherwise both list styles are moved to the
     * row, whichever one is visible.
     */
    public void smoothScroll(TradeObject tradeObject) {
        if (!marketWatchArrayList.contains(tradeObject))
            return;

        int position = marketWatchArrayList.indexOf(tradeObject);
        listView.scrollToPosition(position);
        marketWatchCustomColumnsView.scrollToSpecificRow(tradeObject);
    }

    /**
     * The four helpers below set both strips at once: both open, company only, market only, and
     * both collapsed; each open strip gets expand_size.
     */
    private void expandMarketDetailsCompanyDetails() {
        AnimUtils.expand(scrlMarketDetailsScroll, expand_size);
        AnimUtils.expand(scrlCompanyDetailsScroll, expand_size);
    }

    private void expandCompanyDetails() {
        AnimUtils.expand(scrlCompanyDetailsScroll, expand_size);
        AnimUtils.collapse(scrlMarketDetailsScroll, 0);
    }

    private void expandMarketDetails() {
        AnimUtils.expand(scrlMarketDetailsScroll, expand_size);
        AnimUtils.collapse(scrlCompanyDetailsScroll, 0);
    }

    private void expandMarketWatch() {
        AnimUtils.collapse(scrlCompanyDetailsScroll, 0);
        AnimUtils.collapse(scrlMarketDetailsScroll, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering first means no event reaches the fragment after it stops; sticky events
        // posted meanwhile wait for the next registration in onStart.
        EventBus.getDefault().unregister(this);

        ApplicationConfiguration.getInstance().getMarketWatchState().setVisible(isVisible());
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            userTrackingService.execute("main-activity", "rotate", "landscape");
        } else {
            userTrackingService.execute("main-activity", "rotate", "portrait");
        }
        // When the activity is being recreated for a configuration change, use the opposite orientation
        if (getActivity().isChangingConfigurations()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        // The stateful check uses the orientation the fragment will come back in, flipped above
        // for a rotation. If that orientation keeps state, the saved expand flags are left for the
        // next start; otherwise they are reset here.
        if (!isStatefulOrientation(orientation))
            maintainState();
    }

    /**
     * Only small screens (smallest width under 600dp) in landscape lose state. Example: a smallest
     * width of 411 in landscape gives false, the same device in portrait gives true, and a
     * smallest width of 600 or more gives true in both. The width comes from the system resources'
     * configuration.
     */
    private boolean isStatefulOrientation(int orientation) {
        boolean ret = Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
        if (ret && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here delivers any pending sticky events at once, including watch list and
        // expand events.
        EventBus.getDefault().register(this);

        int orientation = getResources().getConfiguration().orientation;
        // Worked case on a phone: rotating portrait to landscape, onStop flips the orientation to
        // landscape, which is not stateful, so the flags are reset and this start replays nothing;
        // rotating back, onStop flips to portrait, the flags are kept, and this start replays
        // them.
        if (isStatefulOrientation(orientation))
            retainFullState();
    }

    /**
     * Clears the saved expand flags, so a later start has nothing to replay.
     */
    private void maintainState() {
        Log.e("SolteViaLog", "Maintaining the state...");
        ApplicationConfiguration.getInstance().getMarketWatchState().resetExpandState();
    }

    /**
     * Each set flag becomes a sticky expand event, posted in the order market watch, company
     * details, market details, both. Posted from the main thread to main-thread subscribers, each
     * is handled as it is posted, and since every handler sets both strips, the last set flag in
     * that order decides the layout.
     */
    private void retainFullState() {
        Log.e("SolteViaLog", "Retaining full state...");
        if (ApplicationConfiguration.getInstance().getMarketWatchState().isMarketWatchExpanded())
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketWatch(false));

        if (ApplicationConfiguration.getInstance().getMarketWatchState().isCompanyDetailsExpanded())
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandCompanyDetails(false));

        if (ApplicationConfiguration.getInstance().getMarketWatchState().isMarketDetailsExpanded())
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketDetails(false));

        if (ApplicationConfiguration.getInstance().getMarketWatchState().isMarketDetailsCompanyDetailsExpanded())
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketCompanyDetails(false));
    }

    @OnClick(R.id.watch_mask_new_edit_alert)
    @Optional
    public void clickEditWatchList() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListEditorDialog()));
        EventBus.getDefault().postSticky(new WatchListEditorDialog.ShowWatchListDialog(getWatchList()));
    }

    public void showWatchListMask() {
        watchListMask.setVisibility(View.VISIBLE);
    }

    public void hideWatchListMask() {
        watchListMask.setVisibility(View.GONE);
    }

    /**
     * The local list is cleared and refilled from the watch list's own list, so the two are
     * separate lists with the same order; the edit flag, custom columns, quote subscriptions and
     * mask all follow from the new contents.
     */
    private void loadWatchList(WatchList watchList) {
        marketWatchArrayList.clear();

        watchListNameTextView.setText(watchList.getName());

        List<TradeObject> objects = watchList.getTradeObjectsList();
        marketWatchArrayList.addAll(objects);

        adapter.notifyDataSetChanged();
        listView.setEditable(watchList.editable());

        marketWatchCustomColumnsView.reloadData();

        for (TradeObject tradeObject : objects)
            marketStreamerServices.subscribeQuoteMessage(tradeObject);

        checkWatchListMask();
    }

    /**
     * Runs on the main thread, where the watch list is changed, and only renews streamer
     * subscriptions. It does nothing when this view has no watch list yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {

        if (getWatchList() != null) {

            for (TradeObject tradeObject : getWatchList().getTradeObjectsList())
                marketStreamerServices.subscribeQuoteMessage(tradeObject);
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onNewWatchList(WatchListService.OnNewWatchList onNewWatchList) {
        // The list is bound to this view id before loading, so getWatchList already returns it
        // during the load; the event is removed so it is not applied again on the next
        // registration.
        watchListService.setViewWatchList(getViewId(), onNewWatchList.watchList);

        loadWatchList(onNewWatchList.watchList);
        EventBus.getDefault().removeStickyEvent(onNewWatchList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleMarketWatchExpand(MarketWatchFragmentEvent.ExpandMarketWatch event) {
        // Expand handlers remove their sticky event once applied, so a layout change is not
        // replayed on the next registration unless retainFullState posts it again.
        expandMarketWatch();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleMarketDetailsExpand(MarketWatchFragmentEvent.ExpandMarketDetails event) {
        expandMarketDetails();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCompanyDetailsExpand(MarketWatchFragmentEvent.ExpandCompanyDetails event) {
        expandCompanyDetails();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleMarketCompanyDetailsExpand(MarketWatchFragmentEvent.ExpandMarketCompanyDetails event) {
        expandMarketDetailsCompanyDetails();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void smoothScroll(MarketWatchFragmentEvent.SmoothScroll event) {
        smoothScroll(event.tradeObject);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * This refresh event, and the company one below, is not removed, so the latest one is
     * delivered again and the strip rebuilt each time the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshMarketDetailsViews(MarketWatchFragmentEvent.RefreshMarketWatchViews event) {
        loadMarketDetailsViews();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshCompanyDetailsViews(MarketWatchFragmentEvent.RefreshCompanyDetailsViews event) {
        loadCompanyDetailsViews();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideCompanyDetailsAndToggleTabBarViews(MarketWatchFragmentEvent.HideCompanyDetailsAndToggleTabBarViews event) {
        hideCompanyDetailsAndToggleTabBarViews();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchDerayahType(DerayahEvents.SwitchDerayahEvent switchDerayahEvent) {
        //Add or remove the broker item from the main views
        List<ViewsSettingsListItem> items = marketMiniViewsService.loadSelectedSavedViews();
        ViewsSettingsListItem item = new ViewsSettingsListItem(MarketMiniViewTag.derayah.tagAsString());

        if (switchDerayahEvent.on) {
            if (!items.contains(item))
                items.add(item);
        } else {
            items.remove(item);
        }
        marketMiniViewsService.saveSettingsWithWatchList(items);
        loadMarketDetailsViews();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchDerayahType(ZagEvents.SwitchZagEvent switchZagEvent) {
        //Add or remove the broker item from the main views
        List<ViewsSettingsListItem> items = marketMiniViewsService.loadSelectedSavedViews();
        ViewsSettingsListItem item = new ViewsSettingsListItem(MarketMiniViewTag.zag.tagAsString());

        if (switchZagEvent.on) {
            if (!items.contains(item))
                items.add(item);
        } else {
            items.remove(item);
        }
        marketMiniViewsService.saveSettingsWithWatchList(items);
        loadMarketDetailsViews();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchVTEvent(VTEvents.SwitchVTEvent switchVTEvent) {
        //Add or remove the virtual trading item from the main views
        List<ViewsSettingsListItem> items = marketMiniViewsService.loadSelectedSavedViews();
        ViewsSettingsListItem item = new ViewsSettingsListItem(MarketMiniViewTag.virtual_trading.tagAsString());

        // The virtual trading view is added at the first login only and removed when trading is
        // switched off.
        if (switchVTEvent.on) {
            // Removal runs whenever trading is switched off, whether or not the item is present.
            if (virtualTradingService.isFirstLogIn() && !items.contains(item))
                items.add(item);
        } else {
            items.remove(item);
        }
        marketMiniViewsService.saveSettingsWithWatchList(items);
        loadMarketDetailsViews();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList onSelectWatchList) {

        // Selections made for other view ids are ignored; the event stays sticky, so the same
        // selection is applied again on the next registration.
        if (!onSelectWatchList.viewId.equals(getViewId()))
            return;

        watchListService.setViewWatchList(getViewId(), onSelectWatchList.watchList);

        loadWatchList(onSelectWatchList.watchList);
        watchListNameTextView.setText(onSelectWatchList.watchList.getName());

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList updateWatchList) {
        // Reloads from the stored list, bringing the local rows back in line after the watch list
        // is saved elsewhere.
        loadWatchList(getWatchList());
    }

    public WatchList getWatchList() {
        // Looked up on every call rather than cached, so it always returns the last list bound to
        // this view id.
        return watchListService.getViewWatchList(getViewId());
    }

    public String getViewId() {
        // A fixed class-name key, so every instance of this fragment shares the same stored watch
        // list.
        return MarketWatchFragment.class.getSimpleName();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHideSplashScreen(MainActivityEvents.HideSplashScreen hideSplashScreen) {

        // The custom columns grid is reloaded once the splash screen goes away, and the event is
        // then dropped.
        marketWatchCustomColumnsView.reloadData();
        EventBus.getDefault().removeStickyEvent(hideSplashScreen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchMarketWatchListView(ToggleMarketWatchMode event) {

        // Shows the style that is not the current one and stores the new choice, so the next start
        // keeps it.
        if (SharedPreferencesUtils.isCustomColumnsMarketWatch()) {

            showMarketWatchListView();
            SharedPreferencesUtils.setIsCustomColumnsMarketWatch(false);

        } else {
            showCustomColumnsListView();
            SharedPreferencesUtils.setIsCustomColumnsMarketWatch(true);

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void switchMarketWatchListView(MainActivityEvents.ReloadViews event) {

        // Unregistered users are always put back on the plain list style; both strips are then
        // rebuilt for the current user type.
        if(userService.isUnregistered()){
            showMarketWatchListView();
            SharedPreferencesUtils.setIsCustomColumnsMarketWatch(false);
        }

        loadCompanyDetailsViews();
        loadMarketDetailsViews();
    }

    /**
     * The header row belongs only to the plain list style, so it is hidden along with the plain
     * list.
     */
    private void showCustomColumnsListView() {
        listView.setVisibility(View.GONE);
        marketWatchCustomColumnsView.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);

        userTrackingService.execute("MarketWatch", "showProfessionalMarketwatch", null);
    }


    private void showMarketWatchListView() {
        listView.setVisibility(View.VISIBLE);
        marketWatchCustomColumnsView.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);

        userTrackingService.execute("MarketWatch", "showMarketwatch", null);
    }


}
