/*
 * Shows one panel of filter results. It inflates a layout holding a title, a counter and a
 * market-watch list, binds an adapter to a private list, and shows the trade objects it is given.
 * updateListViewAdapter refills that list and the counter. Quote-update events received while the
 * view is attached refresh single rows, found by their index in the same list. The search bar and
 * the watch-list section from the layout are kept hidden.
 */
package com.soltevia.ui.server_filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchTextField;
import com.soltevia.ui.marketwatch.CustomListAdapter;
import com.soltevia.ui.marketwatch.MarketWatchListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServerFilterListView extends FrameLayout {

    private MyTextView filterTitleTextView;
    @BindView(R.id.search_bar) SearchTextField customSearchView;
    @BindView(R.id.market_watch_watch_list_layout) LinearLayout watchListLayout;
    private MarketWatchListView filterListView;
    private MyTextView filtersCounter;
    private CustomListAdapter serverFilterListAdapter;
    private ArrayList<TradeObject> arrayList;
    public View view;

    public ServerFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only between attach and detach keeps the event bus from delivering quote
        // updates to a panel that is no longer in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent tradeObjectEvent) {
        // The row index comes from the adapter's backing list, and indexOf matches by equals. An
        // object not in the list yields -1, which is passed on unchanged.
        filterListView.updateRowForTradeObject(tradeObjectEvent.tradeObject,arrayList.indexOf(tradeObjectEvent.tradeObject));
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.filters_list_view,this,true);
        ButterKnife.bind(this,view);

        /** Look up the views inflated from the layout by position **/
        LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
        // These casts depend on the layout's child order: child 0 of this view is the layout root,
        // its first child holds the title and then the counter, and its third child is the list.
        // Reordering the layout makes them throw ClassCastException or pick the wrong view.
        RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(0);
        filterTitleTextView = (MyTextView) relativeLayout.getChildAt(0);
        filtersCounter = (MyTextView) relativeLayout.getChildAt(1);
        filterListView = (MarketWatchListView) linearLayout.getChildAt(2);
        arrayList = new ArrayList<>();
        serverFilterListAdapter = new CustomListAdapter(context,arrayList);
        filterListView.setAdapter(serverFilterListAdapter);

        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        customSearchView.setVisibility(INVISIBLE);

        watchListLayout.setVisibility(INVISIBLE);
    }

    public void setTitleText(String title){
        filterTitleTextView.setText(title);
    }

    public MarketWatchListView getListView(){
        return filterListView;
    }

    public void updateListViewAdapter(ArrayList<TradeObject> tradeObjects){
        // The adapter was built over this same list instance, so the list is refilled in place
        // rather than replaced. A list of 3 objects sets the counter to "[ 3 ]".
        arrayList.clear();
        arrayList.addAll(tradeObjects);
        filtersCounter.setText("[ " + String.valueOf(tradeObjects.size()) + " ]");
        serverFilterListAdapter.notifyDataSetChanged();
    }
}
