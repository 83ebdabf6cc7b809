/*
 * Shows market scope messages, newest first, for the watch list assigned to this view's id.
 * Construction injects services, inflates and binds the layout, attaches an adapter over
 * marketScopeObjectArrayList and starts a history download. The service answers through response,
 * which replaces the list and calls stopLoading. While the view is attached, live updates arrive
 * over EventBus and pass through addMarketScopeMessage: it drops symbols outside the watch list,
 * holds messages while loading and otherwise puts them on top. Picking a watch list for this view
 * id, or any watch list update, starts the download again.
 */
package com.soltevia.ui.market_scope;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.market_details.MarketDetailsEvents;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Being its own loader callback lets the history service report back through response.
 */
public class MarketScopeView extends SubGridBase implements MarketScopeService.MarketScopeLoaderCallback {

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_market_scope_rows_layout)
    ListView listView;
    @BindView(R.id.expand_view)
    ImageView expandImageView;
    @BindView(R.id.watch_list_name)
    MyTextView watchListtextView;
    @BindView(R.id.mini_view_header_title)
    MyTextView headerTitle;

    @BindView(R.id.no_sub_title)
    MyTextView noSubTitle;
    @BindView(R.id.view_no_sub_mask)
    View noSubMask;

    /**
     * False while a history download is in flight; it decides whether addMarketScopeMessage adds a
     * message at once or holds it.
     */
    private boolean startRealTime = false;

    /**
     * Passed to the adapter in init; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<MarketScopeObject> marketScopeObjectArrayList = new ArrayList<>();
    /**
     * Live messages that arrive before the history finishes; stopLoading merges them and clears
     * the list.
     */
    private ArrayList<MarketScopeObject> onHoldTrades;

    /**
     * Set only by the first constructor; otherwise null, and getViewId falls back to the class
     * name.
     */
    private ViewsSettingsListItem viewsSettingsListItem;

    /**
     * Used in init right after TcServices.inject, so they must be in place by then.
     */
    public MarketScopeService marketScopeService;
    public UserTrackingService userTrackingService;

    public MarketScopeView(Context context , ViewsSettingsListItem viewsSettingsListItem) {
        super(context);
        this.viewsSettingsListItem = viewsSettingsListItem;
        init();
    }
    /**
     * Views built from XML get no settings item, so they all share the class-name view id and the
     * same watch list entry.
     */
    public MarketScopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MarketScopeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers the latest sticky event of each subscribed type at once, so
        // attaching can replay an update or start a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops events from reaching a detached view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.watch_list_name, R.id.watch_list_image_view})
    public void onMarketWatchLisDialog() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));

        // Carries this view id so the dialog's answer can be matched in setSelectedWatchList.
        WatchListDialog.ShowWatchListDialog showWatchListDialog = new WatchListDialog.ShowWatchListDialog(getViewId(),getWatchList());
        EventBus.getDefault().postSticky(showWatchListDialog);
    }

    private void init() {
        // Must come first because later lines use userService, marketScopeService and
        // watchListService.
        TcServices.inject(this);
        // Created before the download starts, since messages are held here while loading.
        onHoldTrades = new ArrayList<>();
        // Inflating with this as root adds the layout to the view, so ButterKnife.bind then finds
        // the ids.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_scope, this);
        ButterKnife.bind(this, view);
        setOrientation(LinearLayout.VERTICAL);
        MarketScopeViewAdapter adapter = new MarketScopeViewAdapter(getContext(), marketScopeObjectArrayList);
        listView.setAdapter(adapter);

        expandImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users get the subscription dialog. Others get the watch list event, posted
                // before the event that shows the full fragment.
                if(MarketScopeView.this.userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                }
                else {
                    MarketScopeFragment.ExpandMarketScopeFragment expandMarketScopeFragment = new MarketScopeFragment.ExpandMarketScopeFragment(getWatchList());
                    EventBus.getDefault().postSticky(expandMarketScopeFragment);
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketScopeFragment()));

                    // Tracking runs only on the path that opens the full view.
                    userTrackingService.execute("market-scope-view", "show-market-scope", null);
                }

            }
        });
        watchListtextView.setText(getWatchList().getName());
        downloadMarketScopeHistory();
        headerTitle.setText(R.string.ar_the_market_scope);

        // Unregistered users see the mask, titled with the feature text and the market scope title
        // joined by a space.
        if (userService.isUnregistered()) {
            noSubMask.setVisibility(View.VISIBLE);
            noSubTitle.setText(getResources().getString(R.string.feature) + " " + getResources().getString(R.string.ar_the_market_scope));
        } else {
            noSubMask.setVisibility(View.GONE);
        }

    }

    public void downloadMarketScopeHistory() {
        watchListtextView.setText(getWatchList().getName());
        // Shows the mask and sets startRealTime to false before the request, so any reply or live
        // message after this point is handled in loading mode.
        startLoading();
        marketScopeService.downloadMarketScopeHistory(getWatchList(), this);
    }

    private void startLoading() {
        startRealTime = false;
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // From here on, live messages go straight into the list.
        startRealTime = true;
        waitingMask.setVisibility(View.GONE);

        // Held messages pass the watch list filter and go on top of the history, newest first, like
        // live ones. History [A, B] with held [C] gives [C, A, B].
        for (MarketScopeObject heldObject : filterMarketScopeList(onHoldTrades)) {
            // Each held message goes to index 0 in arrival order, so the latest ends on top: held
            // [C, D] over [A, B] gives [D, C, A, B].
            marketScopeObjectArrayList.add(0, heldObject);
        }
        // Cleared so held messages are not added again on the next load.
        onHoldTrades.clear();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void addMarketScopeMessage(MarketScopeObject marketScopeObject) {
        // With a watch list, a message is dropped when its symbol has no trade object or that
        // object is not in the list. Without a watch list, every message passes.
        if(getWatchList()!=null) {
            TradeObject tradeObject = tradeObjectsService.getTradeObject(marketScopeObject.getSymbol());
            if (tradeObject == null || getWatchList().getTradeObjectsList().contains(tradeObject) == false ) {
                    return;
            }
        }
        // Messages arriving while the history is loading are held until it finishes
        if(!startRealTime) {
            onHoldTrades.add(marketScopeObject);
            return;
        }
        marketScopeObjectArrayList.add(0, marketScopeObject);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void addNewMarketScopeMessage(MarketDetailsEvents.UpdateMarketDetailsHostEvent event) {
        HashMap<String,String> update = event.update;

        MarketScopeObject marketScopeObject = new MarketScopeObject();
        marketScopeObject.fillWithHashMap(update);

        addMarketScopeMessage(marketScopeObject);
    }

    private ArrayList<MarketScopeObject> filterMarketScopeList(ArrayList<MarketScopeObject> marketScopeObjects) {
        // Returns the input list itself when there is no watch list or it is not editable.
        if(getWatchList()==null || getWatchList().editable() == false ) {
            return marketScopeObjects;
        }

        ArrayList<MarketScopeObject> filtered = new ArrayList<>();
        for (MarketScopeObject marketScopeObject : marketScopeObjects ) {
            String symbol = marketScopeObject.getSymbol();
            TradeObject tradeObject = tradeObjectsService.getTradeObject(symbol);
            // Unlike addMarketScopeMessage, a symbol with no trade object is kept. For an editable
            // list holding T1, messages for T1, T2 and an unknown symbol leave T1 and the unknown
            // one.
            if(tradeObject != null && getWatchList().getTradeObjectsList().contains(tradeObject) == false ) {
                continue;
            }
            filtered.add(marketScopeObject);
        }
        return filtered;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList onSelectWatchList) {
        // Selections made for other view ids are ignored; the event's viewId must be non-null.
        if(onSelectWatchList.viewId.equals(getViewId()) == false) {
            return;
        }
        // Stored first so getWatchList returns the new choice.
        watchListService.setViewWatchList(getViewId(),onSelectWatchList.watchList);
        watchListtextView.setText(getWatchList().getName());
        downloadMarketScopeHistory();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList updateWatchList) {
        // No view id check here, so every attached MarketScopeView reloads on any update.
        downloadMarketScopeHistory();
    }

    public WatchList getWatchList() {
        // Looked up on every call, so a change made through setViewWatchList shows at once.
        return    watchListService.getViewWatchList(getViewId());
    }

    public String getViewId() {
        return viewsSettingsListItem != null ? viewsSettingsListItem.id : MarketScopeView.class.getSimpleName();
    }
    @Override
    public void response(ArrayList<MarketScopeObject> messages) {
        // The response replaces the whole list, and stopLoading then puts the held messages on top.
        marketScopeObjectArrayList.clear();
        marketScopeObjectArrayList.addAll(messages);
        stopLoading();
    }

    @OnClick(R.id.mask_sub_btn)
    public void onLogin() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }

}
