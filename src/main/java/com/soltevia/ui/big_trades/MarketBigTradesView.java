/*
 * A dashboard panel that lists big trades for the watch list assigned to this panel. getViewId
 * keys that watch list in watchListService. downloadBigTrades shows the loading mask and asks
 * bigTradesService for data. response replaces the list, and stopLoading hides the mask and merges
 * trades that arrived during the load. While the panel is attached, live trades come in as sticky
 * EventBus events, are filtered to the watch list and prepended. The header opens a watch-list
 * dialog, and expand opens the full fragment or a subscription dialog for free users.
 */
package com.soltevia.ui.big_trades;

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
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.trades.BigTradesService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

 public class MarketBigTradesView  extends SubGridBase implements BigTradesService.BigTradeLoaderCallBack {
    private ViewsSettingsListItem viewsSettingsListItem;
    public BigTradesService bigTradesService;
    public UserTrackingService userTrackingService;
    /**
     * This same list object is handed to the adapter in init, so changes to it show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<BigTrade> bigTradeArrayList = new ArrayList<>();
    /**
     * Collects live trades that arrive while the loading mask is visible; stopLoading merges them
     * and then empties the list.
     */
    private ArrayList<BigTrade> onHoldTrades;
    @BindView(R.id.layout_big_trades_rows_layout)  ListView listView;
    @BindView(R.id.layout_loading_mask) RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)  LoadingView loadingView;
    @BindView(R.id.watch_list_name)  MyTextView watchListNameText;
    @BindView(R.id.mini_view_header_title) MyTextView headerTitle;
    @BindView(R.id.no_sub_title) MyTextView noSubTitle;
    @BindView(R.id.view_no_sub_mask) View noSubMask;

    public MarketBigTradesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketBigTradesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor sets viewsSettingsListItem, which supplies the view id; without it the
     * class name is the view id.
     */
    public MarketBigTradesView(Context context, ViewsSettingsListItem viewsSettingsListItem) {
        super(context);
        this.viewsSettingsListItem = viewsSettingsListItem;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions exist only while attached; on registering, EventBus delivers any sticky
        // events posted earlier.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.watch_list_name, R.id.watch_list_image_view})
    public void onSelectWatchListClicked(){
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        // The event carries this panel's view id, so the selection comes back through
        // setSelectedWatchList, which ignores other ids.
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @OnClick(R.id.expand_view)
    public void onExpandClicked(){
        // Free users get the subscription dialog instead, and the tracking call runs only on the
        // expand path.
        if(userService.isFree()){
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            // The current watch list goes to the new fragment as a sticky event, so the fragment
            // can receive it when it subscribes.
            EventBus.getDefault().postSticky(new BigTradesFragment.ExpandBigTradesFragment(getWatchList()));
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new BigTradesFragment()));
            userTrackingService.execute("market-big-trades-view", "setConfirmDialogCb-big-trades", null);
        }
    }

    private void init(){
        TcServices.inject(this);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View root = layoutInflater.inflate(R.layout.layout_big_trades, this);
        ButterKnife.bind(this, root);
        onHoldTrades = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        // The adapter wraps bigTradeArrayList itself rather than a copy, which every later add,
        // clear and sort depends on.
        MarketBigTradesAdapter marketBigTradesAdapter = new MarketBigTradesAdapter(getContext(), bigTradeArrayList);
        listView.setAdapter(marketBigTradesAdapter);
        watchListNameText.setText(getWatchList().getName());
        headerTitle.setText(R.string.ar_the_big_trades);

        // Unregistered users see a covering mask titled with the feature string, a space and the
        // big-trades string; everyone else has it hidden.
        if(userService.isUnregistered()){
            noSubMask.setVisibility(VISIBLE);
            noSubTitle.setText(getResources().getString(R.string.feature) + " " + getResources().getString(R.string.ar_the_big_trades));
        }else  noSubMask.setVisibility(GONE);
    }

    @OnClick(R.id.mask_sub_btn)
    public void onLogin() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }

    public void downloadBigTrades(){
        watchListNameText.setText(getWatchList().getName());
        // The mask's visibility also serves as the loading flag that addNewTrade checks.
        startLoading();
        bigTradesService.loadBigTradesData(getWatchList(), this);
    }

    public void addNewTrade(BigTrade bigTrade){
        // A trade whose symbol resolves to no trade object is dropped.
        TradeObject tradeObject = tradeObjectsService.getTradeObject(bigTrade.getSymbol());
        if(tradeObject == null)
            return;

        // Trades for objects outside the panel's watch list are ignored.
        if (getWatchList().getTradeObjectsList().contains(tradeObject)){
            // While a load is in progress the trade is held until stopLoading merges it.
            if (waitingMask.getVisibility() == VISIBLE) {
                onHoldTrades.add(bigTrade);
                return;
            }
            // Live trades are inserted at the top without sorting.
            bigTradeArrayList.add(0, bigTrade);
            ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void startLoading(){
        waitingMask.setVisibility(VISIBLE);
    }

    public void stopLoading(){
        waitingMask.setVisibility(GONE);
        // Live trades carry no date-time, so held ones skip addNewTrades' sort: the loaded list is
        // sorted, then held trades of the watch list go on top, newest first, and are cleared.
        addNewTrades(new ArrayList<>());
        // Each held trade is inserted at index 0 in arrival order, so the last to arrive ends on
        // top. If A then B were held, the list reads B, A, then the loaded trades. Held trades no
        // longer in the watch list are dropped.
        for (BigTrade bigTrade : onHoldTrades) {
            if (getWatchList().getTradeObjectsList().contains(bigTrade.getTradeObject()))
                bigTradeArrayList.add(0, bigTrade);
        }
        onHoldTrades.clear();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void addNewTrades(ArrayList<BigTrade> trades){
        // Only trades whose trade object is in the current watch list are appended; the rest are
        // skipped.
        for (BigTrade bigTrade:trades) {
            if (getWatchList().getTradeObjectsList().contains(bigTrade.getTradeObject()))
                bigTradeArrayList.add(bigTrade);
        }
        // newest trades first
        Collections.sort(bigTradeArrayList, (o1, o2) -> o2.getDateTime().compareTo(o1.getDateTime()));
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBigTradesUpdate(BigTradesEvents.BigTradesUpdate event){
        addNewTrade(event.bigTrade);
        // Removing the sticky event after handling stops it from being delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList event){
        // Events for other panels return early and stay sticky for the panel whose id they carry.
        if (!event.viewId.equals(getViewId()))
            return;

        // The choice is stored under this panel's id before reloading, because downloadBigTrades
        // reads the watch list back through getWatchList.
        watchListService.setViewWatchList(getViewId(), event.watchList);
        watchListNameText.setText(getWatchList().getName());
        downloadBigTrades();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList event){
        // This event is not removed from the sticky store, so each later registration delivers it
        // again and triggers another load.
        downloadBigTrades();
    }

     public WatchList getWatchList(){
        return watchListService.getViewWatchList(getViewId());
    }

    public String getViewId(){
        // Without a settings item, the class name is the id, so every such instance shares one
        // stored watch list.
        return viewsSettingsListItem != null ? viewsSettingsListItem.id : MarketBigTradesView.class.getSimpleName();
    }

    @Override
    public void response(ArrayList<BigTrade> bigTrades) {
        // The loaded trades replace the list entirely; stopLoading then re-sorts it and puts held
        // trades on top.
        bigTradeArrayList.clear();
        bigTradeArrayList.addAll(bigTrades);
        stopLoading();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
