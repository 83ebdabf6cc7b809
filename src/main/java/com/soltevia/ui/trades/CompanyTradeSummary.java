/*
 * Shows, for one company, today's trades grouped by price as buy and sell totals, in a list and,
 * in portrait, a chart. A search selection posts a sticky CompanySummaryTradeEvent. Its subscriber
 * sets the view model's trade object, subscribes to live trades and calls loadTrades, which clears
 * the shared state, fetches the tick history and feeds the result to the view model, adapter and
 * chart. Live NewTradeEvents arrive between onStart and onStop and go to the view model, which
 * holds them until the history is merged. Picking a Types value in the combo box changes the
 * headers and the adapter mode, then reloads.
 */
package com.soltevia.ui.trades;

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
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanySummaryAdapter;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class CompanyTradeSummary extends BaseFragment {

    @BindView(R.id.company_trade_summary_fragment_title)
    TitleBar titleBar;

    @BindView(R.id.company_trade_summary_list_view)
    ListView listView;

    @BindView(R.id.company_trade_summary_combo_box)
    ExtendedComboBox comboBox;

    @BindView(R.id.company_trade_summary_header_1)
    MyTextView firstHeaderText;

    @BindView(R.id.company_trade_summary_header_2)
    MyTextView secondHeaderText;

    @BindView(R.id.company_trade_summary_header_3)
    MyTextView thirdHeaderText;

    @BindView(R.id.company_trade_summary_header_4)
    MyTextView fourthHeaderText;

    @BindView(R.id.progress_bar_layout)
    LinearLayout progressBar;

    @BindView(R.id.trade_chart)
    TradeSummaryChart tradeSummaryChart;
    /**
     * Scoped to this fragment through ViewModelProviders, so the selected type, trade object and
     * summary rows outlive a rotation while the views are rebuilt.
     */
    CompanyTradeSummaryViewModel companyTradeSummaryViewModel;
    // Identifies the latest history request, so that responses to earlier ones are ignored.
    private int tradesRequestId;
    /**
     * Built on the view model's tradeSummaryArrayList instance, so refilling that list in place
     * and notifying is enough to redraw the rows.
     */
    private CompanySummaryAdapter companySummaryAdapter;

    public CompanyTradeSummary() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_trade_summary_fragment, container, false);
        // Binding and fetching the view model must both come before init, because init uses the
        // bound views and reads typeSelected.
        ButterKnife.bind(this, view);
        companyTradeSummaryViewModel = ViewModelProviders.of(this).get(CompanyTradeSummaryViewModel.class);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus hands sticky events to a new registration, so each start replays the last
        // CompanySummaryTradeEvent: it subscribes to live trades again and reloads the history.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Trades published while stopped are neither received nor held, and the reload on the next
        // start covers the gap.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.company_trade_summary_combo_box)
    public void showComboBoxDialog() {
        comboBox.showDialog(getFragmentManager());
    }

    private void init() {
        tradeSummaryChart.initChart();
        initComboBox();
        // initComboBox runs first, so the adapter gets the type that is already chosen rather than
        // a null one.
        companySummaryAdapter = new CompanySummaryAdapter(getActivity(), companyTradeSummaryViewModel.tradeSummaryArrayList, companyTradeSummaryViewModel.typeSelected);
        listView.setAdapter(companySummaryAdapter);
        // In landscape only the list is shown; the chart is hidden but still filled by loadTrades.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tradeSummaryChart.setVisibility(View.GONE);
        } else {
            tradeSummaryChart.setVisibility(View.VISIBLE);
        }
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object companyName) {
                // Posted as sticky so this fragment's own subscriber handles it now and the
                // selection is replayed on later starts.
                EventBus.getDefault().postSticky(new CompanySummaryTradeEvent(((TradeObject) companyName)));
                // Also stores the chosen instrument under this fragment's tag through the
                // inherited screen service.
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), ((TradeObject) companyName));
            }
        });
    }

    /**
     * Clears the current summary, requests today's tick history and rebuilds the list and chart
     * from it. Live trades keep arriving meanwhile and are merged once the response is in.
     */
    public void loadTrades() {
        // With the flag false, the view model buffers live trades in onHoldTrades instead of
        // grouping them, so fillData can apply them after the history.
        companyTradeSummaryViewModel.startRealTime = false;
        final int requestId = ++tradesRequestId;
        // The list is cleared and redrawn before the map is cleared, so the screen is empty while
        // the request is in flight.
        companyTradeSummaryViewModel.tradeSummaryArrayList.clear();
        notifyListViewData();
        companyTradeSummaryViewModel.tradeSummaryMap.clear();
        tradeSummaryChart.initChart();
        String tradeUrl = loaderLinksService.getHistoricalPricesLink(companyTradeSummaryViewModel.tradeObject.getMarketAbbr());
        // With base link L and symbol S this gives "L&symbol=S&interval=tick&period=1day&all".
        // Because the parameters start with '&', the link L must already carry a query.
        String historicalPricesUrl = String.format("%s&symbol=%s&interval=tick&period=1day", tradeUrl, companyTradeSummaryViewModel.tradeObject.getSymbol()) + "&all";
        volley.httpGetJsonArrayRequest(historicalPricesUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (requestId != tradesRequestId)
                    return;
                try {
                    // The array is sized to the response. A slot stays null when the symbol lookup
                    // returns null, and the view model skips null trades.
                    Trade[] trades = new Trade[response.length()];
                    for (int i = 0; i < response.length(); i++) {
                        // Each element must itself be a JSON array; any other shape throws a
                        // ClassCastException, which the catch below handles.
                        JSONArray arrayObject = (JSONArray) response.get(i);
                        TradeObject tradeObject = tradeObjectsService.getTradeObject(companyTradeSummaryViewModel.tradeObject.getSymbol());
                        if (tradeObject != null) {
                            trades[i] = new Trade(arrayObject, tradeObject);
                        }
                    }
                    // Groups the history first and the held live trades second, then rebuilds the
                    // sorted rows.
                    companyTradeSummaryViewModel.fillData(trades);
                    companySummaryAdapter.setValues(companyTradeSummaryViewModel.tradeSummaryArrayList);
                    // Only the series for the current type is added to the chart. handleClick sets
                    // the type before calling this method, so a switch takes effect on the reload.
                    switch (companyTradeSummaryViewModel.typeSelected) {
                        case BY_TRADES:
                            tradeSummaryChart.addNetLiqTradesValues(companyTradeSummaryViewModel.tradeSummaryArrayList);
                            break;
                        case BY_VALUE:
                            tradeSummaryChart.addNetLiqValueValues(companyTradeSummaryViewModel.tradeSummaryArrayList);
                            break;
                        case BY_VOLUME:
                            tradeSummaryChart.addNetLiqVolumeValues(companyTradeSummaryViewModel.tradeSummaryArrayList);
                            break;
                    }
                    notifyListViewData();
                    stopLoading();
                    // Set only after a successful merge; from now on live trades are grouped as
                    // soon as they arrive.
                    companyTradeSummaryViewModel.startRealTime = true;
                } catch (Exception e) {
                    // A parse failure is handled like a failed request: startRealTime stays false
                    // and the progress bar is hidden.
                    stopLoading();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error startRealTime stays false, so live trades keep piling up in
                // onHoldTrades until a later load succeeds.
                stopLoading();
            }
        });
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Stores the new type on the view model and the adapter before reloading, so the response
     * draws the chart series that matches the new type.
     */
    private void handleClick(Types index) {
        companyTradeSummaryViewModel.setTypeSelected(index);
        companySummaryAdapter.setTypes(index);
        loadTrades();
        setTableHeaders(index);
        userTrackingService.execute("company-trade-summary", "handle-state", null);
    }

    /**
     * Sets the first three column headers for the given type.
     */
    private void setTableHeaders(Types typeSelect) {
        switch (typeSelect) {
            case BY_TRADES:
                setHeaderTradesTexts();
                break;
            case BY_VALUE:
                setHeaderValueTexts();
                break;
            case BY_VOLUME:
                setHeaderVolumeTexts();
                break;
        }
    }

    private void setHeaderTradesTexts() {
        firstHeaderText.setText(getString(R.string.ar_sell_trades));
        secondHeaderText.setText(getString(R.string.ar_buy_trades));
        thirdHeaderText.setText(R.string.the_trades);
    }

    private void setHeaderVolumeTexts() {
        firstHeaderText.setText(getString(R.string.sell_amount));
        secondHeaderText.setText(getString(R.string.buy_amount));
        thirdHeaderText.setText(getString(R.string.the_volume));
    }

    private void setHeaderValueTexts() {
        firstHeaderText.setText(getString(R.string.sell_value));
        secondHeaderText.setText(getString(R.string.buy_value));
        thirdHeaderText.setText(getString(R.string.the_value));
    }

    /**
     * Delivered on the main thread, so it never touches the view model at the same time as the
     * response listener does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(TradeEvents.NewTradeEvent tradeEvent) {
        // Trades for other symbols are dropped, because the stream can carry more than the
        // instrument shown here.
        if (!tradeEvent.tradeObject.getSymbol().equals(companyTradeSummaryViewModel.tradeObject.getSymbol())) {
            return;
        }
        companyTradeSummaryViewModel.addNewTrade(tradeEvent.trade);
        // Only the list is refreshed; the chart keeps the values drawn at the last load.
        notifyListViewData();
    }

    private void notifyListViewData() {
        // The cast needs the adapter set in init to be an ArrayAdapter; anything else throws a
        // ClassCastException.
        ArrayAdapter arrayAdapter = (ArrayAdapter) listView.getAdapter();
        arrayAdapter.notifyDataSetChanged();
    }

    private void initComboBox() {
        // The combo box lists the values in the order they are added here.
        ArrayList<Types> values = new ArrayList<>();
        values.add(Types.BY_TRADES);
        values.add(Types.BY_VOLUME);
        values.add(Types.BY_VALUE);
        comboBox.setArrayList(values);
        comboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int i, Object value, long l) {
                // The selected value drives the reload. The label is then read from the dialog
                // adapter at position i and shown as the combo box text.
                handleClick((Types) value);
                Types types = (Types) ((adapterView.getAdapter()).getItem(i));
                comboBox.setText(types.toString());
            }
        });
        // Filled only when empty, so a type kept in the view model across a recreation is not
        // reset to the combo box default.
        if (companyTradeSummaryViewModel.typeSelected == null) {
            companyTradeSummaryViewModel.setTypeSelected((CompanyTradeSummary.Types) comboBox.getSelectItem());
        }
        setTableHeaders(companyTradeSummaryViewModel.typeSelected);
        comboBox.setText(companyTradeSummaryViewModel.typeSelected.toString());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showCompanySummaryTradeFragment(CompanySummaryTradeEvent companySummaryTradeEvent) {
        companyTradeSummaryViewModel.setTradeObject(companySummaryTradeEvent.tradeObject);
        marketStreamerServices.subscribeTASMessage(companySummaryTradeEvent.tradeObject);
        loadTrades();
        // The title comes from the trade object that was just stored on the view model.
        titleBar.setTitle(companyTradeSummaryViewModel.tradeObject.getCompanyName());
    }


    /**
     * The summary modes. toString gives the localized label through the application context, which
     * is what the combo box shows.
     */
    public enum Types {
        BY_TRADES,
        BY_VOLUME,
        BY_VALUE;

        @Override
        public String toString() {
            switch (this) {
                case BY_TRADES:
                    return MainActivity.getAppContext().getResources().getString(R.string.by_trades);
                case BY_VALUE:
                    return MainActivity.getAppContext().getResources().getString(R.string.by_value);
                case BY_VOLUME:
                    return MainActivity.getAppContext().getResources().getString(R.string.by_volume);
                default:
                    // Reached only by a constant without a case above, and all three current
                    // constants have one.
                    throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
            }
        }
    }

    /**
     * Carries the instrument chosen in the search view to the fragment's sticky subscriber.
     */
    public static class CompanySummaryTradeEvent {
        public final TradeObject tradeObject;

        public CompanySummaryTradeEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
