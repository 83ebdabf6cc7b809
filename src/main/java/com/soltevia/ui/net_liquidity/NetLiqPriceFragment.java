/*
 * Shows a stock's net liquidity by price as a list and a chart, fed first by a history request and
 * then by live trades. A sticky NetLiqPriceFragmentEvent sets the stock and calls loadLiquidity.
 * loadLiquidity clears the view model's list and map, fetches tick history, and passes the parsed
 * trades to the view model's fillTrades. After that, NewTradeEvent trades for the same symbol go
 * to addNewTrade. The list adapter is built on the view model's list, so each change to that list
 * is followed by notifyListViewData. The type combo box switches to the price, time or date
 * screen.
 */
package com.soltevia.ui.net_liquidity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class NetLiqPriceFragment extends BaseFragment {

    @BindView(R.id.net_liq_price_header)
    TitleBar titleBar;
    @BindView(R.id.net_liq_price_list_view)
    ListView netLiqListView;
    @BindView(R.id.netliq_chart_view)
    NetLiqChart netLiqChart;
    @BindView(R.id.netliq_type_combobox)
    ExtendedComboBox typeComboBox;
    @BindView(R.id.progress_bar_layout)
    LinearLayout progressBar;

    /**
     * Comes from ViewModelProviders scoped to this fragment and holds the stock, the row list and
     * map, and the selected type. It is fetched in onCreateView before init reads it.
     */
    NetLiqPriceFragmentViewModel netLiqPriceFragmentViewModel;

    // Identifies the latest history request, so that responses to earlier ones are ignored.
    private int liquidityRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_liq_price_fragment, container, false);
        ButterKnife.bind(this, view);
        netLiqPriceFragmentViewModel = ViewModelProviders.of(this).get(NetLiqPriceFragmentViewModel.class);
        init();
        return view;
    }

    /**
     * Pairs with registering in onStart, so events reach this fragment only while it is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering also delivers the latest sticky NetLiqPriceFragmentEvent to
     * showNetLiqPriceFragment, which starts the load.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void init() {
        // The adapter is built on the view model's list; notifyListViewData tells it to redraw
        // after that list changes.
        NetLiqAdapter netLiqAdapter = new NetLiqAdapter(getActivity(), netLiqPriceFragmentViewModel.netLiqObjectArrayList);
        netLiqListView.setAdapter(netLiqAdapter);
        netLiqChart.initChart();
        initTypeComboBoxAdapter();

        // Reads typeSelected, which initTypeComboBoxAdapter sets on the line before, so these two
        // calls must stay in this order.
        typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq) + " : " + netLiqPriceFragmentViewModel.typeSelected.toString());

        // On a phone in landscape the chart is hidden and the spinner is hidden at once. Otherwise
        // the spinner shows until loadLiquidity's response or error hides it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !SharedPreferencesUtils.isTablet()){
            netLiqChart.setVisibility(View.GONE);
            stopLoading();
        }else{
            startLoading();
        }

        // Picking another stock posts a sticky event that showNetLiqPriceFragment receives, so the
        // same load path runs for the new stock.
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object object) {
                TradeObject tradeObject = (TradeObject) object;
                EventBus.getDefault().postSticky(new NetLiqPriceFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
            }
        });

    }

    public void loadLiquidity() {

        // Set to false before every reload; nothing in this class sets it back to true.
        netLiqPriceFragmentViewModel.startRealTime = false;
        // Each call takes a new id and its response compares against it. If the stock changes
        // twice quickly, only the last request's response is applied.
        final int requestId = ++liquidityRequestId;

        // The list, chart and map are reset before the request, so the screen is empty while
        // loading and old rows never mix with new ones.
        netLiqPriceFragmentViewModel.netLiqObjectArrayList.clear();
        notifyListViewData();
        netLiqChart.initChart();
        netLiqPriceFragmentViewModel.netLiqObjectMap.clear();

        // The market's historical prices link gets the symbol, a tick interval, a one-day period
        // and an all flag. For symbol ABC this appends &symbol=ABC&interval=tick&period=1day&all.
        String link = String.format("%s&symbol=%s&interval=tick&period=1day", loaderLinksService.getHistoricalPricesLink(
                netLiqPriceFragmentViewModel.tradeObject.getMarketAbbr()), netLiqPriceFragmentViewModel.tradeObject.getSymbol()) + "&all";
        volley.httpGetJsonArrayRequest(link, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // A stale response also leaves the spinner alone, so a newer request that is still
                // pending keeps it visible.
                if (requestId != liquidityRequestId) {
                    return;
                }

                Trade[] tradeArr;

                try {
                    tradeArr = new Trade[response.length()];
                    for (int i = 0; i < response.length(); i++) {
                        // Each element must itself be a JSONArray. Any cast or parse failure ends
                        // the load, and nothing from the response is applied.
                        JSONArray trade = (JSONArray) response.get(i);
                        Trade tradeItem = new Trade(trade, netLiqPriceFragmentViewModel.tradeObject);
                        tradeArr[i] = tradeItem;
                    }

                } catch (Exception e) {
                    // On a parse failure the spinner stops and the list stays empty, as it was
                    // cleared before the request.
                    stopLoading();
                    return;
                }

               // fillTrades runs first, and the chart and list are refreshed only afterwards from
               // the list it filled.
               netLiqPriceFragmentViewModel.fillTrades(tradeArr);
                netLiqChart.addNetLiqPriceValues(netLiqPriceFragmentViewModel.netLiqObjectArrayList);

                notifyListViewData();
                stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only stops the spinner, and the cleared list stays empty.
                stopLoading();
            }
        });

    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(TradeEvents.NewTradeEvent event) {
        // Live trades are matched to the current stock by symbol alone.
        if (!event.tradeObject.getSymbol().equals(netLiqPriceFragmentViewModel.tradeObject.getSymbol())) {
            return;
        }
        // Only the list is refreshed here; the chart is not given the new trade.
        netLiqPriceFragmentViewModel.addNewTrade(event.trade);
        notifyListViewData();
    }

    private void notifyListViewData() {
        // The cast relies on the adapter set in init being an ArrayAdapter of NetLiqObject.
        ArrayAdapter<NetLiqObject> adapter = (ArrayAdapter<NetLiqObject>) netLiqListView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private void initTypeComboBoxAdapter() {

        // Display names come from the Arabic array and keys from the English array at the same
        // index. Both arrays must stay in the same order, because handleSelection switches on
        // these keys.
        ArrayList<TranslatedString> arrayArKeys = getFieldsArabicEnglishes(getResources().getStringArray(R.array.ar_net_liq_array_types), getResources().getStringArray(R.array.en_net_liq_array_types));
        typeComboBox.setArrayList(arrayArKeys);
        typeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                typeComboBox.setSelectIndex(position);
                typeComboBox.setSelectItem(item);
                handleSelection(((TranslatedString) typeComboBox.getSelectItem()).getFieldKey());
                typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq) + " : " + netLiqPriceFragmentViewModel.typeSelected.toString());
            }
        });

        // The first item becomes the default type before the user selects anything.
        netLiqPriceFragmentViewModel.typeSelected = (TranslatedString)typeComboBox.comboBoxPopup.getAdapter().getItem( 0);

        typeComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeComboBox.showDialog(getFragmentManager());
            }
        });
    }

    // Switches to the net liquidity screen matching the selected type key
    private void handleSelection(String key) {
        // A key that matches no case does nothing. The price case posts no HideFragment, unlike
        // the time and date cases.
        switch (key) {
            case "price":
                // The new fragment gets its stock from the sticky event posted next and receives
                // it when it registers in onStart.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
                EventBus.getDefault().postSticky(new NetLiqPriceFragmentEvent(netLiqPriceFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-price-net-liq", null);
                break;
            case "time":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqTimeFragment()));
                EventBus.getDefault().postSticky(new NetLiqTimeFragment.NetLiqTimeFragmentEvent(netLiqPriceFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-time-net-liq", null);

                break;
            case "date":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqDateFragment()));
                EventBus.getDefault().postSticky(new NetLiqDateFragment.NetLiqDateFragmentEvent(netLiqPriceFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-date-net-liq", null);
                break;
        }
    }

    private ArrayList<TranslatedString> getFieldsArabicEnglishes(String[] arabic, String[] english) {
        ArrayList<TranslatedString> translatedStringList = new ArrayList<>();
        // Loops over the Arabic array's length. An English array that is shorter throws
        // ArrayIndexOutOfBoundsException, and extra English entries are ignored.
        for (int i = 0; i < arabic.length; i++) {
            TranslatedString translatedString = new TranslatedString();
            translatedString.setDisplayName(arabic[i]);
            translatedString.setFieldKey(english[i]);
            translatedStringList.add(translatedString);
        }
        return translatedStringList;
    }

    /**
     * As a sticky subscriber this also runs with the last posted event each time the fragment
     * registers, so every onStart reloads the history. setTradeObject must come first, because the
     * title, the streamer subscription and loadLiquidity all use the new stock.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNetLiqPriceFragment(NetLiqPriceFragmentEvent event) {

        netLiqPriceFragmentViewModel.setTradeObject(event.tradeObject);
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), event.tradeObject);
        titleBar.setTitle(netLiqPriceFragmentViewModel.tradeObject.getCompanyName());
        marketStreamerServices.subscribeTASMessage(event.tradeObject);
        loadLiquidity();

    }



    /**
     * Carries the stock to show. It is posted sticky, so a fragment that registers later still
     * receives it.
     */
    public static class NetLiqPriceFragmentEvent {
        public final TradeObject tradeObject;

        public NetLiqPriceFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
