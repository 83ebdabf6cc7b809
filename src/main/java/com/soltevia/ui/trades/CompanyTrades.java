/*
 * Shows the trades of one selected trade object as a compact list, with loading, no-data,
 * select-company and no-subscription masks. A sticky link event picks the object. It clears the
 * list, starts the live trade stream for that object and requests the day's tick history over
 * HTTP. Live trades for the object are held while the history loads. stopLoading then merges them
 * above the history rows, and later trades go straight to the top. Unless the user is free, the
 * expand button opens the full trades fragment and hands it the object through a sticky event.
 */
package com.soltevia.ui.trades;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.freemium.RegistrationDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONTokener;

public class CompanyTrades extends SubGridBase implements TradeReceiver {

    @BindView(R.id.expand_company_trades)
    ImageView expandCompanyTrades;
    @BindView(R.id.layout_company_trades_rows_layout)
    ListView listView;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;
    @BindView(R.id.view_no_data_mask)
    View noDataMask;
    @BindView(R.id.view_no_sub_mask)
    View noSubMask;
    @BindView(R.id.no_sub_title)
    MyTextView noSubTitle;
    /**
     * False from initTrades until stopLoading; while it is false, addNewTrade parks live trades in
     * onHoldTrades instead of adding them to the visible list.
     */
    private boolean startRealTime = false;
    private TradeObject tradeObject;
    private ArrayList<Trade> onHoldTrades;
    /**
     * Backs the list adapter built in init. Each change here is followed by notifyDataSetChanged,
     * except removeListItems, which relies on its caller to notify.
     */
    private ArrayList<Trade> tradeArrayList = new ArrayList<>();

    public CompanyTrades(Context context) {
        super(context);
        init();
    }

