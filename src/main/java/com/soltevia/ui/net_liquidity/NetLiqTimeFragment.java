/*
 * Shows net liquidity over time for one symbol as a chart and a list, with combo boxes for the
 * liquidity type and the time period. A sticky NetLiqTimeFragmentEvent supplies the symbol; its
 * handler sets the title, subscribes to the symbol's time-and-sales stream and calls execute.
 * execute fetches a day of tick history and hands it to the view model's fillTrades, and live
 * NewTradeEvents for the same symbol are then added one by one. Both event handlers run only while
 * the fragment is registered with EventBus, between onStart and onStop. Every change to the list
 * is followed by notifyListViewData.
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

public class NetLiqTimeFragment extends BaseFragment {

    @BindView(R.id.net_liq_time_list_view)
    ListView netLiqListView;

    @BindView(R.id.netliq_time_chart_view)
    NetLiqChart netLiqChart;

    @BindView(R.id.progress_bar_layout)
    LinearLayout progressLayout;

    @BindView(R.id.net_liq_time_header)
    TitleBar titleBar;

    @BindView(R.id.netliq_type_combobox)
    ExtendedComboBox typeComboBox;

    @BindView(R.id.netliq_period_time_combobox)
    ExtendedComboBox periodTimeComboBox;

    /**
     * Created in onCreateView. This fragment reads and writes the view model's fields directly,
     * and its netLiqObjectArrayList is the list the adapter displays.
     */
    NetLiqTimeFragmentViewModel netLiqTimeFragmentViewModel;

    // Identifies the latest history request, so that responses to earlier ones are ignored.
    private int liquidityRequestId;

    /**
     * Kept so that init can take the default period entry from it.
     */
    protected ArrayAdapter<TranslatedString> timeArrayAdapter;

    /**
     * Posted sticky, so a fragment that registers after the post still receives the symbol to
     * show.
     */
    public static class NetLiqTimeFragmentEvent {
        public final TradeObject tradeObject;

        public NetLiqTimeFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.net_liq_by_time_fragment, container, false);
        // Binding and obtaining the view model must both happen before init, which reads the bound
        // views and the view model.
        ButterKnife.bind(this, view);
        netLiqTimeFragmentViewModel = ViewModelProviders.of(this).get(NetLiqTimeFragmentViewModel.class);
        init();
        return view;
    }

    /**
     * Needs the view to exist, because it writes to the bound title bar.
     */
    public void setTradeObject(TradeObject tradeObject) {
        netLiqTimeFragmentViewModel.setTradeObject(tradeObject);
        titleBar.setTitle(tradeObject.getCompanyName());
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky NetLiqTimeFragmentEvent already posted to
        // showNetLiqTimeFragment, which then starts loading.
        EventBus.getDefault().register(this);
    }


    public void handleTimeIntervalSelection() {
        execute();
        userTrackingService.execute("time-net-liq", "change-time-interval", null);
    }


    /**
     * Both combo boxes are set up first. The period setup creates timeArrayAdapter and the type
     * setup assigns typeSelected, and both are read further down.
     */
    private void init() {
        initTypeComboBoxAdapter();
        initPeriodTimeComboBoxAdapter();

        NetLiqTimeAdapter netLiqTimeAdapter = new NetLiqTimeAdapter(getActivity(),
                netLiqTimeFragmentViewModel.netLiqObjectArrayList);

        netLiqListView.setAdapter(netLiqTimeAdapter);
        netLiqChart.initChart();

        // Falls back to the fourth period entry only when no period is held yet, so a view model
        // that outlives the view keeps the earlier choice.
        if (netLiqTimeFragmentViewModel.timeSelected == null)
            netLiqTimeFragmentViewModel.timeSelected = timeArrayAdapter.getItem(3);
        periodTimeComboBox.setText(netLiqTimeFragmentViewModel.timeSelected.toString());

        typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq)
                + " : " + netLiqTimeFragmentViewModel.typeSelected.toString());

        // The chart is hidden on phones in landscape; tablets always show it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !SharedPreferencesUtils.isTablet()) {
            netLiqChart.setVisibility(View.GONE);
        } else netLiqChart.setVisibility(View.VISIBLE);

        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, Object selectedItem) {
                TradeObject tradeObject = (TradeObject) selectedItem;
                // While this fragment is registered, the sticky event also reaches its own
                // subscriber, which switches the screen to the chosen symbol and reloads.
                EventBus.getDefault().postSticky(new NetLiqTimeFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);

            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(TradeEvents.NewTradeEvent newTradeEvent) {
        // Trades for any other symbol are dropped, so the list only accumulates trades for the
        // symbol that was loaded.
        if (!newTradeEvent.tradeObject.getSymbol().equals(netLiqTimeFragmentViewModel.tradeObject.getSymbol()))
            return;
        netLiqTimeFragmentViewModel.addNewTrade(newTradeEvent.trade);
        notifyListViewData();
    }


    public void execute() {
        netLiqTimeFragmentViewModel.startRealTime = false;
        // Each call takes a new id, and the callback keeps its own copy. If request 1 is still
        // pending when request 2 starts, its response sees 1 != 2 at the check below and is
        // discarded.
        final int requestId = ++liquidityRequestId;
        // The displayed list is emptied and the adapter notified, and the chart is reset, so
        // nothing from the previous load shows while the new one runs.
        netLiqTimeFragmentViewModel.netLiqObjectArrayList.clear();
        notifyListViewData();
        netLiqChart.initChart();
        netLiqTimeFragmentViewModel.netLiqObjectMap.clear();
        startProgressBar();
        // Appends to the market's historical-prices link the symbol, a tick interval, a one-day
        // period and a bare "&all" flag.
        String url = String.format("%s&symbol=%s&interval=tick&period=1day",
                loaderLinksService.getHistoricalPricesLink(netLiqTimeFragmentViewModel.tradeObject.getMarketAbbr()), netLiqTimeFragmentViewModel.tradeObject.getSymbol());
        url += "&all";
        volley.httpGetJsonArrayRequest(url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        if (requestId != liquidityRequestId)
                            return;
                        Trade[] trade = null;
                        try {
                            // Each element of the response must itself be a JSON array describing
                            // one trade. Any element that fails to cast or parse abandons the
                            // whole response, hides the progress bar and leaves the list empty.
                            trade = new Trade[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray subArray = (JSONArray) jsonArray.get(i);
                                trade[i] = new Trade(subArray, netLiqTimeFragmentViewModel.tradeObject);
                            }
                        } catch (Exception e) {
                            stopProgressBar();
                            return;
                        }
                        netLiqTimeFragmentViewModel.fillTrades(trade);
                        // The chart receives the same list the adapter shows, so both reflect the
                        // rows built by fillTrades.
                        netLiqChart.addNetLiqTimeValues(netLiqTimeFragmentViewModel.netLiqObjectArrayList);
                        notifyListViewData();
                        stopProgressBar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the progress bar is hidden; the list stays as
                        // execute left it, empty.
                        stopProgressBar();
                    }
                });
    }


    public void startProgressBar() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void stopProgressBar() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter here is the NetLiqTimeAdapter installed in init.
     */
    private void notifyListViewData() {
        ((ArrayAdapter) netLiqListView.getAdapter()).notifyDataSetChanged();
    }


    private void initTypeComboBoxAdapter() {
        String[] arabicStrings = getResources().getStringArray(R.array.ar_net_liq_array_types);
        String[] englishStrings = getResources().getStringArray(R.array.en_net_liq_array_types);
        ArrayList<TranslatedString> fieldsArabicEnglishes = getFieldsArabicEnglishes(arabicStrings, englishStrings);

        final ArrayAdapter typeAdapter = new ArrayAdapter(getActivity(), R.layout.alert_dialog_spinner_item,
                fieldsArabicEnglishes);
        typeComboBox.setArrayList(fieldsArabicEnglishes);
        // The listener is only constructed here; this fragment keeps no reference to it.
        new NetLiqTypeClickListener(netLiqTimeFragmentViewModel.tradeObject, typeComboBox);

        typeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedobj, long id) {
                typeComboBox.setSelectItem(selectedobj);
                typeComboBox.setSelectIndex(position);
                // Dispatches on the entry's field key, the English string, not on the Arabic
                // display text.
                handleSelection(((TranslatedString) typeComboBox.getSelectItem()).getFieldKey());
                typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq)
                        + " : " + netLiqTimeFragmentViewModel.typeSelected.toString());
            }
        });
        // The second type entry is the default type.
        netLiqTimeFragmentViewModel.typeSelected = (TranslatedString) typeAdapter.getItem(1);
        typeComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeComboBox.showDialog(getFragmentManager());
            }
        });

    }


    /**
     * The keys "price", "time" and "date" each post sticky events that show the matching fragment
     * for the current symbol, then log a tracking event. Any other key does nothing. Unlike the
     * other two cases, "time" posts no HideFragment before showing a new time fragment.
     */
    private void handleSelection(String key) {
        switch (key) {
            case "price":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
                EventBus.getDefault().postSticky(new NetLiqPriceFragment.NetLiqPriceFragmentEvent(netLiqTimeFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-price-net-liq", null);
                break;

            case "time":
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqTimeFragment()));
                EventBus.getDefault().postSticky(new NetLiqTimeFragmentEvent(netLiqTimeFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-time-net-liq", null);
                break;

            case "date":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqDateFragment()));
                EventBus.getDefault().postSticky(new NetLiqDateFragment.NetLiqDateFragmentEvent(netLiqTimeFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-date-net-liq", null);
                break;
        }
    }


    private void initPeriodTimeComboBoxAdapter() {
        String[] arabicStrings = getResources().getStringArray(R.array.ar_net_liq_array_time_periods);
        String[] englishStrings = getResources().getStringArray(R.array.en_net_liq_array_time_periods);
        ArrayList<TranslatedString> fieldsArabicEnglishes = getFieldsArabicEnglishes(arabicStrings, englishStrings);

        timeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item,
                fieldsArabicEnglishes);
        periodTimeComboBox.setArrayList(fieldsArabicEnglishes);

        periodTimeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedobj, long id) {
                periodTimeComboBox.setSelectItem(selectedobj);
                // Stores the chosen period, then reloads through handleTimeIntervalSelection.
                netLiqTimeFragmentViewModel.timeSelected = (TranslatedString) periodTimeComboBox.getSelectItem();
                handleTimeIntervalSelection();
            }
        });

        periodTimeComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodTimeComboBox.showDialog(getFragmentManager());
            }
        });

    }

    /**
     * Pairs the two arrays by index: entry i displays arabicStrings[i] and uses englishStrings[i]
     * as its key. If the English array held "price" at index 0, the first entry would dispatch to
     * the price view. The English array must be at least as long as the Arabic one, or the loop
     * runs past its end.
     */
    private ArrayList<TranslatedString> getFieldsArabicEnglishes(String[] arabicStrings, String[] englishStrings) {
        ArrayList<TranslatedString> fieldsArabicEnglishes = new ArrayList<>();
        for (int i = 0; i < arabicStrings.length; i++) {
            TranslatedString arabicEnglish = new TranslatedString();
            arabicEnglish.setDisplayName(arabicStrings[i]);
            arabicEnglish.setFieldKey(englishStrings[i]);
            fieldsArabicEnglishes.add(arabicEnglish);
        }
        return fieldsArabicEnglishes;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNetLiqTimeFragment(NetLiqTimeFragmentEvent event) {
        // The symbol is set before execute because execute builds its URL from the view model's
        // tradeObject.
        setTradeObject(event.tradeObject);
        marketStreamerServices.subscribeTASMessage(event.tradeObject);
        execute();
    }

}
