/*
 * Shows index analysis rows from a view model as a list and a chart, with a header line for one
 * trade object and two combo boxes that choose the analysis type and the category. onCreateView
 * binds the views and wires their listeners. onStart gets the view model, gives it the services,
 * then fills the list, chart, header and combos, so loadIndexValues must run after the view model
 * is set. Each later change (mode, category, header sort, quote update or snapshot load) refreshes
 * the same way: notify the list adapter, push the list into the chart, then redraw the header.
 */
package com.soltevia.ui.index_analysis;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.index_analysis.IndexAnalysis;
import com.soltevia.datasource.index_analysis.IndexAnalysisType;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener only for the three sortable column headers; the combo boxes and close
 * icon get their own anonymous listeners in init.
 */
public class IndexAnalysisFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.index_analysis_list_view) ListView indexListView;
    @BindView(R.id.general_index_combox) ExtendedComboBox indexComboBox;
    @BindView(R.id.index_categories_combox) ExtendedComboBox categoriesComboBox;
    @BindView(R.id.index_categories_combox_container) LinearLayout categoriesComboBoxContainer;
    @BindView(R.id.index_analysis_total_general) MyTextView totalValueTextView;
    @BindView(R.id.index_analysis_total_change) MyTextView changeTextView;
    @BindView(R.id.index_analysis_header_price) MyTextView priceHeaderTextView;
    @BindView(R.id.index_analysis_header_change) MyTextView changeHeaderTextView;
    @BindView(R.id.index_analysis_header_percentage) MyTextView percentageHeaderTextView;
    @BindView(R.id.index_analysis_chart) IndexAnalysisChart indexAnalysisChart;
    @BindView(R.id.index_sep)MyTextView sepTextView;
    @BindView(R.id.close_index_fragment)
    ImageView closeImageView;

    /**
     * Assigned in onStart, not onCreateView, and read by every refresh method and event handler,
     * so none of them may run before onStart.
     */
    IndexAnalysisViewModel indexAnalysisViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.index_analysis_layout, container, false);
        ButterKnife.bind(this, root);

        init();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Scoped to this fragment, so the same ViewModel instance and its list and sort state
        // survive a configuration change such as rotation.
        indexAnalysisViewModel = ViewModelProviders.of(this).get(IndexAnalysisViewModel.class);
        indexAnalysisViewModel.setTradeObjectsService(tradeObjectsService);
        indexAnalysisViewModel.setMultiMarketService(multiMarketService);

        // Runs only after the services are set, since switchIndexAnalysisMode and the combo setup
        // call into the view model and its services.
        loadIndexValues();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs from onResume to onPause, so no events reach the handlers while
        // paused. Because every handler is sticky, registering also delivers the latest matching
        // sticky event at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        priceHeaderTextView.setOnClickListener(this);
        changeHeaderTextView.setOnClickListener(this);
        percentageHeaderTextView.setOnClickListener(this);

        // The chart is initialised here, before loadIndexValues first hands it data.
        indexAnalysisChart.initChart();

        indexComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexComboBox.showDialog(getFragmentManager());
            }
        });

        categoriesComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoriesComboBox.showDialog(getFragmentManager());
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky so a subscriber that registers later still receives the request to
                // hide this fragment.
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });

        // Only a phone in landscape hides the chart; tablets in either orientation, and phones in
        // portrait, show it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !SharedPreferencesUtils.isTablet()) {
            indexAnalysisChart.setVisibility(View.GONE);
        } else {
            indexAnalysisChart.setVisibility(View.VISIBLE);
        }
    }

    public void loadIndexValues() {
        // Later refreshes reuse this adapter and only call notifyDataSetChanged on it; no other
        // method sets a new adapter.
        AnalysisListAdapter listViewAdapter = new AnalysisListAdapter(getActivity(), indexAnalysisViewModel.indexAnalysisList);
        indexListView.setAdapter(listViewAdapter);
        indexAnalysisChart.addOnIndexValues(indexAnalysisViewModel.indexAnalysisList);
        indexAnalysisChart.invalidate();

        updateHeaderTextView();

        // Applies the stored type before the combos are built, which also sets the category
        // container's visibility and subscribes quotes for the current rows.
        switchIndexAnalysisMode(indexAnalysisViewModel.indexAnalysisType);
        initIndexComboBoxAdapter();
        initConditionAdapter();

        updateDrawables();
    }

    private void initIndexComboBoxAdapter() {
        // The combo lists every IndexAnalysisType constant in declaration order.
        indexComboBox.setArrayList(Arrays.asList(IndexAnalysisType.values()));
        indexComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object object, long id) {
                switchIndexAnalysisMode((IndexAnalysisType) object);
            }
        });

        // Shows the view model's current type as selected, so the combo matches the mode applied
        // just above.
        indexComboBox.setSelectItem(indexAnalysisViewModel.indexAnalysisType);
    }

    private void initConditionAdapter() {
        // Categories are looked up by the default market's abbreviation; Map.get gives null when
        // that market has no entry.
        categoriesComboBox.setArrayList(tradeObjectsService.marketCategoriesWithoutGeneralIndexMap.get(multiMarketService.getDefaultMarketAbbr()));
        categoriesComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object object, long id) {
                // A category change runs the same refresh as a mode switch: update the view model,
                // notify the adapter, feed the chart, redraw the header.
                indexAnalysisViewModel.changeSelectedCategory((Category) object);

                ArrayAdapter adapter = (ArrayAdapter) indexListView.getAdapter();
                adapter.notifyDataSetChanged();

                indexAnalysisChart.addOnIndexValues(indexAnalysisViewModel.indexAnalysisList);

                updateHeaderTextView();
            }
        });

        categoriesComboBox.setSelectIndex(indexAnalysisViewModel.selectedCategoryIndex);
    }

    private void switchIndexAnalysisMode(IndexAnalysisType indexAnalysisType) {
        // The view model changes first, so the list is already rebuilt for the new type when the
        // adapter is notified below.
        indexAnalysisViewModel.changeSelection(indexAnalysisType);

        // Only COMPANIES_IN_CATEGORIES shows the category combo. Each case also sends its own
        // tracking label, for example "categories" for that mode.
        switch (indexAnalysisType) {
            case COMPANIES_IN_GENERAL_INDEX:
                categoriesComboBoxContainer.setVisibility(View.GONE);
                userTrackingService.execute("index-analysis", "general-index", null);
                break;
            case COMPANIES_IN_CATEGORIES:
                categoriesComboBoxContainer.setVisibility(View.VISIBLE);
                userTrackingService.execute("index-analysis", "categories", null);
                break;
            case SECTORS:
                categoriesComboBoxContainer.setVisibility(View.GONE);
                userTrackingService.execute("index-analysis", "categories-on-index", null);
                break;
        }

        // The cast relies on the adapter set in loadIndexValues being an ArrayAdapter; otherwise
        // it throws ClassCastException.
        ArrayAdapter adapter = (ArrayAdapter) indexListView.getAdapter();
        adapter.notifyDataSetChanged();

        indexAnalysisChart.addOnIndexValues(indexAnalysisViewModel.indexAnalysisList);

        updateHeaderTextView();

        // Subscribes quote messages for each trade object in the list just rebuilt, so the rows
        // for the new mode receive updates.
        for (IndexAnalysis indexAnalysis : indexAnalysisViewModel.indexAnalysisList)
            marketStreamerServices.subscribeQuoteMessage(indexAnalysis.getTradeObject());
    }

    /**
     * After a streamer reconnect, the quote subscriptions for the current rows are sent again.
     * This runs on the main thread, and the list may still be null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if (indexAnalysisViewModel.indexAnalysisList != null)
            for (IndexAnalysis indexAnalysis : indexAnalysisViewModel.indexAnalysisList)
                marketStreamerServices.subscribeQuoteMessage(indexAnalysis.getTradeObject());
    }

    private void updateHeaderTextView() {

       // With no header trade object, the header keeps whatever text it last showed.
       if(indexAnalysisViewModel.headerTradeObject==null)
            return;

        // The last trade price is wrapped in a font tag carrying the white colour resource value.
        String value = " <font color=" + getResources().getColor(R.color.white_color) + "> " + indexAnalysisViewModel.headerTradeObject.getLastTradePrice() + " </font> ";
        String change;

        // The change text is parsed as a number and only a value above zero picks
        // change_label_color. For example, "0" or "-1.5" both take change_label_color2.
        if (NumericUtility.DoubleValue(indexAnalysisViewModel.headerTradeObject.getChange()) > 0)
            change = "<font color=" + getResources().getColor(R.color.change_label_color) + " >" + indexAnalysisViewModel.headerTradeObject.getChange() + " "+ getString(R.string.point)+" (%" + indexAnalysisViewModel.headerTradeObject.getChangePercentage() + ")<font>";
        else
            change = "<font color=" + getResources().getColor(R.color.change_label_color2) + " >" + indexAnalysisViewModel.headerTradeObject.getChange()+ " "+ getString(R.string.point)+" (%" + indexAnalysisViewModel.headerTradeObject.getChangePercentage() + ")<font>";

        // Html.fromHtml turns the font tags built above into styled text for the two header views.
        totalValueTextView.setText(Html.fromHtml(indexAnalysisViewModel.headerTradeObject.getFormattedCompanyName() + " " + value));
        changeTextView.setText(Html.fromHtml(" "+getString(R.string.ar_the_change) + " " + change));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateRowForTradeObject(final TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent e) {
        // Percentages are recomputed from the latest quote data before the list and chart are
        // redrawn.
        indexAnalysisViewModel.updateTradeObjectDataPercentage();
        updateListView();
        indexAnalysisChart.addOnIndexValues(indexAnalysisViewModel.indexAnalysisList);
    }

    public void updateListView() {
        ArrayAdapter adapter = (ArrayAdapter) indexListView.getAdapter();
        adapter.notifyDataSetChanged();
        indexAnalysisChart.addOnIndexValues(indexAnalysisViewModel.indexAnalysisList);
        updateHeaderTextView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void snapshotHasBeenLoaded(final TradeObjectEvents.SnapshotIsLoaded e) {
        // A loaded snapshot makes the view model rebuild its data, then the list, chart and header
        // are refreshed.
        indexAnalysisViewModel.reload();
        updateListView();
    }

    @Override
    public void onClick(View v) {
        // The view's id picks which column the view model sorts by.
        switch (v.getId()) {
            case R.id.index_analysis_header_price:
                indexAnalysisViewModel.sortBasedOnPrice();
                break;
            case R.id.index_analysis_header_change:
                indexAnalysisViewModel.sortBasedOnChange();
                break;
            case R.id.index_analysis_header_percentage:
                indexAnalysisViewModel.sortBasedOnPercentage();
                break;
        }
        // After sorting, the list is refreshed and all three header arrows are redrawn, since one
        // sort can change the other columns' sort states.
        updateListView();
        updateDrawables();
    }

    private void updateDrawables() {
        // Each header shows the arrow for its own sort state in the view model.
        updateDrawables(indexAnalysisViewModel.changeSortState, changeHeaderTextView);
        updateDrawables(indexAnalysisViewModel.percentageSortState, percentageHeaderTextView);
        updateDrawables(indexAnalysisViewModel.priceSortState, priceHeaderTextView);
    }

    /**
     * Arguments are drawable resource ids for left, top, right and bottom, where 0 means none.
     * IDLE clears all four, and UP or DOWN puts an arrow on the left only.
     */
    private void updateDrawables(SortState sortState, MyTextView textView) {
        switch (sortState) {
            case IDLE:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case UP:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_up, 0, 0, 0);
                break;
            case DOWN:
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_down, 0, 0, 0);
                break;
        }
    }
}