    public CompanyTrades(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyTrades(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers the most recent sticky link event, so the latest selection is
        // applied each time the view is attached; unregistering on detach stops events reaching a
        // detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shares mask_sub_btn with onLogin, and their checks are opposite, so only one acts on a
     * click: registered users get the subscription dialog and unregistered users get the
     * registration dialog.
     */
    @OnClick(R.id.mask_sub_btn)
    public void subscribeNow(){
        if (userService.isUnregistered()) {
            return;
        }
        EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_company_trades, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);

        this.onHoldTrades = new ArrayList<>();

        // The adapter reads tradeArrayList; the casts to ArrayAdapter elsewhere in this class rely
        // on this adapter being one.
        CompanyTradeViewAdapter adapter = new CompanyTradeViewAdapter(getContext(), tradeArrayList);
        listView.setAdapter(adapter);
        expandCompanyTrades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users get the subscription dialog instead of the full list. The fragment
                // event is posted sticky, so the new fragment receives the trade object once it
                // registers.
                if (userService.isFree()){
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                    return;
                }

                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyTradesFragment()));
                EventBus.getDefault().postSticky(new CompanyTradesFragment.CompanyTradesFragmentEvent(tradeObject));
                userTrackingService.execute("company-trades-view", "show-company-trades", null);
            }
        });

        // Starting state until a link event arrives and hideMaskLayouts removes it.
        showSelectCompanyMask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewTrade(TradeEvents.NewTradeEvent newTradeEvent) {
        // Trades for any other object are dropped, so only the linked object's stream updates this
        // list.
        if (!newTradeEvent.tradeObject.equals(tradeObject))
            return;

        // Trades arriving before the history has loaded are held until stopLoading()
        if (startRealTime)
            tradeArrayList.add(0, newTradeEvent.trade);
        else
            this.onHoldTrades.add(newTradeEvent.trade);

        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void addRowWithTradeObject(ArrayList<Trade> TradesList) {
        // Appends after the existing rows; initTrades calls removeListItems first, so a reload
        // replaces the history instead of doubling it.
        tradeArrayList.addAll(TradesList);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Also drops held trades, so none from the previous object are merged in by the next
     * stopLoading.
     */
    public void clear() {
        this.tradeArrayList.clear();
        this.onHoldTrades.clear();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void initTrades(TradeObject tradeObject) {
        startLoading();
        // Reset so that live trades arriving during the request are held until the history is in
        // place.
        startRealTime = false;

        // Requests one day of tick history: the market's historical-prices link with the symbol
        // appended as a query parameter.
        String url = String.format("%s&symbol=%s&interval=tick&period=1day&all", loaderLinksService.getHistoricalPricesLink(tradeObject.getMarketAbbr()), tradeObject.getSymbol());

        this.volley.httpGetStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                // tradeObject here is the parameter captured when the request was made. If the
                // field has since moved to another object, the response is ignored and the newer
                // request is left to hide the mask.
                if (!tradeObject.equals(CompanyTrades.this.tradeObject))
                    return;
                try {

                    // An empty body ends loading with no history rows; held live trades are still
                    // merged.
                    if (res.isEmpty()) {
                        stopLoading();
                        return;
                    }

                    JSONArray resultsArray = (JSONArray) new JSONTokener(res).nextValue();
                    ArrayList<Trade> TradesList = new ArrayList<>();

                    for (int i = 0; i < resultsArray.length(); i++) {
                        // Each element must itself be a JSON array holding one trade. Anything
                        // else fails the cast and ends the load without history rows.
                        JSONArray tradesJsonArray = (JSONArray) resultsArray.get(i);

                        // Looks up the listed object by symbol; when none is found, every element
                        // is skipped and the history comes back empty.
                        TradeObject listedTradeObject = tradeObjectsService.getTradeObject(tradeObject.getSymbol());
                        if (listedTradeObject != null) {
                            TradesList.add(new Trade(tradesJsonArray, listedTradeObject));
                        }
                    }

                    // Clears before adding so the list holds only this response's history;
                    // stopLoading then places the held trades on top.
                    removeListItems();
                    addRowWithTradeObject(TradesList);
                    stopLoading();

                } catch (Exception e) {
                    // Any parse failure still ends loading, so the mask is hidden and the held
                    // trades are shown.
                    stopLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors end loading only for the object that is still linked.
                if (tradeObject.equals(CompanyTrades.this.tradeObject))
                    stopLoading();
            }
        });
    }

    private void startLoading() {
        this.waitingMask.setVisibility(View.VISIBLE);
    }

    public void removeListItems() {
        this.tradeArrayList.clear();
    }

    public void stopLoading() {
        // Set before merging, so trades that arrive afterwards go straight to the top of the list.
        // Held trades are put above the history rows, newest first.
        startRealTime = true;
        this.waitingMask.setVisibility(View.GONE);
        // Example: held trades A then B, in that order. A is inserted at 0, then B at 0, giving B,
        // A, then the history rows.
        for (Trade heldTrade : this.onHoldTrades)
            this.tradeArrayList.add(0, heldTrade);
        this.onHoldTrades.clear();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void showSelectCompanyMask() {
        this.selectCompanyMask.setVisibility(View.VISIBLE);
    }

    public void showNoDataMask() {
        this.noDataMask.setVisibility(View.VISIBLE);
    }

    public void hideMaskLayouts() {
        this.selectCompanyMask.setVisibility(View.GONE);
        this.noDataMask.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
        // Unregistered users see only the no-subscription mask, titled with the feature label
        // followed by the trades label; nothing is loaded and the previous object stays linked.
        if (userService.isUnregistered()){
            this.noSubMask.setVisibility(View.VISIBLE);
            this.noSubTitle.setText(getResources().getString(R.string.feature) + ' ' + getResources().getString(R.string.ar_the_trades));
            return;
        }else this.noSubMask.setVisibility(View.GONE);

        // Categories have no trades of their own, so only the no-data mask is shown and the
        // current list and link are kept.
        if (event.tradeObject instanceof Category) {
            showNoDataMask();
            return;
        }

        // Clears before relinking so that rows and held trades from the previous object cannot
        // appear under the new one.
        this.clear();
        this.hideMaskLayouts();

        this.setTradeObject(event.tradeObject);
        // Subscribes the live stream for the new object before its history is requested.
        marketStreamerServices.subscribeTASMessage(event.tradeObject);
        this.initTrades(event.tradeObject);
    }

    @OnClick(R.id.mask_sub_btn)
    public void onLogin() {
        if (!userService.isUnregistered()) {
            return;
        }
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }
}
