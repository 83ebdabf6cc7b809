/*
 * Full-screen list of one trade object's trades, with a filter bar, a search box to switch objects
 * and a link to the trade summary. A view model keeps the object, the list the adapter shows, the
 * filter and the real-time flag. Sticky EventBus events drive the screen. A fragment event links
 * an object, subscribes its live stream and downloads the day's tick history, and a filter event
 * stores a filter and reloads. Live trades for the linked symbol go to the view model, and
 * stopLoading hides the mask and toggles the no-items message.
 */
package com.soltevia.ui.trades;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONTokener;

public class CompanyTradesFragment extends BaseFragment implements TradeReceiver {

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindView(R.id.layout_company_trades_fragment_list_view)
    ListView companyTradesListView;

    @BindView(R.id.company_trade_fragment_title)
    TitleBar titleBar;

    @BindView(R.id.new_filter_added_layout)
    LinearLayout filterBarLayout;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.added_filters_container)
    LinearLayout filterTextViewContainer;
    @BindView(R.id.delete_the_filter)
    ImageView deleteFilterImage;
    @BindView(R.id.add_new_filter_text_view)
    MyTextView addingNewFilterTextView;
    @BindView(R.id.add_new_filter_image_view)
    ImageView addingNewFilterImage;
    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;

    @BindView(R.id.company_trade_summary_text_view)
    MyTextView tradeSummaryTextView;

    @BindView(R.id.company_trade_summary_image_view)
    ImageView tradeSummaryImageView;

    /**
     * Obtained in onCreateView before init, because the adapter is built on its tradesList. Coming
     * from ViewModelProviders, it survives configuration changes of this fragment.
     */
    CompanyTradesFragmentViewModel companyTradesFragmentViewModel;

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky fragment, filter and reconnect events still
        // posted, so each start re-links the object and reloads its trades.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Between onStop and the next onStart, no live trades reach the list.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View companyTradesFragmentLayout = inflater.inflate(R.layout.layout_company_trades_fragment, container, false);
        ButterKnife.bind(this, companyTradesFragmentLayout);

        companyTradesFragmentViewModel = ViewModelProviders.of(this).get(CompanyTradesFragmentViewModel.class);

        init(companyTradesFragmentLayout);

        return companyTradesFragmentLayout;
    }

    private void init(View companyTradesFragmentLayout) {

        // The adapter is built on the view model's list, so every change to that list must be
        // followed by notifyListView.
        CompanyTradesAdapter adapter = new CompanyTradesAdapter(companyTradesFragmentLayout.getContext(), companyTradesFragmentViewModel.tradesList);

        this.addingNewFilterTextView.setText(getResources().getString(R.string.add_new_filter));

        this.filterTextViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        this.deleteFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filter, then reloads the current symbol's trades without it.
                deleteFilter();

                downloadTrades(companyTradesFragmentViewModel.tradeObject.getSymbol());
            }
        });
        this.addingNewFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        this.addingNewFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        this.companyTradesListView.setAdapter(adapter);

        tradeSummaryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompanySummary();
            }
        });

        tradeSummaryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompanySummary();
            }
        });

        titleBar.getSearchView()
                .setOnItemClickListener(new SearchViewOnItemSelected() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object item) {
                        TradeObject tradeObject = (TradeObject) item;

                        // Posting sticky replaces the previous fragment event. This fragment is
                        // registered, so it receives the event in showCompanyTradesFragment and
                        // reloads for the chosen object.
                        EventBus.getDefault().postSticky(new CompanyTradesFragmentEvent(tradeObject));
                        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
                    }
                });
    }

    private void showCompanySummary() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyTradeSummary()));
        // Both events are sticky, so the summary fragment gets the current trade object once it
        // registers.
        EventBus.getDefault().postSticky(new CompanyTradeSummary.CompanySummaryTradeEvent(companyTradesFragmentViewModel.tradeObject));
    }

    private void showFilterDialog() {
        TradesFilterDialog tradesFilterDialog = new TradesFilterDialog();
        // The dialog receives the current filter, which is null when none is set, through a sticky
        // event posted before it is shown.
        EventBus.getDefault().postSticky(new TradesFilterDialog.CompanyTradesFilterDialogEvent(companyTradesFragmentViewModel.tradesFilter));
        tradesFilterDialog.show(getFragmentManager(), "");

        userTrackingService.execute("company-trades", "show-filter-dialog", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewTrade(TradeEvents.NewTradeEvent newTradeEvent) {
        // Trades are matched by symbol, not by object equality; every trade for the linked symbol
        // is handed to the view model.
        if (!newTradeEvent.tradeObject.getSymbol().equals(companyTradesFragmentViewModel.tradeObject.getSymbol()))
            return;

        companyTradesFragmentViewModel.addingNewTrade(newTradeEvent);
        notifyListView();
    }

    private void startLoading() {
        this.waitingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeListItems() {
        clearListView();
    }

    public void stopLoading() {
        this.waitingMask.setVisibility(View.GONE);
        // The no-items message uses the adapter's count after the view model has ended loading.
        // INVISIBLE rather than GONE keeps its space in the layout.
        companyTradesFragmentViewModel.stopLoading();

        if (companyTradesListView.getAdapter().getCount() <= 0) {
            noItemsContainer.setVisibility(View.VISIBLE);
        } else
            noItemsContainer.setVisibility(View.INVISIBLE);

        notifyListView();
    }

    @Override
    public void addRowWithTradeObject(ArrayList<Trade> aggregatedTrades) {
        companyTradesFragmentViewModel.addRowWithTradeObject(aggregatedTrades);
        notifyListView();
    }

    /**
     * Needs a linked trade object: the title comes from it, and startRealTime is reset before the
     * download starts.
     */
    public void initTrades() {
        titleBar.setTitle(companyTradesFragmentViewModel.tradeObject.getCompanyName());
        startLoading();
        companyTradesFragmentViewModel.startRealTime = false;

        downloadTrades(companyTradesFragmentViewModel.tradeObject.getSymbol());
    }

    public void downloadTrades(String symbol) {
        // Clears first, so a Category, an empty body or a failed parse leaves an empty list, and
        // stopLoading then shows the no-items message.
        clearListView();
        // Categories have no trade history to request, so loading ends at once.
        if (companyTradesFragmentViewModel.tradeObject instanceof Category) {
            stopLoading();
            return;
        }

        String url = String.format("%s&symbol=%s&interval=tick&period=1day&all",
                loaderLinksService.getHistoricalPricesLink(companyTradesFragmentViewModel.tradeObject.getMarketAbbr()), symbol);

        this.volley.httpGetStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                // symbol is captured per request. A response for a symbol that is no longer linked
                // is dropped, and the later request is left to end loading.
                if (!symbol.equals(companyTradesFragmentViewModel.tradeObject.getSymbol()))
                    return;
                if (res == null || res.isEmpty())
                    stopLoading();
                else {
                    try {
                        JSONArray resultsArray = (JSONArray) new JSONTokener(res).nextValue();
                        ArrayList<Trade> TradesList = new ArrayList<>();

                        for (int i = 0; i < resultsArray.length(); i++) {
                            // Each element must be a JSON array. Any other element, or a body that
                            // is not an array, throws and ends loading through the catch.
                            JSONArray tradesJsonArray = (JSONArray) resultsArray.get(i);

                            // If the service cannot find the symbol, no rows are built and the
                            // empty list shows the no-items message.
                            TradeObject tradeObject = tradeObjectsService.getTradeObject(symbol);
                            if (tradeObject != null) {
                                TradesList.add(new Trade(tradesJsonArray, tradeObject));
                            }
                        }

                        // Clears again to discard any rows put into tradesList while the request
                        // was in flight.
                        removeListItems();
                        addRowWithTradeObject(TradesList);
                        stopLoading();

                    } catch (Exception e) {
                        stopLoading();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (symbol.equals(companyTradesFragmentViewModel.tradeObject.getSymbol()))
                    stopLoading();
            }
        });

    }


    public void notifyListView() {
        ((ArrayAdapter) companyTradesListView.getAdapter()).notifyDataSetChanged();
    }

    public void deleteFilter() {
        companyTradesFragmentViewModel.setTradesFilter(null);
        filterBarLayout.setVisibility(View.GONE);

        // Places the list directly below the header with no margins, filling the rest of the
        // parent; showFilterBar sets the same parameters.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_company_trades_fragment_header1);
        layoutParams.setMargins(0, 0, 0, 0);

        companyTradesListView.setLayoutParams(layoutParams);
        addingNewFilterTextView.setText(getResources().getString(R.string.add_new_filter));
    }

    public void showFilterBar() {
        // Needs a non-null tradesFilter; both callers reach here only with one set.
        filterBarLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_company_trades_fragment_header1);
        layoutParams.setMargins(0, 0, 0, 0);

        companyTradesListView.setLayoutParams(layoutParams);

        // Replaces any previous summary with one single-line text view, cut off with an ellipsis
        // at the end.
        filterTextViewContainer.removeAllViews();
        String filterHTML = "";
        // Null conditions add nothing, so a filter with only a volume condition shows only that
        // part.
        filterHTML += getConditionString(getResources(), companyTradesFragmentViewModel.tradesFilter.getPriceCondition());
        filterHTML += getConditionString(getResources(), companyTradesFragmentViewModel.tradesFilter.getValueCondition());
        filterHTML += getConditionString(getResources(), companyTradesFragmentViewModel.tradesFilter.getVolumeCondition());
        MyTextView filterTextView = new MyTextView(getActivity());
        filterTextView.setEllipsize(TextUtils.TruncateAt.END);
        filterTextView.setMaxLines(1);
        filterTextView.setTextSize(13);

        filterTextView.setText(Html.fromHtml(filterHTML));
        filterTextViewContainer.addView(filterTextView);

        addingNewFilterTextView.setText(getResources().getString(R.string.edit_filter));
    }

    /**
     * Builds one HTML fragment per condition. For type T, display name D and value V it yields
     * "(T" in the label color, " D" in the values color and " V) " in the label color, with the
     * colors written as resource color integers.
     */
    public static String getConditionString(Resources resources, TradeFilterCondition condition) {
        if (condition == null)
            return "";
        return "  <font color=" + resources.getColor(R.color.filter_bar_label_text_color) + ">(" + condition.getType().toString() +
                "</font> <font color=" +
                resources.getColor(R.color.filter_bar_values_text_color) +
                "> " + condition.getCondition().getDisplayName() + "</font><font color=" +
                resources.getColor(R.color.filter_bar_label_text_color) + "> " +
                condition.getValue() + ") </font> ";
    }

    public void clearListView() {
        companyTradesFragmentViewModel.tradesList.clear();
        notifyListView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showCompanyTradesFragment(CompanyTradesFragmentEvent event) {
        // The event stays sticky and is delivered again on each registration, so the object is
        // re-linked and its trades reloaded every time the fragment starts.
        companyTradesFragmentViewModel.setTradeObject(event.tradeObject);

        marketStreamerServices.subscribeTASMessage(companyTradesFragmentViewModel.tradeObject);
        initTrades();

        // A filter kept in the view model is shown again in the bar; otherwise the layout is reset
        // to its no-filter state.
        if (companyTradesFragmentViewModel.tradesFilter != null)
            showFilterBar();
        else
            deleteFilter();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void createNewFilter(CompanyTradesFilterFragmentEvent event) {
        // A null filter changes nothing.
        if (event.tradesFilter == null)
            return;

        startLoading();
        companyTradesFragmentViewModel.startRealTime = false;

        companyTradesFragmentViewModel.setTradesFilter(event.tradesFilter);

        downloadTrades(companyTradesFragmentViewModel.tradeObject.getSymbol());
        showFilterBar();
        // Removed once handled, so the next registration in onStart does not apply the same filter
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect event) {
        if (companyTradesFragmentViewModel.tradeObject != null) {
            marketStreamerServices.subscribeTASMessage(companyTradesFragmentViewModel.tradeObject);
        }
    }

    /**
     * Carries the object to link; the search box here and the compact trades view post it sticky.
     */
    public static class CompanyTradesFragmentEvent {
        public final TradeObject tradeObject;

        public CompanyTradesFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }

    /**
     * Carries a filter to apply; createNewFilter ignores a null filter.
     */
    public static class CompanyTradesFilterFragmentEvent {
        public final TradesFilter tradesFilter;

        public CompanyTradesFilterFragmentEvent(TradesFilter tradesFilter) {
            this.tradesFilter = tradesFilter;
        }
    }
}
