/*
 * Shows a company's net liquidity over a chosen past period, as a list and a chart, and lets the
 * user switch to the time or price breakdowns. onCreateView binds the views, gets the view model
 * and runs init, which fills both combo boxes, picks the default type and period, and turns the
 * period into from and to dates. Loading waits for the sticky NetLiqDateFragmentEvent, which
 * arrives once onStart registers with EventBus; its handler stores the company and calls
 * loadLiquidity. loadLiquidity fetches the history over Volley, parses it into NetLiqDateObject
 * rows held in the view model, and refreshes the shared list adapter and the chart.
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
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NetLiqDateFragment extends BaseFragment {
    /**
     * Formats both ends of the requested interval as yyyy-MM-dd. Fixing the locale keeps the
     * output independent of the device locale. Being static, one formatter is shared by every
     * instance of this fragment.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    @BindView(R.id.netliq_type_combobox)
    ExtendedComboBox typeComboBox;
    @BindView(R.id.netliq_period_date_combobox)
    ExtendedComboBox periodDateComboBox;
    @BindView(R.id.net_liq_date_list_view)
    ListView netLiqListView;
    @BindView(R.id.progress_bar_layout)
    LinearLayout progressLayout;
    @BindView(R.id.netliq_date_chart_view)
    NetLiqChart netLiqChart;
    @BindView(R.id.net_liq_date_header)
    TitleBar titleBar;
    /**
     * Holds the company, selections, dates and rows. It comes from ViewModelProviders in
     * onCreateView, so it survives view recreation and keeps dateSelected across it.
     */
    NetLiqDateFragmentViewModel netLiqDateFragmentViewModel;
    // Identifies the latest history request, so that responses to earlier ones are ignored.
    private int liquidityRequestId;
    /**
     * Used only so init can read the default period at index 2; the combo box gets the same list
     * through setArrayList.
     */
    private ArrayAdapter<TranslatedString> dateArrayAdapter;

    /**
     * ButterKnife.bind has to run before init, which touches every bound view, and the view model
     * has to exist before init reads and writes its selections.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.net_liq_by_date_fragment, container, false);
        ButterKnife.bind(this, rootView);
        netLiqDateFragmentViewModel = ViewModelProviders.of(this).get(NetLiqDateFragmentViewModel.class);
        init();
        return rootView;
    }

    public void setTradeObject(TradeObject tradeObject) {
        netLiqDateFragmentViewModel.setTradeObject(tradeObject);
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
        EventBus.getDefault().register(this);
    }

    private void init() {
        initTypeComboBoxAdapter();
        initPeriodDateComboBoxAdapter();
        // The adapter is given the view model's list itself, so the later clear and add calls on
        // tradeObjectList change what the list shows once notifyListViewData runs.
        NetLiqDateAdapter adapter = new NetLiqDateAdapter(getActivity(), netLiqDateFragmentViewModel.tradeObjectList);
        netLiqListView.setAdapter(adapter);
        netLiqChart.initChart();
        // dateSelected lives in the view model, so the third period becomes the default only when
        // none is stored yet; typeSelected, by contrast, is set to the third type on every init by
        // initTypeComboBoxAdapter.
        if (netLiqDateFragmentViewModel.dateSelected == null) {
            netLiqDateFragmentViewModel.setDateSelected(dateArrayAdapter.getItem(2));
        }
        typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq) + " : " + netLiqDateFragmentViewModel.typeSelected.toString());
        periodDateComboBox.setText(netLiqDateFragmentViewModel.dateSelected.toString());
        // fromDate and toDate are set here, before any load, because loadLiquidity builds its URL
        // from them.
        handleDateIntervalSelection();
        // On a phone in landscape the chart is hidden and the spinner is turned off; otherwise the
        // spinner shows until a response or error ends loading.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                && !SharedPreferencesUtils.isTablet()) {
            netLiqChart.setVisibility(View.GONE);
            stopLoading();
        } else {
            startLoading();
        }
        // Picking a company in the title bar search posts a sticky event that this registered
        // fragment receives, reloading for the new company, and records the choice for this screen
        // under the fragment's tag.
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, Object selectedObject) {

                TradeObject tradeObject = (TradeObject) selectedObject;
                EventBus.getDefault().postSticky(new NetLiqDateFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);

            }
        });
    }

    /**
     * Sets toDate to the current date and fromDate to the current date moved back by the chosen
     * interval, selected by the period's field key, the English entry of the pair. For "3months",
     * getFromDate(Calendar.MONTH, -3) goes back three months, and both ends are formatted with
     * DATE_FORMAT. Each call also reports the change to user tracking.
     */
    private void handleDateIntervalSelection() {
        String fDate = null, tDate = null;
        Calendar cal = Calendar.getInstance();
        Date date = null;
        tDate = DATE_FORMAT.format(cal.getTime());
        switch (netLiqDateFragmentViewModel.dateSelected.getFieldKey()) {
            case "week":
                date = getFromDate(Calendar.WEEK_OF_MONTH, -1);
                break;
            case "month":
                date = getFromDate(Calendar.MONTH, -1);
                break;
            case "3months":
                date = getFromDate(Calendar.MONTH, -3);
                break;
            case "6months":
                date = getFromDate(Calendar.MONTH, -6);
                break;
            case "year":
                date = getFromDate(Calendar.YEAR, -1);
                break;
            case "2years":
                date = getFromDate(Calendar.YEAR, -2);
                break;
        }
        fDate = DATE_FORMAT.format(date);

        netLiqDateFragmentViewModel.setFromDate(fDate);
        netLiqDateFragmentViewModel.setToDate(tDate);

        userTrackingService.execute("date-net-liq", "change-date-interval", null);
    }

    /**
     * Starts from a fresh calendar set to now and adds value to field. Calendar.add adjusts the
     * larger fields, so going back one month from January lands in December of the previous year.
     */
    private Date getFromDate(int field, int value) {
        Calendar cal = Calendar.getInstance();
        cal.add(field, value);
        return cal.getTime();
    }

    /**
     * Clears the old rows, resets the chart and shows the spinner before the request, so the
     * previous period's or company's data is not shown while the new one loads.
     */
    private void loadLiquidity() {
        // Each call takes a new id. The response handler compares it with the latest id, so when
        // the period or company changes quickly, only the last request's response fills the list.
        final int requestId = ++liquidityRequestId;
        this.netLiqDateFragmentViewModel.tradeObjectList.clear();
        notifyListViewData();
        netLiqChart.initChart();
        startLoading();
        // The parameters begin with "&", so they extend the query already in the historical
        // liquidity link for the company's market; "&json" is appended last.
        String url = String.format("%s&symbol=%s&fromDate=%s&toDate=%s",
                loaderLinksService.getHistoricalLiquidityLink(netLiqDateFragmentViewModel.tradeObject.getMarketAbbr()),
                netLiqDateFragmentViewModel.tradeObject.getSymbol(), netLiqDateFragmentViewModel.fromDate,
                netLiqDateFragmentViewModel.toDate) + "&json";
        volley.httpGetStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops the response of a request that a later call has superseded, so its
                        // rows do not mix with the current ones.
                        if (requestId != liquidityRequestId)
                            return;
                        NetLiqDateObject[] result = null;
                        try {
                            // The body is a JSON object whose "data" member is an array; each
                            // element is itself an array that NetLiqDateObject.fillFromJson reads.
                            JSONArray jsonArray = ((JSONObject) new JSONTokener(response).nextValue()).getJSONArray("data");
                            result = new NetLiqDateObject[jsonArray.length()];
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONArray jsonObject = (JSONArray) jsonArray.get(index);
                                NetLiqDateObject v = new NetLiqDateObject();
                                v.fillFromJson(jsonObject);
                                result[index] = v;
                            }
                        } catch (Exception e) {
                        }

                        // When parsing fails, result is either null or ends in null entries, and
                        // addRowWithTradeObject then adds nothing, since it returns on null and
                        // reads from the last entry first.
                        netLiqDateFragmentViewModel.addRowWithTradeObject(result, getContext());
                        notifyListViewData();
                        stopLoading();
                        // The chart is given the whole list the view model has just filled.
                        netLiqChart.addNetLiqDateValues(netLiqDateFragmentViewModel.tradeObjectList);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only hides the spinner; the list and chart stay as loadLiquidity cleared
                        // them.
                        stopLoading();
                    }
                });
    }

    public void stopLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    public void startLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The raw cast works only while the adapter set in init is an ArrayAdapter.
     */
    private void notifyListViewData() {
        ((ArrayAdapter) netLiqListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds the type choices from paired Arabic and English arrays, where the English entry is
     * the key that handleSelection switches on, and selects the third type.
     */
    private void initTypeComboBoxAdapter() {
        ArrayList<TranslatedString> fields = getFieldsArabicEnglishes(getResources().getStringArray(R.array.ar_net_liq_array_types),
                getResources().getStringArray(R.array.en_net_liq_array_types));
        ArrayAdapter<TranslatedString> adapter = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item, fields);
        typeComboBox.setArrayList(fields);
        typeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedObject, long id) {
                typeComboBox.setSelectItem(selectedObject);
                typeComboBox.setSelectIndex(position);
                typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq) + " : " + netLiqDateFragmentViewModel.typeSelected.toString());
                // Navigation follows the chosen item's field key, not typeSelected.
                handleSelection(((TranslatedString) typeComboBox.getSelectItem()).getFieldKey());
            }
        });
        netLiqDateFragmentViewModel.setTypeSelected(adapter.getItem(2));
        typeComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeComboBox.showDialog(getFragmentManager());
            }
        });
    }

    /**
     * For "time" and "price", hides the current fragment, shows a new fragment of that kind and
     * posts its sticky event with the same company, so that fragment loads once it starts. "date"
     * shows a fresh NetLiqDateFragment without hiding first. Any other key does nothing. Each
     * handled key records a tracking event.
     */
    private void handleSelection(String selection) {
        switch (selection) {
            case "date":
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqDateFragment()));
                EventBus.getDefault().postSticky(new NetLiqDateFragmentEvent(netLiqDateFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-date-net-liq", null);
                break;
            case "time":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqTimeFragment()));
                EventBus.getDefault().postSticky(new NetLiqTimeFragment.NetLiqTimeFragmentEvent(netLiqDateFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-time-net-liq", null);
                break;
            case "price":
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
                EventBus.getDefault().postSticky(new NetLiqPriceFragment.NetLiqPriceFragmentEvent(netLiqDateFragmentViewModel.tradeObject));
                userTrackingService.execute("net-liq", "show-company-price-net-liq", null);
                break;
        }
    }

    private void initPeriodDateComboBoxAdapter() {
        ArrayList<TranslatedString> fields = getFieldsArabicEnglishes(getResources().getStringArray(R.array.ar_net_liq_array_date_periods),
                getResources().getStringArray(R.array.en_net_liq_array_date_periods));
        dateArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item, fields);
        periodDateComboBox.setArrayList(fields);
        periodDateComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedObject, long id) {
                periodDateComboBox.setSelectItem(selectedObject);
                typeComboBox.setText(getActivity().getResources().getString(R.string.ar_the_liq) + " : " + netLiqDateFragmentViewModel.typeSelected.toString());
                // The order matters: the period is stored first, the dates are derived from it,
                // and only then does loadLiquidity read fromDate and toDate for the same company.
                netLiqDateFragmentViewModel.setDateSelected((TranslatedString) periodDateComboBox.getSelectItem());
                handleDateIntervalSelection();
                loadLiquidity();
            }
        });
        periodDateComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodDateComboBox.showDialog(getFragmentManager());
            }
        });
    }

    /**
     * Pairs the entries by index, with the Arabic string as display name and the English one as
     * field key. The loop follows the Arabic array's length, so the English array must be at least
     * as long, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private ArrayList<TranslatedString> getFieldsArabicEnglishes(String[] arabics, String[] englishes) {
        ArrayList<TranslatedString> translatedStrings = new ArrayList<>();
        for (int index = 0; index < arabics.length; index++) {
            TranslatedString translatedString = new TranslatedString();
            translatedString.setDisplayName(arabics[index]);
            translatedString.setFieldKey(englishes[index]);
            translatedStrings.add(translatedString);
        }
        return translatedStrings;
    }

    /**
     * Sticky on the main thread: the last posted event is delivered on each register in onStart,
     * so the fragment loads at once and again after every restart, with view updates on the UI
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNetLiqDateFragment(NetLiqDateFragmentEvent event) {
        setTradeObject(event.tradeObject);
        loadLiquidity();
    }

    /**
     * Carries the company to show. It is posted sticky, so a fragment created afterwards still
     * receives it when it registers.
     */
    public static class NetLiqDateFragmentEvent {
        public final TradeObject tradeObject;

        public NetLiqDateFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }

    }
}
